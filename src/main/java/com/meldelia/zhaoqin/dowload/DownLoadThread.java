/*
 * Runs the download on its own thread and talks back only through messages to GameActivity's
 * handler. It relies on GameActivity.getGameActivity() returning the running activity whenever
 * progress is sent. Each chunk read goes straight to the file, and the percentage is reckoned
 * against the content length the connection reports.
 */
package com.meldelia.zhaoqin.dowload;

import android.os.Environment;
import android.os.Message;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.message.MyHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the new apk to MyHandler.ApkPosition in external storage and reports its progress to
 * the game activity's handler as UPDATE_PROGRESS_BAR: the whole percent done each time it changes,
 * ending with 100, or -1 when the download fails.
 */
public class DownLoadThread extends Thread {

	private String url;

	public DownLoadThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		File file = new File(Environment.getExternalStorageDirectory(), MyHandler.ApkPosition);
		try {
			URLConnection connection = new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			// getContentLengthLong gives -1 when the length is unknown. Then every percentage
			// below stays 0, so no progress is sent until the final 100.
			long total = connection.getContentLengthLong();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int progress = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					int now = total > 0 ? (int) (done * 100 / total) : 0;
					// The now < 100 check holds back 100 until both streams are closed. For
					// example, with total 200000, done 199999 gives 99 and is sent, while the last
					// chunk's 100 is skipped here and sent after the loop.
					if (now != progress && now < 100) {
						progress = now;
						sendProgress(progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			sendProgress(100);
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException ends the download with -1. That includes MalformedURLException for
			// text that is not a url, and a file that cannot be opened. Nothing here deletes a
			// partly written file.
			sendProgress(-1);
		}
	}

	private void sendProgress(int progress) {
		Message msg = new Message();
		msg.what = MyHandler.UPDATE_PROGRESS_BAR;
		msg.arg1 = progress;
		GameActivity.getGameActivity().getHandler().sendMessage(msg);
	}
}
