/*
 * Checks Test.updateApp end to end. It shows a progress dialog and downloads the apk into
 * Zhaoqin.apk in external storage. On success it ends with a notification whose tap opens the
 * installer; on failure the dialog carries the error. A file: url lets DownLoadThread really run
 * in the background, so tests wait with idleUntil on the dialog its messages update.
 */
package com.alnetix.dasheng.dangle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldelia.zhaoqin.R;
import com.meldelia.zhaoqin.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateAppTest extends GameTestCase {

	private Notification notification() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification posted with id 0, the id the update uses.
		return shadowOf(manager).getNotification(0);
	}

	private String notificationText() {
		// Inflates the notification's RemoteViews into a throwaway parent so its text view can be
		// read.
		View view = notification().contentView.apply(activity, new FrameLayout(activity));
		return ((TextView) view.findViewById(R.id.text)).getText().toString();
	}

	@org.junit.Test
	public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
		// 100000 bytes from a fixed seed take more than one 8192-byte buffer and give a repeatable
		// byte comparison.
		byte[] apk = new byte[100000];
		new Random(7).nextBytes(apk);
		File source = File.createTempFile("update", ".apk");
		source.deleteOnExit();
		Files.write(source.toPath(), apk);
		Test.updateApp(source.toURI().toString());
		idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		idleUntil(() -> dialog.getProgress() == 100);

		File saved = new File(Environment.getExternalStorageDirectory(), "Zhaoqin.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertFalse(dialog.isShowing());
		// The text must begin with UpdateText directly followed by 100%.
		assertTrue(notificationText().startsWith(activity.getString(R.string.UpdateText) + "100%"));
		Intent installer = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(saved), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// With the apk already saved, a second update skips the download and starts the installer
		// right away.
		Test.updateApp(source.toURI().toString());
		idle();
		Intent second = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.fromFile(saved), second.getData());
		assertEquals("application/vnd.android.package-archive", second.getType());
	}

	@org.junit.Test
	public void badUrlShowsTheDownloadError() throws Exception {
		// "not a url" makes the download report -1. The dialog closes, the notification shows
		// DownLoadError, and the dialog's message adds PleaseCheckNet on a new line.
		Test.updateApp("not a url");
		idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		idleUntil(() -> !dialog.isShowing());
		assertEquals(activity.getString(R.string.DownLoadError), notificationText());
		// ProgressDialog is an AlertDialog, so its shadow gives the message set when the error was
		// shown.
		assertEquals(activity.getString(R.string.DownLoadError) + "\n" + activity.getString(R.string.PleaseCheckNet),
				shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
	}
}
