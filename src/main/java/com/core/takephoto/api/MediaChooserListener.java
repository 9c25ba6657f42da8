package com.core.takephoto.api;

/**
 * Retrieving media result callback.
 * 
 */
public interface MediaChooserListener extends ImageChooserListener {

}
