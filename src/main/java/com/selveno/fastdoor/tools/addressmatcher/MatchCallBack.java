/*
 * Receives one match result, which may be null when nothing was searched.
 */
package com.selveno.fastdoor.tools.addressmatcher;

public interface MatchCallBack<T> {
    void onMatch(T t);
}
