/*
 * Two-state switch drawn from four bitmaps: an on track, an off track, and a handle image for each
 * state. onTouch records the press and current x, turns a horizontal move beyond touchSlop into a
 * drag, and decides the checked state when the finger lifts. onDraw then places the handle from
 * currentX while dragging, or from checked otherwise. The listener is called only when a touch
 * actually flips checked; setStatus changes the state without calling it.
 */
package com.raldeza.dubbler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldeza.dubbler.R;

public final class SlipButton1 extends View implements View.OnTouchListener {
	private boolean checked;
	// 是否正在滑动
	private boolean dragging;
	// 是否是移动
	private boolean moved;
	/**
	 * downX is where the press landed. currentX follows the finger during a touch; when not
	 * dragging, onDraw resets it to the handle's rest position, which also picks the track image.
	 */
	private float downX, currentX;
	private Context context;
	// 滑动监听器
	private OnSwitchChangeListener onChangeListener;
	/**
	 * handleRect is the handle's rest box at the left end for off; slotRect is the box flush with
	 * the track's right end for on.
	 */
	private Rect handleRect, slotRect;
	// 打开时背景图、关闭时背景图、滑块图、打开时的滑块图
	private Bitmap onBitmap, offBitmap, handleBitmap, handleActiveBitmap;
	/**
	 * Horizontal movement that must be exceeded to count as a drag: a tenth of the off-track
	 * width, for example 10 px for a 100 px track.
	 */
	private int touchSlop;
	/**
	 * Screen width in pixels, read only by the default branch of onTouch.
	 */
	private int screenWidth;
	private int onBgResId = R.drawable.android_db_setting_swift_bg_on;
	private int offBgResId = R.drawable.android_db_setting_swift_bg_off;
	private int handleResId = R.drawable.android_db_setting_handle_left;
	private int handleActiveResId = R.drawable.android_db_setting_handle_right;

	public SlipButton1(Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	public SlipButton1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	/**
	 * Decodes all four bitmaps from the current resource ids, so the ids must be set before this
	 * runs. It also registers this view as its own touch listener.
	 */
	private void init() {
		onBitmap = BitmapFactory.decodeResource(getResources(), onBgResId);
		offBitmap = BitmapFactory.decodeResource(getResources(), offBgResId);
		handleBitmap = BitmapFactory.decodeResource(getResources(), handleResId);
		handleActiveBitmap = BitmapFactory.decodeResource(getResources(), handleActiveResId);
		handleRect = new Rect(0, 0, handleBitmap.getWidth(), handleBitmap.getHeight());
		slotRect = new Rect(offBitmap.getWidth() - handleActiveBitmap.getWidth(), 0, offBitmap.getWidth(), handleActiveBitmap.getHeight());
		this.setOnTouchListener(this);
		touchSlop = offBitmap.getWidth() / 10;
		screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Replaces the resource ids and runs init again; nothing here triggers a redraw.
	 */
	public void setResources(int onBg, int offBg, int handle, int handleActive) {
		onBgResId = onBg;
		offBgResId = offBg;
		handleResId = handle;
		handleActiveResId = handleActive;
		init();
	}

	public void setOnChangeListener(OnSwitchChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float handleLeft;
		if (dragging) {
			// While dragging, the handle is centred under the finger. Past the track's right edge
			// it is held with its centre on that edge, and the clamp below then pulls it back
			// inside.
			if (currentX >= onBitmap.getWidth()) {
				handleLeft = onBitmap.getWidth() - handleBitmap.getWidth() / 2;
			} else {
				handleLeft = currentX - handleBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				handleLeft = slotRect.left;
				// Resetting currentX to the rest position makes the background test below follow
				// checked. For example, with a 100 px track and a 40 px active handle,
				// slotRect.left is 60, which is at least 50, so the on track is drawn; the off
				// position 0 draws the off track.
				currentX = handleLeft;
			} else {
				handleLeft = handleRect.left;
				currentX = handleLeft;
			}
		}

		// Keeps the handle between 0 and the track width minus the active handle width, which is 0
		// to 60 for widths 100 and 40.
		if (handleLeft < 0) {
			handleLeft = 0;
		} else if (handleLeft > onBitmap.getWidth() - handleActiveBitmap.getWidth()) {
			handleLeft = onBitmap.getWidth() - handleActiveBitmap.getWidth();
		}
		if (this.currentX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		if (!dragging) {
			if (this.checked) {
				canvas.drawBitmap(handleActiveBitmap, (float) handleLeft, 0, paint);
			} else {
				canvas.drawBitmap(handleBitmap, (float) handleLeft, 0, paint);
			}
		} else {
			// During a drag the plain handle image is drawn whatever the state.
			canvas.drawBitmap(handleBitmap, (float) handleLeft, 0, paint);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press outside the track bitmap's bounds returns false at once: the state is
				// unchanged and no redraw is requested.
				if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
					return false;
				}
				downX = event.getX();
				currentX = downX;
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				// Only horizontal distance from the press point counts toward the slop.
				if (Math.abs(currentX - downX) > this.touchSlop) {
					moved = true;
					this.dragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				this.dragging = false;
				boolean checkedBeforeUp = this.checked;
				// After a drag, the state follows where the finger lifts relative to half the
				// track width, so a release at 55 on a 100 px track turns it on. A press with no
				// drag simply toggles.
				if (moved) {
					if (event.getX() >= (onBitmap.getWidth() / 2)) {
						this.checked = true;
					} else {
						this.checked = false;
					}
				} else {
					this.checked = !this.checked;
				}
				// The listener hears only real changes. For example, dragging a switch that is
				// already on and releasing on the right half reports nothing.
				if (null != onChangeListener && checkedBeforeUp != checked ) {
					onChangeListener.onCheckedChanged(view, checked);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture leaves the state as it was.
				this.dragging = false;
				break;
			default:
				// 其他动作按触点相对屏幕的位置决定开关状态
				this.dragging = false;
				// Any other action sets the state by comparing x with screen
				// width minus 30 minus half the track width.
				boolean single = event.getX() < (screenWidth - 30 - onBitmap.getWidth() / 2) ? false : true;
				boolean checkedBeforeDef = this.checked;
				this.checked = single;
				if (null != onChangeListener && checkedBeforeDef != checked) {
					onChangeListener.onCheckedChanged(view, checked);
				}
		}
		// Every action except an out-of-bounds press ends in a redraw and is consumed.
		this.invalidate();
		return true;
	}

	/**
	 * Sets the state without notifying the listener or invalidating, so the change appears on the
	 * next draw. currentX is placed at the matching end of the track.
	 */
	public void setStatus(boolean status) {
		this.checked = status;
		if (this.checked) {
			this.currentX = onBitmap.getWidth();
		} else {
			this.currentX = 0;
		}
	}
}
