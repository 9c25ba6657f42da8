package com.selveno.fastdoor.base;

/**
 * Base of the request beans that tasks post as JSON. It declares no field, so subclasses are free
 * to name theirs.
 */
public class BaseRequest {
}
