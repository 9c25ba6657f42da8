/*
 * Callback that receives the Order whose sound finished playing.
 */
package com.selveno.fastdoor.module.order.sounds;

import com.selveno.fastdoor.bean.Order;

public interface OnPlayerSoundCompleteCallback {
    void onPlayerSoundCompleteCallback(Order entity);
}
