/*
 * Builds the exit confirmation dialog on an activity. Both factories share one private constructor
 * and differ only in whether the dialog can be cancelled. Sure calls Test.exitApp; Cancel has no
 * listener, so a click only dismisses the dialog. The factories return the builder, so the caller
 * still has to create or show the dialog.
 */
package com.meldelia.zhaoqin.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldelia.zhaoqin.R;
import com.meldelia.zhaoqin.Test;

/**
 * 退出确认: Sure ends the game as Test.exitApp does, Cancle goes back to it.
 */
public class CloseDialog extends AlertDialog.Builder {

	private CloseDialog(Activity activity, boolean cancelable) {
		super(activity);
		setTitle(R.string.SureToExitTitle);
		setMessage(R.string.SureToExitMsg);
		// With false, the Back key cannot dismiss the dialog, so the player has to press one of
		// its buttons.
		setCancelable(cancelable);
		setPositiveButton(R.string.Sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Test.exitApp();
			}
		});
		setNegativeButton(R.string.Cancle, null);
	}

	/**
	 * From the Back or Menu key: Back cancels it.
	 */
	public static CloseDialog createDisMissDialog(Activity activity) {
		return new CloseDialog(activity, true);
	}

	/**
	 * From the game's own request to exit: the player must choose.
	 */
	public static CloseDialog createNoDisMissDialog(Activity activity) {
		return new CloseDialog(activity, false);
	}
}
