package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.iteration.net.volleyhttp.HttpError;

/**
 * Callbacks of a volley-style request: parseResponse runs off the main thread, the others on it.
 */
public interface JsonRequestListener {

    void onRequestStart();

    Object parseResponse(String response) throws Throwable;

    void onSuccess(Object data);

    void onError(HttpError error);
}
