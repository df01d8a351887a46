/*
 * isLogined reads the current Downjoy instance's session mid.
 */
package com.downjoy.util;

import android.content.Context;
import android.widget.Toast;

import com.downjoy.Downjoy;

/**
 * Stand-in for the Downjoy SDK's helpers, which are not part of this project.
 */
public class Util {

	public static boolean isLogined(Context context) {
		Downjoy downjoy = Downjoy.getInstance();
		return downjoy != null && downjoy.sessionMid != null;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
