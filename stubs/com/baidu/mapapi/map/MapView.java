/*
 * Stand-in for the Baidu map SDK's map view (not served here). It draws no map tiles: a plain
 * background, a grid that moves with the map, and a dot per marker. Dragging moves the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to resume: the stand-in loads no tiles. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in loads no tiles. */
    public void onPause() {
    }

    /** Nothing to free: the stand-in holds no tiles or native resources. */
    public void onDestroy() {
    }

    private float[] toScreen(LatLng point) {
        double scale = map.degreesPerPixel();
        return new float[]{(float) (getWidth() / 2f + (point.longitude - map.status.target.longitude) / scale),
                (float) (getHeight() / 2f - (point.latitude - map.status.target.latitude) / scale)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFC8C0A8);
        float[] origin = toScreen(new LatLng(Math.floor(map.status.target.latitude), Math.floor(map.status.target.longitude)));
        float step = Math.max((float) (0.01 / map.degreesPerPixel()), 16);
        for (float x = origin[0] % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = origin[1] % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setColor(0xFFD03030);
        for (Marker marker : map.markers) {
            float[] p = toScreen(marker.position);
            canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.dragStarted();
                break;
            case MotionEvent.ACTION_MOVE:
                double scale = map.degreesPerPixel();
                LatLng target = map.status.target;
                map.moveTo(new LatLng(target.latitude + (event.getY() - lastY) * scale,
                        target.longitude - (event.getX() - lastX) * scale), map.status.zoom);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                map.dragFinished();
                break;
        }
        return true;
    }
}
