/*
 * handleDrag is called from both onInterceptTouchEvent and onTouchEvent. ACTION_DOWN records the
 * point and schedules longPressRunnable when it lands on a cell and the adapter is a DragAdapter.
 * Moving past touchSlop cancels that timer. When it fires, startDrag snapshots the cell, sets
 * dragging and cancels the grid's own press handling. Moves then update moveX/moveY, which
 * dispatchDraw uses to place the bitmap. ACTION_UP stops the drag and swaps the cells.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * 可拖动的GridView: a long press picks up a cell, a copy of its dragImageId view follows the
 * finger, and the drop hands DragAdapter.swap the drop cell and the picked cell. Taps stay item
 * clicks.
 */
public class GragGridView extends GridView {

	private int dragImageId;
	private int dragSrcPosition = INVALID_POSITION;//拖动的起始位置
	private boolean dragging = false;
	private Bitmap dragBitmap;//拖动时显示的图像
	private int downX, downY;
	private int moveX, moveY;
	private int offsetX, offsetY;//按下点在cell中的位置
	private final int touchSlop;
	private final Paint paint = new Paint();

	private final Runnable longPressRunnable = new Runnable() {
		public void run() {
			startDrag();
		}
	};

	public GragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// An alpha of 160 out of 255 makes the dragged copy partly see-through.
		paint.setAlpha(160);
	}

	public void setDragImageId(int dragImageId) {
		this.dragImageId = dragImageId;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true here takes the rest of the gesture away from the cell's children once a
		// drag is on.
		if (handleDrag(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (handleDrag(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Sees every event of a gesture, whether a cell's child or the grid itself takes it. Returns
	 * true while a drag is on, so the grid keeps the events.
	 */
	private boolean handleDrag(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (dragging) {
				return true;
			}
			downX = x;
			downY = y;
			dragSrcPosition = pointToPosition(x, y);
			// Clears any timer left from an earlier gesture before a new one is scheduled.
			removeCallbacks(longPressRunnable);
			if (dragSrcPosition != INVALID_POSITION && getAdapter() instanceof DragAdapter) {
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				moveX = x;
				moveY = y;
				invalidate();
				return true;
			}
			// For example, with a touchSlop of 8, a 10-pixel move cancels the long press, so
			// scrolling does not start a drag.
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				removeCallbacks(longPressRunnable);
			}
			return false;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPressRunnable);
			if (dragging) {
				stopDrag();
				// The drop cell is the one under the finger at lift. Lifting outside every cell
				// ends the drag without a swap.
				int to = pointToPosition(x, y);
				if (to != INVALID_POSITION) {
					((DragAdapter) getAdapter()).swap(to, dragSrcPosition);
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressRunnable);
			if (dragging) {
				stopDrag();
				return true;
			}
			return false;
		}
		// Other actions, such as extra pointers, are kept by the grid only while a drag is on.
		return dragging;
	}

	private void startDrag() {
		// Child indexes count only visible rows, so the adapter position is shifted by the first
		// visible one. A cell scrolled off screen gives null.
		View cell = getChildAt(dragSrcPosition - getFirstVisiblePosition());
		if (cell == null) {
			return;
		}
		View image = cell.findViewById(dragImageId);
		if (image == null) {
			image = cell;
		}
		// A view with no size cannot be drawn into a bitmap, so no drag starts.
		if (image.getWidth() <= 0 || image.getHeight() <= 0) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(dragBitmap));
		// 图像左上角相对cell的位置
		int left = cell.getLeft(), top = cell.getTop();
		// Adds each parent's offset up to the grid, e.g. cell left 100 plus image left 10 gives
		// 110, so offsetX = downX - 110.
		for (View v = image; v != cell; v = (View) v.getParent()) {
			left += v.getLeft();
			top += v.getTop();
		}
		offsetX = downX - left;
		offsetY = downY - top;
		moveX = downX;
		moveY = downY;
		dragging = true;
		if (getParent() != null) {
			// Stops scrolling parents from taking the gesture during the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// the grid's own press/long-press handling stops here
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		// Calling super skips handleDrag, so the cancel reaches the grid's own handling and no
		// click or long-click follows the drop.
		super.onTouchEvent(cancel);
		cancel.recycle();
		invalidate();
	}

	private void stopDrag() {
		dragging = false;
		// Drops the bitmap so that it can be freed.
		dragBitmap = null;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && dragBitmap != null) {
			// Drawn after the children, so the copy sits above the cells.
			canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, paint);
		}
	}
}
