package com.core.takephoto.api;

/**
 * Image choosing result callback. MediaChooserListener extends it without adding methods.
 */
public interface ImageChooserListener {

	/**
	 * Called when image was chosen
	 * 
	 * @param image
	 *            {@link ChosenImage} object that represents chosen image
	 */
	public void onImageChosen(ChosenImage image);

	/**
	 * Called when an error occurs
	 * 
	 * @param reason
	 *            Human readable error description
	 */
	public void onError(String reason);

}
