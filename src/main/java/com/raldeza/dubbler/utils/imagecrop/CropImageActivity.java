package com.raldeza.dubbler.utils.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.image.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a photo to the aspect ratio asked for and saves it as a JPEG. The photo is the file in the
 * extra "sourcePath" (camera) or the intent's data URI (gallery). Extras "aspectX"/"aspectY" give
 * the ratio, "circleCrop" ("true") draws a circle guide, "takenby" is "camera" or "gallery".
 * Results: RESULT_OK with the extra "cropPhotoPath"; RESULT_PICK_AGAIN when the user wants another
 * photo; RESULT_UNSUPPORTED when a gallery photo cannot be decoded; RESULT_FAILED when a photo
 * cannot be read or the crop cannot be saved; RESULT_CANCELED on back.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	public static final int RESULT_PICK_AGAIN = 10000;
	public static final int RESULT_UNSUPPORTED = 20000;
	public static final int RESULT_FAILED = 30000;

	/** The longest side of the saved crop, in pixels. */
	private static final int MAX_OUTPUT_SIZE = 640;

	private CropView cropView;
	private Button doneButton;
	private Button againButton;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		bitmap = loadPhoto(extras.getString("sourcePath"), getIntent().getData());
		if (bitmap == null) {
			setResult("gallery".equals(extras.getString("takenby")) ? RESULT_UNSUPPORTED : RESULT_FAILED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xff000000);
		TextView hint = new TextView(this);
		hint.setText(R.string.cropimage_hint);
		hint.setTextColor(0xffffffff);
		hint.setPadding(16, 16, 16, 16);
		root.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cropView = new CropView(this);
		cropView.setImage(bitmap, extras.getInt("aspectX", 1), extras.getInt("aspectY", 1),
				"true".equals(extras.getString("circleCrop")));
		root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		againButton = new Button(this);
		againButton.setText(R.string.cropimage_pick_again);
		againButton.setOnClickListener(this);
		buttons.addView(againButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		doneButton = new Button(this);
		doneButton.setText(R.string.done);
		doneButton.setOnClickListener(this);
		buttons.addView(doneButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/**
	 * Decodes the photo, turned upright and scaled down for the screen. A URI is copied into a
	 * file first, so both sources decode the same way. Returns null when it cannot be read.
	 */
	private Bitmap loadPhoto(String sourcePath, Uri uri) {
		if (!TextUtils.isEmpty(sourcePath)) {
			return BitmapUtils.decodeFromPath(sourcePath);
		}
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return BitmapUtils.decodeFromPath(uri.getPath());
		}
		File copy = CameraFileHelper.createImageFile(this);
		if (copy == null) {
			return null;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			return BitmapUtils.decodeFromPath(copy.getAbsolutePath());
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			copy.delete();
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Cuts the frame out of the photo, scales it to at most MAX_OUTPUT_SIZE and writes it as a
	 * JPEG. Returns its path, or null on failure.
	 */
	private String saveCrop() {
		Rect rect = cropView.getCropRect();
		if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
			return null;
		}
		float scale = Math.min(1f, (float) MAX_OUTPUT_SIZE / Math.max(rect.width(), rect.height()));
		int w = Math.max(1, Math.round(rect.width() * scale));
		int h = Math.max(1, Math.round(rect.height() * scale));
		Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
		Bitmap output = Bitmap.createScaledBitmap(cropped, w, h, true);
		File file = CameraFileHelper.createImageFile(this);
		if (file == null) {
			return null;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!output.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				file.delete();
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			file.delete();
			return null;
		} finally {
			closeQuietly(out);
			if (output != cropped) {
				output.recycle();
			}
			if (cropped != bitmap) {
				cropped.recycle();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == doneButton) {
			String path = saveCrop();
			if (path == null) {
				setResult(RESULT_FAILED);
			} else {
				setResult(RESULT_OK, new Intent().putExtra("cropPhotoPath", path));
			}
			finish();
		} else if (v == againButton) {
			setResult(RESULT_PICK_AGAIN);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}
}
