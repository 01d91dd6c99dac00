/*
 * Shows one bitmap that can be dragged and pinch-zoomed. displayRect is where the bitmap is drawn.
 * On the first draw after a new bitmap, it is fitted and centred in the view and saved as
 * originRect, the smallest size a pinch may leave. onTouchEvent moves through modes 0 idle, 1
 * pressed, 2 dragging and 3 pinching, transforming displayRect from a snapshot in tempRect taken
 * when the gesture starts. resetBounds and checkBounds correct the result when fingers lift, and a
 * press that never became a drag or pinch sends message 0 to the handler given to setExitHandler.
 */
package com.raldeza.dubbler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View {

	private Bitmap bitmap;

	private int mode = 0;
	private PointF lastTouch = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger went down; the pinch scale is the current spacing
	 * divided by it.
	 */
	private float startDistance = 0f;
	/**
	 * Set by setImageBitmap so that onDraw refits the bitmap, since onDraw is where the view's
	 * size is read.
	 */
	private boolean needsInit = true;
	private int viewWidth;
	private int viewHeight;
	private int bitmapWidth;
	private int bitmapHeight;
	private RectF displayRect = new RectF();
	/**
	 * Moves and pinches are computed from this snapshot rather than from displayRect, so each
	 * event applies the whole offset since the gesture began instead of adding to the last one.
	 * The helper methods also reuse it as scratch space.
	 */
	private RectF tempRect = new RectF();
	/**
	 * The fitted rectangle, used as the lower bound for zooming.
	 */
	private RectF originRect = new RectF();
	private Paint paint = new Paint();
	private Handler exitHandler;

	public ZoomImageView(Context context) {
		super(context);
	}

	/** 求两指间距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void resetBounds() {
		tempRect.set(displayRect);
		// Ratios of the current size to the fitted size. A uniform pinch keeps the two equal.
		float widthDelta = displayRect.width() / originRect.width();
		float heightDelta = displayRect.height() / originRect.height();
		if (mode == 3) { // 两指缩放
			// 如果比显示出来的原图小，则恢复原图
			if (widthDelta < 1 || heightDelta < 1) {
				// Shrinking below the fitted size in either direction snaps straight back to it.
				displayRect.set(originRect);
				return;
			}

			// 如果比原图大，大于4个scale，则恢复4倍
			if (widthDelta > 4 || heightDelta > 4) {
				// Example: a width ratio of 5 gives sw 0.8, and scaling by 0.8 about the pinch
				// midpoint brings it to 4. Each edge moves by (s − 1) × (edge − mid), which keeps
				// the midpoint fixed.
				float sw = 4 / widthDelta;
				float sh = 4 / heightDelta;
				float left = (float) ((sw - 1.0) * (tempRect.left - midPoint.x));
				float right = (float) ((sw - 1.0) * (tempRect.right - midPoint.x));
				float top = (float) ((sh - 1.0) * (tempRect.top - midPoint.y));
				float bottom = (float) ((sh - 1.0) * (tempRect.bottom - midPoint.y));
				displayRect.set(tempRect.left + left, tempRect.top + top, tempRect.right + right, tempRect.bottom + bottom);
				return;
			}
		}
	}

	/**
	 * For each chosen axis, shifts the rectangle by the mean of the gaps on its two sides, which
	 * makes the margins equal without changing its size. Example: view height 800, top 100, bottom
	 * 500 gives gaps -100 and 300, a shift of 100, and a result of 200 to 600.
	 */
	private void centerImage(boolean x, boolean y) {
		tempRect.set(displayRect);
		float top = 0;
		float left = 0;
		float bottom = 0;
		float right = 0;
		if (y) {
			top = 0 - tempRect.top;
			bottom = viewHeight - tempRect.bottom;
			float t = (top + bottom) / 2;
			top = t;
			bottom = t;
		}
		if (x) {
			left = 0 - tempRect.left;
			right = viewWidth - tempRect.right;
			float t = (left + right) / 2;
			left = t;
			right = t;
		}
		displayRect.set(tempRect.left + left, tempRect.top + top, tempRect.right + right, tempRect.bottom + bottom);
	}

	/**
	 * The bitmap is stored even when it is null or recycled. The sizes are updated, and true
	 * returned, only for a usable bitmap.
	 */
	private boolean setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			return true;
		}
		return false;
	}

	private PointF midPoint(MotionEvent event) {
		PointF point = new PointF();
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
		return point;
	}

	/**
	 * On each axis, corrects an image that overhangs one side while leaving a gap on the other,
	 * shifting it by the smaller of the two edge distances. Example: view width 400, left -100,
	 * right 350; the distances are 100 and 50, so it shifts 50 to -50 to 400. An image wholly
	 * inside, or covering both sides, is not moved.
	 */
	private void checkBounds() {
		float x = 0;
		float y = 0;
		tempRect.set(displayRect);
		if ((tempRect.left < 0 && tempRect.right < viewWidth) || (tempRect.left > 0 && tempRect.right > viewWidth)) {
			if (Math.abs(0 - tempRect.left) < Math.abs(viewWidth - tempRect.right)) {
				x = 0 - tempRect.left;
			} else {
				x = viewWidth - tempRect.right;
			}
		}
		if ((tempRect.top < 0 && tempRect.bottom < viewHeight) || (tempRect.top > 0 && tempRect.bottom > viewHeight)) {
			if (Math.abs(0 - tempRect.top) < Math.abs(viewHeight - tempRect.bottom)) {
				y = 0 - tempRect.top;
			} else {
				y = viewHeight - tempRect.bottom;
			}
		}
		displayRect.set(tempRect.left + x, tempRect.top + y, tempRect.right + x, tempRect.bottom + y);
	}

	/**
	 * Drag moves are applied only while this is true, so the image moves only while some edge lies
	 * outside the view.
	 */
	private boolean isOutOfBounds() {
		if (displayRect.top < 0 || displayRect.left < 0 || displayRect.right > viewWidth || displayRect.bottom > viewHeight) {
			return true;
		}
		return false;
	}

	/**
	 * Scales by the smaller of the two view-to-bitmap ratios so the whole bitmap fits, then
	 * centres it. Example: a 1000×500 bitmap in a 500×800 view gives scales 0.5 and 1.6, so
	 * 500×250, centred at top 275.
	 */
	private void fitToScreen() {
		displayRect.set(0, 0, bitmapWidth, bitmapHeight);
		tempRect.set(displayRect);
		float scaleX = viewWidth / tempRect.width();
		float scaleY = viewHeight / tempRect.height();
		float scale = scaleX < scaleY ? scaleX : scaleY;
		displayRect.set(tempRect.left * scale, tempRect.top * scale, tempRect.right * scale, tempRect.bottom * scale);
		centerImage(true, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Fitting waits for a draw because the view's width and height are read here. The fitted
		// rectangle becomes originRect.
		if (needsInit) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			fitToScreen();
			originRect.set(displayRect);
			needsInit = false;
		}

		// The canvas is cleared to transparent, then SRC mode draws the bitmap over the cleared
		// area.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		if (bitmap != null && !bitmap.isRecycled()) {
			Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			canvas.drawBitmap(bitmap, rect, displayRect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking out the pointer index lets a second finger going down or up be recognised.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				tempRect.set(displayRect);
				lastTouch.set(event.getX(), event.getY());
				mode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = spacing(event);
				// A pinch starts only when the fingers are more than 10 px apart, which also keeps
				// startDistance from being a tiny divisor.
				if (spacing(event) > 10f) {
					tempRect.set(displayRect);
					midPoint = midPoint(event);
					mode = 3;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == 2 || mode == 1) {
					// The offset is measured from the press point and added to the snapshot taken
					// at ACTION_DOWN.
					float x = event.getX() - lastTouch.x;
					float y = event.getY() - lastTouch.y;
					if (isOutOfBounds()) {
						displayRect.set(tempRect.left + x, tempRect.top + y, tempRect.right + x, tempRect.bottom + y);
					}
					float moveDistance = FloatMath.sqrt(x * x + y * y);
					// Once the finger has moved more than 10 px from the press, the release no
					// longer counts as a tap.
					if (moveDistance > 10f) {
						mode = 2;
					}
				} else if (mode == 3) {
					float scale = spacing(event);
					if (scale > 10f) {
						// Example: a start spacing of 100 and a current spacing of 150 give a
						// scale of 1.5. With the midpoint x at 200, a left edge at 0 moves by 0.5
						// × (0 − 200) to -100.
						scale = scale / startDistance;
						float left = (float) ((scale - 1.0) * (tempRect.left - midPoint.x));
						float right = (float) ((scale - 1.0) * (tempRect.right - midPoint.x));
						float top = (float) ((scale - 1.0) * (tempRect.top - midPoint.y));
						float bottom = (float) ((scale - 1.0) * (tempRect.bottom - midPoint.y));
						displayRect.set(tempRect.left + left, tempRect.top + top, tempRect.right + right, tempRect.bottom + bottom);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (mode == 3) {
					resetBounds();
				}
				// After any finger lifts the mode is 0, so a remaining finger neither drags nor
				// pinches until a new gesture begins.
				mode = 0;
				break;
			case MotionEvent.ACTION_UP:
				if (mode == 1) {
					// setExitHandler must have been called before the first tap, otherwise this
					// call throws a NullPointerException.
					exitHandler.sendEmptyMessage(0);
				} else {
					checkBounds();
				}
				mode = 0;
				break;
		}
		invalidate();
		return true;
	}

	public void setExitHandler(Handler exitHandler) {
		this.exitHandler = exitHandler;
	}

	/**
	 * An unusable bitmap leaves the geometry untouched, but setBitmap has already replaced the
	 * stored bitmap, so nothing is drawn afterwards.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (setBitmap(bitmap)) {
			needsInit = true;
			displayRect = new RectF();
			tempRect = new RectF();
			originRect = new RectF();
			invalidate();
		}
	}
}
