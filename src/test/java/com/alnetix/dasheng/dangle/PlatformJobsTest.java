/*
 * Checks how Test's sign-in, payment and account calls reach the Downjoy stub and the game view.
 * Through RecordingPlatform, installed in GameManager, it also checks that each hook reaches its
 * Platform method. Payment picks its showPayScene overload by the platform type.
 */
package com.alnetix.dasheng.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.downjoy.Downjoy;
import com.meldelia.zhaoqin.Test;
import com.meldelia.zhaoqin.platform.AbstractPlatform;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.PlatformType;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

public class PlatformJobsTest extends GameTestCase {

	@org.junit.Test
	public void signInHandsTheAccountToTheGame() {
		// With no account set, sign-in fails and nothing reaches the game. After setAccount, the
		// same call hands mid and token to the game view.
		Test.gotoSDKLogIn();
		idle();
		assertNull(gameView().loginMid);
		Downjoy.getInstance().setAccount("mid7", "token7");
		Test.gotoSDKLogIn();
		idle();
		assertEquals("mid7", gameView().loginMid);
		assertEquals("token7", gameView().loginToken);
	}

	@org.junit.Test
	public void payNeedsASignedInSessionAndSendsTheRole() {
		Downjoy sdk = Downjoy.getInstance();
		// Before sign-in, pay shows a toast and does not open the SDK's payment dialog. Once
		// signed in, the extra info is the first three arguments joined with commas; the amount 60
		// is not part of it.
		Test.gotoSDKPay("1", "1002", "Bob", 60);
		idle();
		assertNotNull(ShadowToast.getLatestToast());
		assertNull(sdk.paymentExtraInfo);
		sdk.setAccount("mid7", "token7");
		Test.gotoSDKLogIn();
		Test.gotoSDKPay("1", "1002", "Bob", 60);
		idle();
		assertEquals("1,1002,Bob", sdk.paymentExtraInfo);
	}

	@org.junit.Test
	public void switchAccountLogsTheSessionOut() {
		Downjoy sdk = Downjoy.getInstance();
		sdk.setAccount("mid7", "token7");
		Test.gotoSDKLogIn();
		idle();
		assertEquals("mid7", sdk.sessionMid);
		// switchAccount logs out, which clears the stub's session mid.
		Test.switchAccount();
		idle();
		assertNull(sdk.sessionMid);
	}

	@org.junit.Test
	public void platformTypeIsDangLe() {
		assertEquals(41, Test.getPlatformType());
	}

	/** Records each Platform call that MyHandler makes. */
	private static class RecordingPlatform extends AbstractPlatform {
		/**
		 * calls keeps the calls in order. type is what getPlatformType reports, and it is changed
		 * between payments.
		 */
		final List<String> calls = new ArrayList<>();
		int type;

		@Override public int getPlatformType() { return type; }
		@Override public void enterChannelAccountCenter() { calls.add("accountCenter"); }
		@Override public void enterChannelCenter() { calls.add("center"); }
		@Override public void enterChannelHomePage() { calls.add("homePage"); }
		@Override public void enterChannelBBSUrl() { calls.add("bbs"); }
		@Override public void upgradVersions() { calls.add("upgrade"); }
		@Override public void loginGame(String serverId) { calls.add("login " + serverId); }
		@Override public void onRoleLevelUp(int level) { calls.add("level " + level); }
		@Override public void onRoleCreate(String roleName) { calls.add("create " + roleName); }
		@Override public void showPayScene(String serverId) { calls.add("pay " + serverId); }
		@Override public void showPayScene(String serverId, String role, int amount) { calls.add("pay " + serverId + " " + role + " " + amount); }
		@Override public void showPayScene(String serverId, String roleId, String roleName) { calls.add("pay " + serverId + " " + roleId + " " + roleName); }
	}

	@org.junit.Test
	public void hookMessagesReachTheirPlatformMethods() {
		RecordingPlatform platform = new RecordingPlatform();
		// Replaces the platform set at launch. Nothing idles between the hook calls, so the loop's
		// first idle runs whatever they queued. The expected list still needs them in call order,
		// ahead of every payment.
		GameManager.setPlatform(platform);
		Test.gotoSDKAccountCenter();
		Test.enterChannelCenter();
		Test.enterChannelHomePage();
		Test.enterChannelBBSUrl();
		Test.upgradVersions();
		Test.notifyLoginGame("s1");
		Test.notifyRoleLevelUp(12);
		Test.notifyRoleCreate("Bob");
		// Each type picks a showPayScene form. Youai passes server, second argument and amount;
		// WPAY passes server, third argument and amount; DangLe passes server, second and third
		// arguments; UC passes the server only.
		for (int type : new int[] { PlatformType.Youai, PlatformType.WPAY, PlatformType.DangLe, PlatformType.UC }) {
			platform.type = type;
			Test.gotoSDKPay("s1", "1002", "Bob", 60);
			idle();
		}
		assertEquals(List.of("accountCenter", "center", "homePage", "bbs", "upgrade", "login s1", "level 12",
				"create Bob", "pay s1 1002 60", "pay s1 Bob 60", "pay s1 1002 Bob", "pay s1"), platform.calls);
	}
}
