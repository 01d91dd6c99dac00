package com.raldeza.dubbler.utils.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop frame of a fixed aspect ratio over it. Dragging
 * inside the frame moves it; dragging its lower right corner resizes it. The frame stays inside
 * the picture.
 */
class CropView extends View {

	private Bitmap bitmap;
	private int aspectX = 1;
	private int aspectY = 1;
	private boolean circle = false;

	/** Where the bitmap is drawn, in view coordinates. */
	private final RectF imageRect = new RectF();
	/** The crop frame, in view coordinates. */
	private final RectF cropRect = new RectF();

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path shadePath = new Path();

	private final float handleSize;
	private final float minSize;

	private static final int NONE = 0;
	private static final int MOVE = 1;
	private static final int RESIZE = 2;
	private int mode = NONE;
	private float lastX;
	private float lastY;

	CropView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		handleSize = 24 * density;
		minSize = 48 * density;
		shadePaint.setColor(0x99000000);
		framePaint.setColor(0xffffffff);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
	}

	void setImage(Bitmap bitmap, int aspectX, int aspectY, boolean circle) {
		this.bitmap = bitmap;
		this.aspectX = aspectX > 0 ? aspectX : 1;
		this.aspectY = aspectY > 0 ? aspectY : 1;
		this.circle = circle;
		layoutImage(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage(w, h);
	}

	/**
	 * Fits the bitmap into the view and puts the largest frame of the aspect ratio, at 90 percent,
	 * in its middle.
	 */
	private void layoutImage(int w, int h) {
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		float iw = bitmap.getWidth() * scale;
		float ih = bitmap.getHeight() * scale;
		imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		float cw = iw * 0.9f;
		float ch = cw * aspectY / aspectX;
		if (ch > ih * 0.9f) {
			ch = ih * 0.9f;
			cw = ch * aspectX / aspectY;
		}
		cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
				imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
	}

	/**
	 * The frame in bitmap pixels; null before the bitmap is laid out.
	 */
	Rect getCropRect() {
		if (bitmap == null || imageRect.width() <= 0) {
			return null;
		}
		float scale = bitmap.getWidth() / imageRect.width();
		Rect rect = new Rect(Math.round((cropRect.left - imageRect.left) * scale),
				Math.round((cropRect.top - imageRect.top) * scale),
				Math.round((cropRect.right - imageRect.left) * scale),
				Math.round((cropRect.bottom - imageRect.top) * scale));
		rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		// Shade what is left out of the crop: the picture minus the frame (or its circle).
		shadePath.reset();
		shadePath.setFillType(Path.FillType.EVEN_ODD);
		shadePath.addRect(imageRect, Path.Direction.CW);
		if (circle) {
			shadePath.addOval(cropRect, Path.Direction.CW);
		} else {
			shadePath.addRect(cropRect, Path.Direction.CW);
		}
		canvas.drawPath(shadePath, shadePaint);
		canvas.drawRect(cropRect, framePaint);
		if (circle) {
			canvas.drawOval(cropRect, framePaint);
		}
		canvas.drawCircle(cropRect.right, cropRect.bottom, handleSize / 2, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (Math.abs(x - cropRect.right) <= handleSize && Math.abs(y - cropRect.bottom) <= handleSize) {
				mode = RESIZE;
			} else if (cropRect.contains(x, y)) {
				mode = MOVE;
			} else {
				mode = NONE;
			}
			lastX = x;
			lastY = y;
			return mode != NONE;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE) {
				float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
				float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
				cropRect.offset(dx, dy);
			} else if (mode == RESIZE) {
				// The width follows the finger; the height follows the aspect ratio.
				float width = cropRect.width() + Math.max(x - lastX, (y - lastY) * aspectX / aspectY);
				width = Math.min(width, imageRect.right - cropRect.left);
				width = Math.min(width, (imageRect.bottom - cropRect.top) * aspectX / aspectY);
				width = Math.max(width, Math.min(minSize, Math.min(imageRect.width(), imageRect.height() * aspectX / aspectY)));
				cropRect.right = cropRect.left + width;
				cropRect.bottom = cropRect.top + width * aspectY / aspectX;
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
