// Stand-in for XXPermissions' OnPermissionCallback (JitPack-only library, not served here): told what was granted / denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or (all == true) all of the requested permissions are granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were denied; never: the user chose "don't ask again". */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
