package com.selveno.fastdoor.iteration.util.photopicker;

/**
 * A picked or captured photo: the file the picker stored and its scaled copy (if one was made).
 */
public class ChosenPhoto {
    private final String originalPath;
    private final String thumbnailPath;

    public ChosenPhoto(String originalPath, String thumbnailPath) {
        this.originalPath = originalPath;
        this.thumbnailPath = thumbnailPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public String toString() {
        return "ChosenPhoto[original=" + originalPath + ", thumbnail=" + thumbnailPath + "]";
    }
}
