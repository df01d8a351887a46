/*
 * Keeps three static references: the setters fill them when the game starts, and the static
 * getters read them afterwards. Nothing here clears them, so they hold the last values set. The
 * main handler has a setter only and no getter.
 */
package com.meldelia.zhaoqin.platform;

import android.app.Activity;
import android.os.Handler;

/**
 * Holds what the game's static entry points need: the running game activity, the platform of this
 * build and its main handler.
 */
public class GameManager {

	private static Activity activity;
	private static Platform platform;
	private static Handler mainHandler;

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		GameManager.activity = activity;
	}

	public static Platform getPlatform() {
		return platform;
	}

	public static void setPlatform(Platform platform) {
		GameManager.platform = platform;
	}

	public static void setMainHandler(Handler mainHandler) {
		GameManager.mainHandler = mainHandler;
	}
}
