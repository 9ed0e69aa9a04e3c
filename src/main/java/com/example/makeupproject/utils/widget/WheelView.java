/*
 * Vertical wheel picker that draws the current item centered between two divider lines, with two
 * neighbours above and below it. Items come from a WheelViewAdapter and are measured and drawn
 * straight onto the canvas rather than added as children. Drags and flings go through doScroll,
 * which keeps scrollingOffset under one item height and moves currentItem as whole items pass.
 * Once no finger is down and the Scroller is idle, computeScroll uses justify to settle on the
 * nearest item and then reports that scrolling has finished. Item changes, scroll start and end,
 * and taps go to their listener lists.
 */
package com.example.makeupproject.utils.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.makeupproject.utils.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示当前项及上下各两项，可拖动、快速滑动，松手后对齐到最近的一项
 */
public class WheelView extends View {

	/**
	 * Five full rows are measured; HALF_VISIBLE is 2, the number of rows on each side of the
	 * center.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int HALF_VISIBLE = VISIBLE_ITEMS / 2;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/**
	 * Height of one row in px, measured from item 0 and cached; 0 means not yet measured, and
	 * doScroll does nothing until it is set.
	 */
	private int itemHeight;
	/**
	 * Pixel shift of the content from its rest position, positive downward; doScroll keeps it
	 * below one item height in size.
	 */
	private int scrollingOffset;
	/**
	 * True from the first drag or fling until the settle finishes; touching keeps computeScroll
	 * from settling while a finger is down.
	 */
	private boolean scrolling;
	private boolean touching;
	/**
	 * Last Scroller y value seen, so that computeScroll hands doScroll only the change since the
	 * previous frame.
	 */
	private int lastScrollY;

	private final LinearLayout itemsParent;
	/**
	 * Seven view slots, one per row that onDraw can draw; seven consecutive indices always fall
	 * into different slots.
	 */
	private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clearing the cached height makes the next measure or draw measure the new data
			// again.
			itemHeight = 0;
			// If the list shrank below the current index, the selection moves to the last item, or
			// to 0 when the list is empty.
			if (currentItem >= getItemsCount()) {
				scrollingOffset = 0;
				changeCurrentItem(Math.max(0, getItemsCount() - 1));
			}
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the old y minus the new y, so negating it gives the finger's
				// downward movement.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// The fling starts at 0 and computeScroll passes only the differences to doScroll,
				// so the ends are enforced by doScroll, not by the wide Scroller bounds.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (itemHeight > 0) {
					// Rows counted from the center row: with view height 250, rows of 50 and a tap
					// at y 20, (20 - 100) / 50 floors to -2, two rows above the current one.
					int shift = (int) Math.floor((e.getY() - (getHeight() - itemHeight) / 2f) / itemHeight);
					int index = currentItem + shift;
					if (index >= 0 && index < getItemsCount()) {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(WheelView.this, index);
						}
					}
				}
				return true;
			}
		});
		linePaint.setColor(0xFFE0E0E0);
		// A width of one density unit makes the dividers 1dp thick.
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Moves the data observer from the old adapter to the new one and drops the cached views,
	 * which came from the old adapter.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = null;
		}
		// Runs the same reset as a data change: the item height is cleared and the current item is
		// clamped.
		dataObserver.onChanged();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Jumps without animation; the index is clamped, so 10 with 4 items selects 3, and an empty
	 * wheel is left unchanged.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Listeners are told only about real changes, with the old and the new index.
	 */
	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private View getItemView(int index, int width) {
		// The slot's previous view is passed to the adapter so that it can be reused.
		int slot = index % itemViews.length;
		View view = viewAdapter.getItem(index, itemViews[slot], itemsParent);
		itemViews[slot] = view;
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Measured at the wheel's exact width with free height and laid out at the origin, because
		// the view is drawn directly and never attached to a parent.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
		return view;
	}

	private int getItemHeight(int width) {
		if (itemHeight == 0 && getItemsCount() > 0) {
			// At least 1, so that the divisions by itemHeight never divide by zero when item 0 has
			// no height.
			itemHeight = Math.max(1, getItemView(0, width).getMeasuredHeight());
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Asks for five rows plus padding, and resolveSize lets an exact or at-most parent size
		// win; with no items only the padding counts.
		int height = getItemHeight(width) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int width = getWidth();
		if (count == 0 || width == 0) {
			return;
		}
		int height = getItemHeight(width);
		// Top of the center row: a 250px view with 50px rows gives 100.
		float centerTop = (getHeight() - height) / 2f;
		// Draws rows -3 to +3 around the current item so that a row sliding in from either edge is
		// already drawn; indices outside the list are skipped.
		for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			View view = getItemView(index, width);
			int save = canvas.save();
			// Each row sits one item height below the previous one, and scrollingOffset moves them
			// all together.
			canvas.translate(0, centerTop + i * height + scrollingOffset);
			view.draw(canvas);
			canvas.restoreToCount(save);
		}
		// The dividers mark the top and bottom of the center row and do not move with scrolling.
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + height, width, centerTop + height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		int action = event.getActionMasked();
		// A new touch stops any fling or settle and asks the parent not to intercept, so a
		// surrounding scroll container does not take the vertical drag.
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			scroller.forceFinished(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		// Clearing touching and redrawing on up or cancel lets computeScroll run and settle the
		// wheel.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			invalidate();
		}
		return true;
	}

	/**
	 * 内容移动delta像素（正数向下），越过整项时切换当前项，到两端时停止
	 */
	private void doScroll(int delta) {
		// Nothing moves before the first measurement, because the row size is not yet known.
		if (itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		// Whole rows passed, with integer division truncating toward zero: offset 120 with 50px
		// rows gives shift 2 with 20 left over, and -120 gives -2 with -20; a downward shift
		// selects an earlier item.
		int shift = scrollingOffset / itemHeight;
		int index = currentItem - shift;
		int count = getItemsCount();
		// Past either end, the shift is cut to what reaches the first or the last item.
		if (index < 0) {
			index = 0;
			shift = currentItem;
		} else if (index >= count) {
			index = count - 1;
			shift = currentItem - index;
		}
		int offset = scrollingOffset - shift * itemHeight;
		// The first item cannot move further down and the last cannot move further up, so the
		// offset is dropped and any fling is stopped.
		if ((index == 0 && offset > 0) || (index == count - 1 && offset < 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		scrollingOffset = offset;
		changeCurrentItem(index);
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its change since the last frame goes to doScroll and another
		// frame is scheduled.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			postInvalidateOnAnimation();
		} else if (scrolling && !touching) {
			if (scrollingOffset != 0) {
				justify();
			} else {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
		}
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		// Returns to the current row when within half a row, otherwise moves on to the
		// neighbouring row: with 50px rows, offset 20 gives -20, offset 30 gives +20 (reaching 50,
		// one row down), and -30 gives -20.
		int target = -scrollingOffset;
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			target = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
		}
		lastScrollY = 0;
		// A 200 ms animation starting at 0; computeScroll replays it through doScroll like a
		// fling, which is why lastScrollY is reset.
		scroller.startScroll(0, 0, 0, target, 200);
		postInvalidateOnAnimation();
	}
}
