/*
 * Plays one voice clip at a time through a single static MediaPlayer. playSound plays a local path
 * that exists; otherwise it downloads the url on a worker thread and posts back to the main-looper
 * Handler, which saves the path in prefs and starts play. play always stops the previous clip
 * first. A failed download, an empty url, a playback error and a normal finish each end in done,
 * but a clip cut short by stop or by a newer play never reports completion.
 */
package com.selveno.fastdoor.util.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.module.order.sounds.SoundFile;
import com.core.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays one voice clip at a time. A local file is played at once; otherwise the url is fetched
 * into the sound cache first and its local path is kept in prefs under the url, so the next play
 * of that url is local.
 */
public class PlaySound {

	/**
	 * This is the one active player, null when idle. It is shared by every call, which is why a
	 * new clip replaces the current one.
	 */
	private static MediaPlayer player;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void playSound(final String url, String localPath, final RecorderUtils.PlayCompleteI cb) {
		// A local file that still exists wins over the url. A stale path whose file was deleted
		// falls through to a fresh download.
		if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
			play(localPath, cb);
			return;
		}
		if (TextUtils.isEmpty(url)) {
			done(cb);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String path = download(url);
				// Hops back to the main looper, so the pref write and the MediaPlayer setup run on
				// the main thread instead of the worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path == null) {
							done(cb);
						} else {
							// Caches the download with the url as the pref key and the local path
							// as its value; commit writes synchronously before playback starts.
							App.pref.edit().putString(url, path).commit();
							play(path, cb);
						}
					}
				});
			}
		}).start();
	}

	/** Stops the clip now playing, if any. */
	public static void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				Logger.exception(e);
			}
			player.release();
			player = null;
		}
	}

	private static void play(String path, final RecorderUtils.PlayCompleteI cb) {
		// Releases any earlier clip first, so that clip's completion callback never fires and only
		// the newest cb is notified.
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is released before notifying, so the callback can start the next
					// clip right away.
					stop();
					done(cb);
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			Logger.exception(e);
			stop();
			done(cb);
		}
	}

	private static String download(String url) {
		HttpURLConnection conn = null;
		try {
			SoundFile sf = SoundFile.getInstance();
			File file = new File(sf.getFileParent(), sf.getFileName(url));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
			// loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file.getPath();
		} catch (Exception e) {
			Logger.exception(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void done(RecorderUtils.PlayCompleteI cb) {
		if (cb != null) {
			cb.onPlayComplete();
		}
	}
}
