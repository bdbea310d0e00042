package com.bravetra.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器. The items are padded with {@code offset} blank rows above and below, so the chosen
 * row sits in the middle; indexes, as set and as told to the listener, count those blank rows.
 */
public class WheelView extends ScrollView {

	/**
	 * A class with an empty method, so a listener overrides onSelected only.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	private final LinearLayout column;
	private final List<String> items = new ArrayList<>();
	private final int itemHeight;
	/**
	 * The default 1 shows three rows: one blank, the chosen one, one blank.
	 */
	private int offset = 1;
	private int selectedIndex = -1;
	private OnWheelViewListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column);
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * Must be set before setItems; the padding and the measured height both depend on it.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	public void setItems(List<String> list) {
		items.clear();
		column.removeAllViews();
		// Three items with offset 1 give five rows: "", a, b, c, "".
		for (int i = 0; i < list.size() + 2 * offset; i++) {
			items.add(i < offset || i >= list.size() + offset ? "" : list.get(i - offset));
			TextView row = new TextView(getContext());
			row.setGravity(Gravity.CENTER);
			row.setTextSize(18);
			row.setText(items.get(i));
			column.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
		}
		// Reset so the next setSeletion always reports, even for the same index as before.
		selectedIndex = -1;
		requestLayout();
	}

	/** Selects the row at {@code index} (blank rows counted), kept among the real items. */
	public void setSeletion(int index) {
		// Only blank rows (or none): nothing can be chosen.
		if (items.size() <= 2 * offset) {
			return;
		}
		// Clamped to the real rows: three items with offset 1 allow only indexes 1 to 3.
		index = Math.max(offset, Math.min(index, items.size() - offset - 1));
		// Scrolling row (index − offset) to the top puts row index in the middle.
		scrollTo(0, (index - offset) * itemHeight);
		// Reselecting the same row neither recolours nor notifies again.
		if (index != selectedIndex) {
			selectedIndex = index;
			for (int i = 0; i < column.getChildCount(); i++) {
				((TextView) column.getChildAt(i)).setTextColor(i == index ? 0xFF2E7D32 : 0xFF9E9E9E);
			}
			if (listener != null) {
				listener.onSelected(index, items.get(index));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Exactly 2 × offset + 1 rows tall, whatever the parent allows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (2 * offset + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// Fling scrolling goes on after the finger lifts, so settling waits.
			postDelayed(this::settle, 100);
		}
		return handled;
	}

	/** Once the scroll has stopped, the row nearest the middle is chosen. */
	private void settle() {
		// Scroll positions 50ms apart are compared; while they differ, it checks again.
		final int y = getScrollY();
		postDelayed(() -> {
			if (getScrollY() == y) {
				// Rounded to the nearest row: with 120px rows, y = 130 gives 1, so index offset +
				// 1.
				setSeletion(offset + Math.round(y / (float) itemHeight));
			} else {
				settle();
			}
		}, 50);
	}
}
