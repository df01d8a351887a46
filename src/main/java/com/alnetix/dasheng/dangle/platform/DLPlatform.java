/*
 * Links the game's platform layer to the Downjoy SDK. initSDK creates the SDK object held in
 * downjoy, and the login, payment, logout and lifecycle methods call into it. A successful login
 * hands the member id and token to the Cocos2d-x GL view. Most other platform actions have empty
 * bodies. resume, pause and destroy check downjoy for null, but showLoginScene, the three-string
 * showPayScene and switchAccount do not, so initSDK must run before them.
 */
package com.alnetix.dasheng.dangle.platform;

import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
import com.meldelia.zhaoqin.platform.AbstractPlatform;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.PlatformType;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * @Description: 当乐的管理者类
 */
public class DLPlatform extends AbstractPlatform {

	/**
	 * Null until initSDK runs, and null again after destroy.
	 */
	private Downjoy downjoy;

	@Override
	public int getPlatformType() {
		return PlatformType.DangLe;
	}

	@Override
	public void initSDK(Context context) {
		// Builds the SDK object from the given context and fixed merchant, app and key arguments.
		downjoy = Downjoy.getInstance(context, "MERCHANT_ID", "APP_ID", "11", "APP_KEY");

	}

	@Override
	public void upgradVersions() {

	}

	@Override
	public void showLoginScene() {
		Context c = GameManager.getActivity();
		downjoy.openLoginDialog(c, new CallbackListener() {

			@Override
			public void onLoginSuccess(Bundle b) {
				// Reads the member id and token from the result bundle under the keys dj_mid and
				// dj_token; Bundle.getString yields null for a missing key.
				String mid = b.getString("dj_mid");
				String token = b.getString("dj_token");
				// Passes both values to returnDangLeLogin on the GL surface view; the error
				// callbacks below send nothing back to the game.
				Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().returnDangLeLogin(mid, token);
			}

			@Override
			public void onLoginError(DownjoyError err) {

			}

			@Override
			public void onError(Error err) {

			}
		});

	}

	@Override
	public void enterChannelCenter() {

	}

	@Override
	public void enterChannelHomePage() {

	}

	@Override
	public void enterChannelBBSUrl() {

	}

	@Override
	public void showPayScene(int serverId) {
	}

	@Override
	public void showPayScene() {

	}

	@Override
	public void showPayScene(String serverId) {

	}

	@Override
	public void showPayScene(String serverId, String roleId) {

	}

	@Override
	public void showPayScene(String serverId, String roleId, String roleName) {
		Context c = GameManager.getActivity();
		// The payment dialog opens only for a logged-in user; otherwise a toast is shown and the
		// method returns.
		if (!Util.isLogined(c)) {
			Util.showToast(c, "\ufffd\ufffd\u00fb\ufffd\u0435\ufffd\u00bc...");
			return;
		} else {
			float payAmount = 0;
			String productName = "\ufffd\ufffd\u05b5";
			// Joins the arguments with commas: serverId s1, roleId r2 and roleName hero give
			// s1,r2,hero. A comma inside any value would blur the split.
			String extraInfo = serverId + "," + roleId + "," + roleName;
			downjoy.openPaymentDialog(c, payAmount, productName, extraInfo, new CallbackListener() {

				public void onPaymentSuccess(String message) {

				}

				public void onPaymentError(DownjoyError err, String over) {

				}

				public void onError(Error er) {

				}
			});
		}
	}

	@Override
	public void loginGame(String param) {
	}

	@Override
	public void destroy() {
		// Logout is requested before the SDK is destroyed, and neither runs before initSDK or twice.
		if (downjoy == null) {
			return;
		}
		downjoy.logout(GameManager.getActivity(), new CallbackListener() {

			@Override
			public void onLogoutSuccess() {

			}

			@Override
			public void onLogoutError(DownjoyError err) {

			}

			@Override
			public void onError(Error err) {

			}
		});

		// With downjoy cleared afterwards, resume and pause do nothing until initSDK runs again.
		downjoy.destroy();
		downjoy = null;
	}

	@Override
	public void resume() {
		if (downjoy != null) {
			downjoy.resume(GameManager.getActivity());
		}
	}

	@Override
	public void pause() {
		if (downjoy != null) {
			downjoy.pause();
		}
	}

	@Override
	public void showPayScene(String serverId, String roleId,int amount) {
		
	}

	@Override
	public void switchAccount() {
		// Only requests logout; unlike destroy it keeps downjoy, and its callbacks report nothing
		// to the game.
		downjoy.logout(GameManager.getActivity(), new CallbackListener() {
			
			@Override
			public void onLogoutSuccess() {
				
			}
			
			@Override
			public void onLogoutError(DownjoyError err) {
				
			}
			
			@Override
			public void onError(Error err) {
				
			}
		});
	}
}
