package com.valmeno.quan.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 图片加载
 * Loads images from a file path or an http(s) URL on a pool of worker threads and sets them on
 * their ImageView on the main thread. Rows of a list are recycled, so each ImageView is tagged
 * with the path it waits for and only gets the image of its latest request.
 */
public class Imageloader {

	/**
	 * Order in which waiting requests are served.
	 */
	public enum Type {
		/** Newest request first: the rows on screen now load before those scrolled past. */
		LIFO
	}

	/**
	 * Timeouts in milliseconds: 10 s to connect and 15 s between reads, so a stalled server frees
	 * the worker instead of holding it.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 15 * 1000;

	/**
	 * volatile, so the double-checked lock in getInstance never hands another thread a half-built
	 * loader.
	 */
	private static volatile Imageloader mInstance;

	/**
	 * Unbounded, so addLast never blocks the main thread. Workers take from the same end that new
	 * requests join.
	 */
	private final LinkedBlockingDeque<Runnable> mTaskQueue = new LinkedBlockingDeque<Runnable>();
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	private Imageloader(int threadCount, Type type) {
		for (int i = 0; i < threadCount; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							// takeLast serves the newest request first (Type.LIFO).
							mTaskQueue.takeLast().run();
						} catch (InterruptedException e) {
							// An interrupt ends this worker for good, and nothing starts a new
							// one.
							return;
						}
					}
				}
			}, "Imageloader-" + i);
			// Daemon workers do not keep the process alive.
			worker.setDaemon(true);
			worker.start();
		}
	}

	/**
	 * The one loader of the app. threadCount and type count only on the first call, which makes
	 * the loader.
	 */
	public static Imageloader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			synchronized (Imageloader.class) {
				if (mInstance == null) {
					mInstance = new Imageloader(threadCount, type);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Shows the image at path (a file path, "file://" path, or http(s) URL) in imageView. A path
	 * that cannot be loaded leaves the view as it is. Call on the main thread.
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// The tag is set before queuing, so a result for an older path finds a newer tag and is
		// dropped.
		imageView.setTag(path);
		mTaskQueue.addLast(new Runnable() {
			@Override
			public void run() {
				// Decoding stays on the worker. Only setImageBitmap goes to the main thread, since
				// views may be touched only there.
				final Bitmap bitmap = decode(path);
				if (bitmap == null) {
					return;
				}
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may wait for another image by now.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Runs on a worker thread; null when the image cannot be had.
	 */
	private Bitmap decode(String path) {
		try {
			if (path.startsWith("http://") || path.startsWith("https://")) {
				return download(path);
			}
			return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring("file://".length()) : path);
		} catch (RuntimeException | OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap download(String address) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			// Any status other than 200 gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the null returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
