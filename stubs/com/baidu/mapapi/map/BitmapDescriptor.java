// Stand-in for the Baidu map SDK's BitmapDescriptor (not served here): names the image of a marker (a drawable resource).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
