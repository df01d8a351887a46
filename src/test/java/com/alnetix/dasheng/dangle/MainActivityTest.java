/*
 * Checks MainActivity's launch and exit paths. That covers what launching registers with
 * GameActivity and GameManager, and whether the Downjoy SDK follows resume and pause. It also
 * covers how Back, the game's own exit request and Test.exitApp keep or end the game. An exit is
 * seen through the Downjoy stub's destroyed flag, the cleared game activity, the notification
 * count and Robolectric's record of a killed process.
 */
package com.alnetix.dasheng.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.alnetix.dasheng.dangle.message.MainHandler;
import com.alnetix.dasheng.dangle.platform.DLPlatform;
import com.downjoy.Downjoy;
import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.R;
import com.meldelia.zhaoqin.Test;
import com.meldelia.zhaoqin.platform.GameManager;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends GameTestCase {

	@org.junit.Test
	public void startPutsTheGameOnScreenAndRegistersItsParts() throws Exception {
		assertTrue(gameView().isShown());
		assertSame(activity, GameActivity.getGameActivity());
		assertNotNull(activity.getHandler());
		assertSame(activity, GameManager.getActivity());
		assertTrue(GameManager.getPlatform() instanceof DLPlatform);
		// mainHandler has no getter, so reflection reads the static field to check its type.
		Field mainHandler = GameManager.class.getDeclaredField("mainHandler");
		mainHandler.setAccessible(true);
		assertTrue(mainHandler.get(null) instanceof MainHandler);
		Downjoy sdk = Downjoy.getInstance();
		// The SDK's resume sets resumed during launch, and pause clears it, so the activity has to
		// pass both lifecycle steps on to the SDK.
		assertTrue(sdk.resumed);
		controller.pause();
		assertFalse(sdk.resumed);
	}

	@org.junit.Test
	public void backKeyReachesTheGameAndAsksToExitCancelably() {
		// onKeyDown must report Back as handled. After idling, the key has reached the renderer
		// and a cancelable exit dialog is showing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertEquals(KeyEvent.KEYCODE_BACK, gameView().getCocos2dxRenderer().lastKeyCode);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals(activity.getString(R.string.SureToExitMsg), shadowOf(dialog).getMessage().toString());
		// Cancel only closes the dialog: the game activity and the SDK instance stay.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertSame(activity, GameActivity.getGameActivity());
		assertNotNull(Downjoy.getInstance());
	}

	@org.junit.Test
	public void gameAskingToExitMustBeAnsweredAndSureEndsTheGame() {
		Downjoy sdk = Downjoy.getInstance();
		// The game's own request gives the non-cancelable dialog. Sure then destroys the SDK,
		// clears the game activity and kills the process.
		activity.onAskToExitGame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(sdk.destroyed);
		assertNull(GameActivity.getGameActivity());
		// Robolectric records killProcess for this pid instead of ending the test run.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@org.junit.Test
	public void exitAppSignsOutAndTearsEverythingDown() throws Exception {
		Downjoy sdk = Downjoy.getInstance();
		// A signed-in session and an update notification come first, so the test can see exitApp
		// sign out and remove the notification.
		sdk.setAccount("mid", "token");
		Test.gotoSDKLogIn();
		// No file is at this url, so the download fails. Waiting for the progress dialog to close
		// makes sure the failure notification is posted.
		Test.updateApp("file:///no/such/update.apk");
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The single notification comes from the failed update.
		assertEquals(1, shadowOf(manager).size());
		Test.exitApp();
		idle();
		assertNull(sdk.sessionMid);
		assertTrue(sdk.destroyed);
		assertNull(GameActivity.getGameActivity());
		assertEquals(0, shadowOf(manager).size());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
