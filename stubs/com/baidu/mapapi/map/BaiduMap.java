// Stand-in for the Baidu map SDK's BaiduMap (not served here): keeps the overlays it is given (a run can count them),
// the map status (centre, zoom), the "my location" data and the touch listener; its MapView draws from this state.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    /** Centre before anything moves the map (the SDK's own default: central Beijing). */
    static final LatLng DEFAULT_CENTER = new LatLng(39.914935, 116.403119);

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = DEFAULT_CENTER;
    private float zoom = 12f;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            redraw();
        }
    }

    /** Overlays currently on the map, oldest first. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Removes every overlay. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        redraw();
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** Moves at once (no animation in the stand-in). */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) return;
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = Math.max(3f, Math.min(21f, update.zoom));
        redraw();
    }

    public MapStatus getMapStatus() {
        Point screen = new Point(view == null ? 0 : view.getWidth() / 2, view == null ? 0 : view.getHeight() / 2);
        return new MapStatus(target, screen, zoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /** (The SDK's old spelling.) */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        redraw();
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return myLocationConfiguration;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }

    /** Moves the centre by a drag of dx/dy pixels. */
    void panBy(float dx, float dy) {
        double scale = worldSize(zoom);
        double x = lngToX(target.longitude) * scale - dx;
        double y = latToY(target.latitude) * scale - dy;
        target = new LatLng(yToLat(y / scale), xToLng(x / scale));
        redraw();
    }

    private void redraw() {
        if (view != null) view.invalidate();
    }

    // Web-Mercator projection used for drawing and panning (world width 256 * 2^zoom pixels).
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double lngToX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    static double latToY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double xToLng(double x) {
        return x * 360.0 - 180.0;
    }

    static double yToLat(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    List<Overlay> overlaysForDrawing() {
        return overlays;
    }

    MyLocationData myLocationForDrawing() {
        return myLocationEnabled ? myLocationData : null;
    }
}
