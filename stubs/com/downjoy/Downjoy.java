/*
 * Keeps one static instance and public flags that tests read. Resume, pause and destroy only set
 * flags, and logout fails unless a session exists.
 */
package com.downjoy;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Downjoy sign-in and billing SDK, which is not part of this project. There is no
 * account service: sign-in works only for an account that a test or a run sets with setAccount,
 * and billing always answers unpaid. Each getInstance starts the SDK anew, signed out.
 */
public class Downjoy {

	private static Downjoy instance;

	private String accountMid;
	private String accountToken;

	/** The signed-in account's mid, or null. */
	public String sessionMid;
	public boolean resumed;
	public boolean destroyed;
	/** The extra info of the last payment asked for. */
	public String paymentExtraInfo;

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		instance = new Downjoy();
		return instance;
	}

	/** The SDK that getInstance made last, or null once it is destroyed. */
	public static Downjoy getInstance() {
		return instance;
	}

	public void setAccount(String mid, String token) {
		accountMid = mid;
		accountToken = token;
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		if (accountMid == null) {
			listener.onLoginError(new DownjoyError(1, "no account"));
			return;
		}
		sessionMid = accountMid;
		Bundle bundle = new Bundle();
		bundle.putString("dj_mid", accountMid);
		bundle.putString("dj_token", accountToken);
		listener.onLoginSuccess(bundle);
	}

	public void logout(Context context, CallbackListener listener) {
		if (sessionMid == null) {
			listener.onLogoutError(new DownjoyError(2, "not signed in"));
			return;
		}
		sessionMid = null;
		listener.onLogoutSuccess();
	}

	public void openPaymentDialog(Context context, float amount, String productName,
			String extraInfo, CallbackListener listener) {
		paymentExtraInfo = extraInfo;
		listener.onPaymentError(new DownjoyError(3, "unpaid"), extraInfo);
	}

	public void resume(Context context) {
		resumed = true;
	}

	public void pause() {
		resumed = false;
	}

	public void destroy() {
		destroyed = true;
		if (instance == this) {
			instance = null;
		}
	}
}
