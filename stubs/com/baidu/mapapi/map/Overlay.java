// Stand-in for the Baidu map SDK's Overlay (not served here): one overlay kept by BaiduMap, made from its options.
package com.baidu.mapapi.map;

public class Overlay {
    private final OverlayOptions options;
    BaiduMap map;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }
}
