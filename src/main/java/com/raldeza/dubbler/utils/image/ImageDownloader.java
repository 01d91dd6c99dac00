/*
 * postRequest drops duplicates through the loading set, then runs load on the executor; load
 * checks the cache, falls back to download, and sends one ImageResult to either the success or the
 * failed registry. A pair leaves the loading set in a finally block, so a load that throws can
 * still be requested again.
 */
package com.raldeza.dubbler.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.FileCopier;
import com.raldeza.dubbler.utils.HandlerRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads images by URL on the shared pool. A request is answered from the image cache when it
 * holds the (category, url) pair, else the image is downloaded, run through the request's
 * processor and stored in the cache under that pair. The registered handlers then get
 * what = R.id.image_down_success with an {@link ImageResult}, or R.id.image_down_failed.
 * A request for a pair that is already loading is dropped.
 */
public class ImageDownloader {

	private static final int TIMEOUT_MS = 15000;

	private static ImageDownloader instance;

	private final Context context;
	private final TaskExecutor executor;
	private final HandlerRegistry successHandlers = new HandlerRegistry(R.id.image_down_success);
	private final HandlerRegistry failedHandlers = new HandlerRegistry(R.id.image_down_failed);
	/**
	 * Keys of the pairs being loaded; both postRequest and the pool threads lock the set itself
	 * before touching it.
	 */
	private final Set<String> loading = new HashSet<String>();

	private ImageDownloader(Context context) {
		// The application context is kept because this instance lives for the process; it is used
		// here only for the cache directory.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.executor = new ImageTaskExecutor(this);
	}

	/**
	 * The first caller's context builds the instance; contexts passed later are ignored.
	 */
	public static synchronized ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader(context);
		}
		return instance;
	}

	public void registeSuccessHandler(Handler handler) {
		successHandlers.register(handler);
	}

	public void unRegisteSuccessHandler(Handler handler) {
		successHandlers.unregister(handler);
	}

	public void registeFailedHandler(Handler handler) {
		failedHandlers.register(handler);
	}

	public void unRegisteFailedHandler(Handler handler) {
		failedHandlers.unregister(handler);
	}

	public void postRequest(final ImageFetchRequest request) {
		if (request == null) {
			return;
		}
		// Category "avatar" and url "u" give the key "avatar+u".
		final String key = request.category + "+" + request.url;
		synchronized (loading) {
			// add returns false when the key is already present, so a second request for a loading
			// pair ends here with no message of its own and relies on the first request's
			// broadcast.
			if (!loading.add(key)) {
				return;
			}
		}
		executor.execute(new Runnable() {
			public void run() {
				try {
					load(request);
				} finally {
					synchronized (loading) {
						loading.remove(key);
					}
				}
			}
		});
	}

	private void load(ImageFetchRequest request) {
		ValueCache cache = CacheFactory.forType(CacheType.TYPE_IMAGE);
		// A cached bitmap has already gone through the processor, so it is sent as is.
		Bitmap bitmap = (Bitmap) cache.getImage(request.category, request.url);
		if (bitmap == null) {
			bitmap = download(request.url);
			if (bitmap != null && request.processor != null) {
				bitmap = request.processor.process(bitmap);
			}
			if (bitmap != null) {
				// Only non-null bitmaps are cached, so a failed download is tried again on the
				// next request.
				cache.putImage(request.category, request.url, bitmap);
			}
		}
		ImageResult result = new ImageResult();
		result.request = request;
		result.url = request.url;
		result.category = request.category;
		result.bitmap = bitmap;
		// A failure still carries url and category, with bitmap null, so handlers can tell which
		// image failed.
		if (bitmap != null) {
			successHandlers.dispatch(result);
		} else {
			failedHandlers.dispatch(result);
		}
	}

	/**
	 * Fetches the URL into a temporary file and decodes it; null on any failure.
	 */
	private Bitmap download(String url) {
		File temp = null;
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Any status other than 200 returns null before a temp file is made.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The body is saved to a file so BitmapUtils can decode it from a path.
			temp = File.createTempFile("img", ".tmp", context.getCacheDir());
			in = connection.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Closed and set to null before decoding so every byte is on disk and finally does not
			// close it again.
			out.close();
			out = null;
			return BitmapUtils.decodeFromPath(temp.getAbsolutePath());
		} catch (Exception e) {
			AppLogger.error("ImageDownloader", "download failed: " + url, e);
			return null;
		} finally {
			FileCopier.close(in);
			FileCopier.close(out);
			if (connection != null) {
				connection.disconnect();
			}
			// The temp file is deleted on every path once decoding has finished or failed.
			if (temp != null) {
				temp.delete();
			}
		}
	}

}
