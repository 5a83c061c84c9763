package com.valmeno.quan.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 图片加载
 * Loads images from a file path or an http(s) URL on a pool of worker threads and sets them on
 * their ImageView on the main thread. Decoded images are kept in a memory cache. Rows of a list
 * are recycled, so each ImageView is tagged with the path it waits for and only gets the image of
 * its latest request.
 */
public class Imageloader {

	/**
	 * Order in which waiting requests are served.
	 */
	public enum Type {
		/** Newest request first: the rows on screen now load before those scrolled past. */
		LIFO
	}

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 15 * 1000;

	private static volatile Imageloader mInstance;

	private final LruCache<String, Bitmap> mLruCache;
	private final LinkedBlockingDeque<Runnable> mTaskQueue = new LinkedBlockingDeque<Runnable>();
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	private Imageloader(int threadCount, Type type) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		mLruCache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		int count = threadCount < 1 ? 1 : threadCount;
		for (int i = 0; i < count; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							// takeLast serves the newest request first (Type.LIFO).
							mTaskQueue.takeLast().run();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "Imageloader-" + i);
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
		if (path == null || imageView == null) {
			return;
		}
		imageView.setTag(path);
		Bitmap cached = mLruCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final int[] size = getImageViewSize(imageView);
		mTaskQueue.addLast(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, size[0], size[1]);
				if (bitmap == null) {
					return;
				}
				mLruCache.put(path, bitmap);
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
	 * Runs on a worker thread. Images larger than the view are decoded at a reduced size.
	 */
	private Bitmap decode(String path, int reqWidth, int reqHeight) {
		try {
			if (path.startsWith("http://") || path.startsWith("https://")) {
				byte[] data = download(path);
				if (data == null) {
					return null;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				options.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
			String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file, options);
		} catch (RuntimeException | OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] download(String address) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The largest power of two that keeps the decoded image at least as big as the view.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * The size the view is laid out at, else the size its layout asks for, else the screen's.
	 */
	private static int[] getImageViewSize(ImageView imageView) {
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (width <= 0) {
			width = metrics.widthPixels;
		}
		if (height <= 0) {
			height = metrics.heightPixels;
		}
		return new int[] { width, height };
	}
}
