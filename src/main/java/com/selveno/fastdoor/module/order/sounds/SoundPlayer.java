/*
 * Plays sound files through one MediaPlayer at a time. For an Order, the file is looked up in the
 * SoundFile cache by the order's url, and nothing is downloaded. Every play tears down the
 * previous player, prepares a new one synchronously and starts it. The playing flag records
 * whether the player survived setup. On natural completion the player is released, and the Order
 * last passed to play(Order) is reported to the completion callback.
 */
package com.selveno.fastdoor.module.order.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selveno.fastdoor.bean.Order;

import java.io.File;

/**
 * Plays one sound at a time, setting in-communication audio mode while playing and normal mode
 * after stop.
 */
public class SoundPlayer {
    /**
     * Set by play(Order) even when its file is missing. playFile leaves it unchanged, so
     * completion reports whichever Order was passed last.
     */
    private Order currentEntity;
    private MediaPlayer mMediaPlayer;
    /**
     * True only while a prepared player exists. The playFile and play(Order) methods return it as
     * their result.
     */
    private boolean playing = false;

    private OnPlayerSoundCompleteCallback mOnPlayerSoundCompleteCallback;

    public void setOnPlayerSoundCompleteCallback(OnPlayerSoundCompleteCallback onPlayerSoundCompleteCallback) {
        this.mOnPlayerSoundCompleteCallback = onPlayerSoundCompleteCallback;
    }

    public Order getCurrentEntity() {
        return currentEntity;
    }

    private AudioManager am;

    public SoundPlayer(Context context) {
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns false and plays nothing when the file does not exist or cannot be played.
     */
    public boolean playFile(String path) {
        boolean played = false;
        File file = new File(path);
        if (null != file && file.exists()) {
            play(file.getPath());
            played = playing;
        }
        return played;
    }

    public boolean play(Order entity) {
        boolean played = false;
        this.currentEntity = entity;
        // Looks only in the local cache. If the URL's file was never saved there, the method
        // returns false.
        File file = new File(SoundFile.getInstance().getFileParent(),
                SoundFile.getInstance().getFileName(entity.url));
        if (null != file && file.exists()) {
            play(file.getPath());
            played = playing;
        }
        return played;
    }

    private void play(String path) {
        // Releases any current player and restores normal mode before switching to
        // in-communication mode for the new sound.
        stop();
        setInCallPlayMode();
        mMediaPlayer = new MediaPlayer();
        setDataSource(path);
        start();
        // Looping stays off, so completion fires and the player is released when the sound ends.
        setLoop(false);
        // Becomes false if setDataSource failed, because that path sets mMediaPlayer to null.
        playing = mMediaPlayer != null;

    }

    /**
     * Does nothing without a player. Callers must create the MediaPlayer first, as play does.
     */
    public void setDataSource(String path) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Only a non-looping end releases the player, resets the flag and reports
                        // currentEntity.
                        if (!mMediaPlayer.isLooping()) {
                            stop();
                            playing = false;
                            if (mOnPlayerSoundCompleteCallback != null) {
                                mOnPlayerSoundCompleteCallback.onPlayerSoundCompleteCallback(currentEntity);
                            }
                        }

                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer call the completion listener after an
                        // error, so playback errors also end in stop and the completion callback.
                        return false;
                    }
                });
                mMediaPlayer.setDataSource(path);
                // prepare() blocks until the file is ready. A file that cannot be read or prepared
                // is not played: the player is released and the normal mode restored.
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
                setNormalPlayMode();
            }
        }
    }

    public void setLoop(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }


    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            playing = true;
        }
    }

    /**
     * Safe to call with no player. It still resets playing and switches the audio mode back to
     * normal.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        playing = false;
        setNormalPlayMode();
    }

    public void setNormalPlayMode() {
        if (am != null) {
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public void setInCallPlayMode() {
        if (am != null) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Asks MediaPlayer directly, so the answer can differ from the playing field, for example
     * while paused.
     */
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    /**
     * Duration in milliseconds, or 0 when there is no player.
     */
    public long duration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            // Applies the same value to the left and right channels. MediaPlayer expects each
            // value from 0.0 to 1.0.
            mMediaPlayer.setVolume(volume, volume);
        }

    }

}
