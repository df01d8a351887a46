/*
 * Every callback has an empty body; callers override the ones they need.
 */
package com.downjoy;

import android.os.Bundle;

/**
 * Stand-in for the Downjoy SDK's callback, which is not part of this project: each caller overrides
 * the answers it wants.
 */
public class CallbackListener {

	public void onLoginSuccess(Bundle bundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onError(Error error) {
	}

	public void onPaymentSuccess(String message) {
	}

	public void onPaymentError(DownjoyError error, String message) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}
}
