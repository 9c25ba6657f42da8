package com.selveno.fastdoor.permission;

/**
 * Description (and optional icon) shown by PermissionInterceptor before a permission is asked.
 */
public class PermissionTipsWrap {

    private final String description;
    /** 0 = no icon. */
    private final int iconResId;

    public PermissionTipsWrap(String description) {
        this(description, 0);
    }

    public PermissionTipsWrap(String description, int iconResId) {
        this.description = description;
        this.iconResId = iconResId;
    }

    public String getDescription() {
        return description;
    }

    public int getIconResId() {
        return iconResId;
    }
}
