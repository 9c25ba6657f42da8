// Stand-in for the Baidu map SDK's OverlayOptions (not served here): the description of one overlay given to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
