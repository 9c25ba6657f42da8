// Stand-in for the Baidu map SDK's MapStatusUpdate (not served here): a change of centre and/or zoom applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;   // null: centre unchanged
    final float zoom;      // NaN: zoom unchanged

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
