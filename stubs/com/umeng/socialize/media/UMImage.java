// Stand-in for Umeng share's UMImage (not served here): a share image given by URL or drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String imageUrl;
    private final int resourceId;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.imageUrl = null;
        this.resourceId = resourceId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return imageUrl != null ? "UMImage[" + imageUrl + "]" : "UMImage[res " + resourceId + "]";
    }
}
