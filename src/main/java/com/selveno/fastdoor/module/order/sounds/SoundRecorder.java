package com.selveno.fastdoor.module.order.sounds;

import android.media.MediaRecorder;

import com.core.log.Logger;

import java.io.IOException;

/**
 * Records the microphone into an AMR file in the sound cache; getMicStatus gives the loudness
 * as a level 0..7 for the volume bars.
 */
public class SoundRecorder {

	private MediaRecorder recorder;

	/** Folder the recordings go to. */
	public String getParentName() {
		return SoundFile.getInstance().getFileParent();
	}

	/** A new file name for each recording. */
	public String getFileName() {
		return "rec_" + System.currentTimeMillis() + ".amr";
	}

	public void start(String path) throws IOException {
		stop();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (RuntimeException e) {
			recorder.release();
			recorder = null;
			throw new IOException(e);
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop right after start has no data
				Logger.exception(e);
			}
			recorder.release();
			recorder = null;
		}
	}

	/** Loudness level: 0 silent .. 7 loud (about 5 dB per step above 30 dB). */
	public int getMicStatus() {
		if (recorder == null) {
			return 0;
		}
		int amp;
		try {
			amp = recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
		if (amp <= 1) {
			return 0;
		}
		double db = 20 * Math.log10(amp);
		int level = (int) ((db - 30) / 5);
		return Math.max(0, Math.min(7, level));
	}
}
