package com.selveno.fastdoor.iteration.net.volleyhttp;

/**
 * HTTP verbs the request builder can send.
 */
public enum HttpMethod {
    GET, POST, DELETE
}
