package com.core.http_sina;

/**
 * Interface which encapsulate all kinds of network exceptions. External callers
 * can grasp more accurate internet error message.
 * 
 * 
 */
public interface IException {

}
