/*
 * Stand-in for the support library's ViewPager (not served here): pages side by side, one shown at
 * a time; a horizontal swipe or setCurrentItem moves between them.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private PagerAdapter adapter;
    private Object[] pages = new Object[0];
    private int currentItem;
    private float downX;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every page is instantiated at once here. The support library's ViewPager instead keeps only
     * pages within its offscreen limit (one on each side by default) and calls startUpdate,
     * finishUpdate and setPrimaryItem.
     */
    public void setAdapter(PagerAdapter adapter) {
        for (int i = 0; i < pages.length; i++) {
            this.adapter.destroyItem(this, i, pages[i]);
        }
        this.adapter = adapter;
        pages = new Object[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.instantiateItem(this, i);
        }
        currentItem = 0;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps straight to the page with scrollTo, whereas the library's ViewPager animates the move
     * once laid out.
     */
    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, pages.length - 1));
        scrollTo(item * getWidth(), 0);
        if (item != currentItem) {
            currentItem = item;
            for (OnPageChangeListener l : listeners) {
                l.onPageSelected(item);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            child.layout(position * width, 0, (position + 1) * width, b - t);
        }
        scrollTo(currentItem * width, 0);
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.length; i++) {
            if (adapter.isViewFromObject(child, pages[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = Math.max(getWidth(), 1);
        float dx = downX - ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = Math.max(0, Math.min((int) (currentItem * width + dx), (pages.length - 1) * width));
                scrollTo(x, 0);
                for (OnPageChangeListener l : listeners) {
                    l.onPageScrolled(x / width, (x % width) / (float) width, x % width);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag of more than a quarter width moves one page. Unlike the library's
                // ViewPager, fling speed is not weighed and onPageScrollStateChanged is never
                // called.
                setCurrentItem(currentItem + (dx > width / 4f ? 1 : dx < -width / 4f ? -1 : 0));
                scrollTo(currentItem * width, 0);
                break;
        }
        return true;
    }
}
