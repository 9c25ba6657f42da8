package com.core.http_sina;

/**
 * Interface listener for response which bind to request
 *
 * @param <T>
 */
public interface IRequestCallback<T> {

    /**
     * 成功并返回
     * @param requestType 请求类型，用于做不同回调要求的区分。 POST or GET
     * @param result
     */
    public void onComplete(int requestType, T result);

    /**
     * Call when request failure
     *
     * @param requestType POST or GET
     * @param exception
     */
    public void onFailure(int requestType, IException exception);
}
