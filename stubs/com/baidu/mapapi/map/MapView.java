// Stand-in for the Baidu map SDK's MapView (not served here): a plain FrameLayout holding one BaiduMap; it draws the map's
// markers and "my location" point on a blank background, pans on drag and passes touches to the map's touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Markers appear as fixed-size red dots and each marker's icon is ignored, unlike the Baidu
 * MapView, which draws map tiles and the icons. The zoom-controls flag is only stored, and no zoom
 * buttons are ever shown.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in holds no native map resources, so there is nothing to release. */
    public void onDestroy() {
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                map.panBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        for (Overlay o : map.overlaysForDrawing()) {
            if (o.getOptions() instanceof MarkerOptions) {
                LatLng p = ((MarkerOptions) o.getOptions()).getPosition();
                if (p == null) continue;
                float[] xy = toScreen(p);
                canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
            }
        }
        MyLocationData me = map.myLocationForDrawing();
        if (me != null) {
            float[] xy = toScreen(new LatLng(me.latitude, me.longitude));
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(xy[0], xy[1], 7 * density, paint);
        }
    }

    private float[] toScreen(LatLng p) {
        double scale = BaiduMap.worldSize(map.zoom());
        LatLng c = map.target();
        double dx = (BaiduMap.lngToX(p.longitude) - BaiduMap.lngToX(c.longitude)) * scale;
        double dy = (BaiduMap.latToY(p.latitude) - BaiduMap.latToY(c.latitude)) * scale;
        return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }
}
