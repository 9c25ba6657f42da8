package com.selveno.fastdoor.util.media;

/**
 * Callbacks of the voice helpers.
 */
public class RecorderUtils {

	/** Called on the main thread when a playback ends (or could not start). */
	public interface PlayCompleteI {
		void onPlayComplete();
	}
}
