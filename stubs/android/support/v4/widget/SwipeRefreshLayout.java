/*
 * Stand-in for the support library's SwipeRefreshLayout (not served here): pulling its child down
 * from the top starts onRefresh; while refreshing a spinner dot is drawn at the progress offset.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * In this stub, the start and scale arguments are ignored and only end places the spinner, whereas
 * the library places its spinner between start and end and can scale it while pulling.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = {0xFF000000};
    private int progressOffset;
    private float downY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
    }

    public void setProgressViewOffset(boolean scale, int start, int end) {
        progressOffset = end;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private float pullDistance(MotionEvent ev) {
        return ev.getY() - downY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        // This stub uses a fixed 16-pixel pull to take over the gesture, where the library uses
        // the system touch slop.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && atTop && pullDistance(ev) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && !refreshing
                && pullDistance(ev) > 64 * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return action != MotionEvent.ACTION_CANCEL;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            paint.setColor(colors[(int) (System.currentTimeMillis() / 500 % colors.length)]);
            float radius = 12 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() / 2f, progressOffset + radius, radius, paint);
            postInvalidateDelayed(500);
        }
    }
}
