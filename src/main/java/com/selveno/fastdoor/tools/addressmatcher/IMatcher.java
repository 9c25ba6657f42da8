/*
 * Contract for matching a phone prefix, answering through a MatchCallBack.
 */
package com.selveno.fastdoor.tools.addressmatcher;

/**
 * 地址匹配器
 */

public interface IMatcher<T> {

    void match(String matchPhone, MatchCallBack<T> callBack);
}
