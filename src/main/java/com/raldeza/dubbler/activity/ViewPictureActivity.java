/*
 * Shows one picture full screen in a zoomable view, using the best copy it can find. It tries the
 * cached source image saved under the feed id, then the cached large image, then the small image
 * from the image cache, then a placeholder chosen by viewLargeType. Only when a large URL exists
 * but its file is not cached does it register downloadHandler and request the large image in the
 * background, showing the fallback meanwhile. onDestroy unregisters the handler and recycles the
 * decoded bitmap.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.utils.image.BitmapUtils;
import com.raldeza.dubbler.utils.image.ImageDownloader;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;
import com.raldeza.dubbler.view.ZoomImageView;

import java.io.File;

public class ViewPictureActivity extends StatisticsActivity2 {

	/**
	 * 0, the intent default, skips the feed-id cache lookup.
	 */
	private long feedId = 0;
	
	// 大图Url
	String largePicUrl;
	
	// 缓存大图的Path
	String cachedLargePicPath;

	// 小图Url
	private String smallPicUrl;
	
	/**
	 * 1, the default, selects the no-picture cover placeholder; any other value selects the
	 * default header image.
	 */
	private int viewLargeType;
	
	ZoomImageView pictureView;

	// 下载、缓存图片
	private ImageDownloader imageDownloader;

	// 图片缓存
	ValueCache<Bitmap> imageCache;

	private ViewGroup.LayoutParams layoutParams;
	
	/**
	 * Holds only bitmaps decoded here from cache files, and onDestroy recycles it; cached small
	 * bitmaps and placeholders are never stored in it.
	 */
	Bitmap bitmap = null;

	/**
	 * The same handler receives both download success and failure, and is also the zoom view's
	 * exit handler.
	 */
	private Handler downloadHandler = new ViewPictureHandler(this);

	private void registerDownloadHandlers() {
		if (imageDownloader != null) {
			imageDownloader.registeSuccessHandler(downloadHandler);
			imageDownloader.registeFailedHandler(downloadHandler);
		}
	}

	private void unregisterDownloadHandlers() {
		if (imageDownloader != null) {
			imageDownloader.unRegisteFailedHandler(downloadHandler);
			imageDownloader.unRegisteSuccessHandler(downloadHandler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		pictureView = new ZoomImageView(this);
		setContentView(pictureView, layoutParams);
		pictureView.setExitHandler(downloadHandler);

		Intent intent = getIntent();
		largePicUrl = intent.getStringExtra("large_pic_url");
		smallPicUrl = intent.getStringExtra("small_pic_url");
		feedId = intent.getLongExtra("feed_id", 0);
		viewLargeType = intent.getIntExtra("view_large_type", 1);
		
		// 初始化图片下载器
		imageDownloader = ImageDownloader.getInstance(getApplicationContext());
		imageCache = CacheFactory.forType(CacheType.TYPE_IMAGE);
		
		if (feedId > 0 ) {
			// The source cache is keyed by the feed id as a decimal string; for example, feed 42
			// uses key "42".
			String originImagePath = imageCache.getFilePath("image_cache_category_source", String
					.valueOf(feedId));
			File originImageFile = null;
			if (!TextUtils.isEmpty(originImagePath)) {
				originImageFile = new File(originImagePath);
			}
			// isFile skips missing or non-file paths. A decode that throws falls back to null, and
			// the URL-based steps below take over.
			if(originImageFile!=null&& originImageFile.isFile()){
				//get bmp from file
				try {
					bitmap = BitmapUtils.decodeRotated(originImageFile, 0);
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				pictureView.setImageBitmap(bitmap);
				// Returning here skips the URL steps, so no download handler is registered.
				return;
			}
		}
			
		if (!TextUtils.isEmpty(largePicUrl)) {
			// 从缓存里面取大图，如果有的话，优先显示，没有的话显示小图，大图后台异步下载显示
			cachedLargePicPath = imageCache.getFilePath("image_cache_category_source", largePicUrl);
			
			File cacheFile = null;
			if (!TextUtils.isEmpty(cachedLargePicPath)) {
				cacheFile = new File(cachedLargePicPath);
			}
			if(cacheFile!=null&&cacheFile.isFile()){
				//get bmp from file
				try {
					bitmap = BitmapUtils.decodeRotated(cacheFile, 0);
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
			}
			// A cached large image ends the search with no download.
			if (bitmap != null && !bitmap.isRecycled()) {
				pictureView.setImageBitmap(bitmap);
			} else {
				if (!TextUtils.isEmpty(smallPicUrl)) {
					Bitmap smallBmp = imageCache.getImage("image_cache_category_source", smallPicUrl);
					if (smallBmp != null && !smallBmp.isRecycled()) {
						pictureView.setImageBitmap(smallBmp);
					} else {
						Bitmap defaultBmp;
						if (viewLargeType == 1) {
							defaultBmp = BitmapFactory.decodeResource(getResources(),
									R.drawable.feed_item_no_pic_cover);
						} else {
							defaultBmp = BitmapFactory.decodeResource(getResources(),
									R.drawable.default_header_200);
						}
						pictureView.setImageBitmap(defaultBmp);
					}
				} else {
					Bitmap defaultBmp;
					if (viewLargeType == 1) {
						defaultBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.feed_item_no_pic_cover);
					} else {
						defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_header_200);
					}
					pictureView.setImageBitmap(defaultBmp);
				}

				// The handlers are registered before the request is posted, so they are in place
				// before the download starts.
				registerDownloadHandlers();
				imageDownloader.postRequest(new ImageFetchRequest(2, largePicUrl));
			}
		} else if (!TextUtils.isEmpty(smallPicUrl)) {
			Bitmap smallBmp = imageCache.getImage("image_cache_category_source", smallPicUrl);
			if (smallBmp != null && !smallBmp.isRecycled()) {
				pictureView.setImageBitmap(smallBmp);
			} else {
				Bitmap defaultBmp;
				if (viewLargeType == 1) {
					defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.feed_item_no_pic_cover);
				} else {
					defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_header_200);
				}
				pictureView.setImageBitmap(defaultBmp);
			}
		} else {
			Bitmap defaultBmp;
			if (viewLargeType == 1) {
				defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.feed_item_no_pic_cover);
			} else {
				defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_header_200);
			}
			pictureView.setImageBitmap(defaultBmp);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterDownloadHandlers();
		// The view drops the bitmap before it is recycled, so the view is not asked to draw a
		// recycled bitmap.
		pictureView.setImageBitmap(null);
		
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

}
