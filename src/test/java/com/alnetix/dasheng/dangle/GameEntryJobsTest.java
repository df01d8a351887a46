/*
 * Drives Test's static entry points, the ones for web pages, the browser, settings, the head
 * picture picker and the head file scans, against the launched MainActivity. It then checks the
 * views, intents and files they produce. ShadowTest replaces Test.safeFileInfo so its reports
 * collect in a list. MediaProvider plays the media store so the picked picture's content uri
 * resolves to a real file. Tests idle the main looper after a call before checking its result.
 */
package com.alnetix.dasheng.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.meldelia.zhaoqin.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Robolectric applies the shadow to Test only because it is listed here.
 */
@Config(shadows = GameEntryJobsTest.ShadowTest.class)
public class GameEntryJobsTest extends GameTestCase {

	/** Receives what Test hands to the game's native safeFileInfo. */
	@Implements(Test.class)
	public static class ShadowTest {
		/**
		 * Static and shared by every test in the process, so a test that reads it clears it first.
		 */
		static final List<String> savedFiles = new ArrayList<>();

		@Implementation
		protected static void safeFileInfo(int playerId, String fullName, String timeStamp) {
			// One entry per call, as "playerId fullName timeStamp", e.g. "42 diy_42_12345 12345".
			savedFiles.add(playerId + " " + fullName + " " + timeStamp);
		}
	}

	/** Answers the picker's uri with the picture's path, as Android's media store does. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Set by receivePicture before each result. It is static so that the provider instance
		 * Robolectric creates can read it.
		 */
		static String path;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Works only when the caller asks for exactly one column, since addRow needs one value
			// per column. Any uri and selection get the same answer, and a null path gives a null
			// column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@org.junit.Test
	public void noticePageShowsOverTheGameAndGoesAway() {
		// A second page of the same size must reuse the WebView with id 1000 and just load the new
		// url. Removal hides the WebView and gives focus back to the game view.
		Test.showWebView("http://localhost/notice1", 300, 200);
		idle();
		WebView web = activity.findViewById(1000);
		assertEquals(300, web.getLayoutParams().width);
		assertEquals(200, web.getLayoutParams().height);
		assertEquals("http://localhost/notice1", shadowOf(web).getLastLoadedUrl());
		Test.showWebView("http://localhost/notice2", 300, 200);
		idle();
		assertSame(web, activity.findViewById(1000));
		assertEquals("http://localhost/notice2", shadowOf(web).getLastLoadedUrl());
		Test.removeWebView();
		idle();
		assertEquals(View.GONE, web.getVisibility());
		assertTrue(gameView().isFocused());
	}

	/**
	 * Idles first so a start queued on the main looper has happened before the shadow is asked.
	 * The shadow gives null when nothing started.
	 */
	private Intent nextStarted() {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@org.junit.Test
	public void browserOpensThePage() {
		Test.showBrowser("http://localhost/page");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/page", intent.getDataString());
	}

	@org.junit.Test
	public void updatePageOpensInTheBrowser() {
		Test.showUpdateWebView("http://localhost/update");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/update", intent.getDataString());
	}

	@org.junit.Test
	public void settingsOpenTheWirelessSettings() {
		Test.goToSetting();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
	}

	@org.junit.Test
	public void pickedPictureBecomesThePlayersHead() throws Exception {
		Test.pickLocalPic(7);
		idle();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// The picker is started for a result with request code 9. receivePicture answers with that
		// same intent, which lets Robolectric route the result to that request.
		assertEquals(9, picker.requestCode);
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());

		// A 200x120 PNG is picked, and the head for player 7 must come out 90x90 as
		// playerHead/head7.png in the external cache, with that path handed to the game view.
		receivePicture(picker, picture(new File(activity.getCacheDir(), "picked.png")));

		String head = activity.getExternalCacheDir().getAbsolutePath() + "/playerHead/head7.png";
		assertEquals(head, gameView().headPath);
		Bitmap saved = BitmapFactory.decodeFile(head);
		assertEquals(90, saved.getWidth());
		assertEquals(90, saved.getHeight());
	}

	private String picture(File picture) throws Exception {
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// PNG is lossless, so the quality value 100 has no effect.
			Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return picture.getAbsolutePath();
	}

	private void receivePicture(IntentForResult picker, String path) {
		MediaProvider.path = path;
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/3")));
	}

	@org.junit.Test
	public void pickedPictureWithoutSuffixIsSavedAndUnreadableOnesAreSkipped() throws Exception {
		Test.pickLocalPic(8);
		idle();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// An empty suffix gives a name with no extension, yet the head must still be saved as
		// head8.png.
		File noSuffix = File.createTempFile("picked", "");
		noSuffix.deleteOnExit();
		receivePicture(picker, picture(noSuffix));
		String head = activity.getExternalCacheDir().getAbsolutePath() + "/playerHead/head8.png";
		assertEquals(head, gameView().headPath);

		// Cleared so the checks below only see a new head update.
		gameView().headPath = null;
		// Robolectric's BitmapFactory normally decodes any bytes. Turning that off makes the empty
		// text file fail to decode, so no head may reach the game.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File notPicture = new File(activity.getCacheDir(), "notes.txt");
		notPicture.createNewFile();
		receivePicture(picker, notPicture.getAbsolutePath());
		assertNull(gameView().headPath);
		// A null path, which the provider returns as a null column, must also leave the head
		// unset.
		receivePicture(picker, null);
		assertNull(gameView().headPath);
	}

	@org.junit.Test
	public void headFilesAreFoundInPlayerHead() throws Exception {
		// getHeadPath ends with a slash and creates the folder. checkFileExist gives null for a
		// missing name and the full path once the file exists.
		String dir = Test.getHeadPath();
		assertEquals(activity.getExternalCacheDir().getAbsolutePath() + "/playerHead/", dir);
		assertTrue(new File(dir).isDirectory());
		assertNull(Test.checkFileExist("head3.png"));
		new File(dir, "head3.png").createNewFile();
		assertEquals(dir + "head3.png", Test.checkFileExist("head3.png"));
	}

	@org.junit.Test
	public void savedDiyHeadsReachTheGame() throws Exception {
		File dir = new File(activity.getCacheDir(), "heads");
		// A folder named like a head, a diy file, a mydiy file and a plain head file. Only the two
		// files with a player id and a timestamp after diy_ are reported, each as id, name without
		// .png, and timestamp.
		new File(dir, "diy_sub").mkdirs();
		new File(dir, "diy_42_12345.png").createNewFile();
		new File(dir, "mydiy_7_999.png").createNewFile();
		new File(dir, "head7.png").createNewFile();
		ShadowTest.savedFiles.clear();
		Test.TraversalAllFilesFromDir(dir.getAbsolutePath());
		// The scan follows the file system's order, so the list is sorted before comparing.
		ShadowTest.savedFiles.sort(null);
		assertEquals(List.of("42 diy_42_12345 12345", "7 mydiy_7_999 999"), ShadowTest.savedFiles);
	}
}
