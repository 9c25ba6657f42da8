// Stand-in for kbeanie multipicker 1.6.2's ChosenImage (not served): the stored copy of a picked/captured picture,
// its scaled copy (when thumbnails are asked for) and its size (when metadata is asked for).
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private String originalPath;
    private String thumbnailPath;
    private String mimeType;
    private int width;
    private int height;
    private int requestId;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "ChosenImage[" + originalPath + ", thumbnail=" + thumbnailPath + ", " + width + "x" + height + "]";
    }
}
