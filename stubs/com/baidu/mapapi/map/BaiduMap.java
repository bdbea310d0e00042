/*
 * Stand-in for the Baidu map SDK (not served here): keeps the map status and its overlays, and
 * tells its listener when a move starts and finishes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    MapStatus status = new MapStatus(new LatLng(39.9087, 116.3975), 13f);
    final List<Marker> markers = new ArrayList<>();
    private OnMapStatusChangeListener listener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, the map jumps at once, and the start, change and finish callbacks all fire
     * within this call, whereas the SDK animates and reports the finish later.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        moveTo(update.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        if (listener != null) {
            listener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        if (overlay instanceof Marker) {
            markers.add((Marker) overlay);
        }
        view.invalidate();
        return overlay;
    }

    /** Degrees per pixel at the current zoom. */
    double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, status.zoom));
    }

    void moveTo(LatLng target, float zoom) {
        status = new MapStatus(target, zoom);
        if (listener != null) {
            listener.onMapStatusChange(status);
        }
        view.invalidate();
    }

    void dragStarted() {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
    }

    void dragFinished() {
        if (listener != null) {
            listener.onMapStatusChangeFinish(status);
        }
    }
}
