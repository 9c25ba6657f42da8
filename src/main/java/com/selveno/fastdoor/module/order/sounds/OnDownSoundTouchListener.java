/*
 * Records a voice message while tv_down_sound is held, and reports progress through one
 * OnRecordSoundCallback. ACTION_DOWN clears any earlier file, then starts a SoundRecorder on a new
 * file, a 61-second CountDownTimer that counts seconds into recorderTime, and a 100 ms loop that
 * reports mic level. The recording flag and mRecorderFile are shared by the touch, timer and
 * polling paths. Start-callback status 1 means recording, 2 means the finger is past the cancel
 * distance, and 0 means released. When the timer runs out, it replays the last touch event as
 * ACTION_UP.
 */
package com.selveno.fastdoor.module.order.sounds;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.selveno.fastdoor.R;
import com.core.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Press-and-hold recorder for tv_down_sound: down starts recording, up sends it, and dragging up
 * past three view heights or a cancelled gesture cancels it.
 */
public class OnDownSoundTouchListener implements View.OnTouchListener {

    // 开始发送语音
    private boolean isNewSound = false;
    /**
     * Y of the press, relative to the view. How far the finger moved up is downY minus the current
     * Y.
     */
    private float downY;
    // 语音
    private SoundRecorder audioRecorder;
    // 录音对象
    private File mRecorderFile;
    /**
     * Gates the mic-level polling loop. It is set by startTimer and cleared by stopTimer.
     */
    private boolean recording = false;
    private Handler handlerRecorderSound = new Handler();
    /**
     * Counts timer ticks at about one per second. It is passed with the finished file and with
     * each mic update.
     */
    private int recorderTime; // 录音时间
    private CountDownTimer recorderCountDownTimer;

    // 回调录音操作
    private OnRecordSoundCallback mOnRecordSoundCallback;

    public void setOnRecordSoundCallback(OnRecordSoundCallback onRecordSoundCallback) {
        this.mOnRecordSoundCallback = onRecordSoundCallback;
    }

    private View view; // 点击的View
    /**
     * Kept so the timer's onFinish can replay it as ACTION_UP.
     */
    private MotionEvent event;

    public OnDownSoundTouchListener() {
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;

        view = v;
        this.event = event;

        if (view == null || event == null) {
            return false;
        }


        if (v.getId() == R.id.tv_down_sound) {
            // The cancel distance is three view heights. For example, a 40 px view gives 120 px,
            // so releasing after moving 130 px up discards the recording.
            float maxY = v.getHeight() * 3;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.i("down*********************");
                    isNewSound = true;
                    v.setBackgroundResource(R.drawable.bg_contact_sound_pre);
                    downY = event.getY();
                    // Deletes any file left from an earlier press and clears mRecorderFile.
                    // Without this, startRecorder would do nothing, because it only starts when no
                    // file is held.
                    stopRecorder();
                    try {
                        startRecorder();
                        if (mOnRecordSoundCallback != null) {
                            mOnRecordSoundCallback.onRecordSoundStartCallback(1);
                        }
                    } catch (Exception e) {
                        v.setBackgroundResource(R.drawable.bg_contact_sound_nor);
                        if (mOnRecordSoundCallback != null) {
                            mOnRecordSoundCallback.onRecordSoundStopCallback(mRecorderFile != null ? mRecorderFile.getPath() : null);
                        }
                        handled = false;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    mOnRecordSoundCallback.onRecordSoundStartCallback(0);
                    v.setBackgroundResource(R.drawable.bg_contact_sound_nor);
                    handled = false;
                    if (isNewSound) {
                        isNewSound = false;
                        // The value is positive when the finger moved up. Anything short of maxY,
                        // including moving down, sends the recording.
                        float y = downY - event.getY();
                        if (y < maxY) {
                            sendSoundMessage();
                        } else {
                            stopRecorder();
                        }
                        stopTimer();
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    // The gesture was taken away (by the system or a parent view): nothing is sent,
                    // and the recording and its timer stop.
                    v.setBackgroundResource(R.drawable.bg_contact_sound_nor);
                    handled = false;
                    if (isNewSound) {
                        isNewSound = false;
                        stopRecorder();
                        stopTimer();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A move without a matching press in this listener is left unhandled.
                    if (!isNewSound) {
                        handled = false;
                        break;
                    }
                    if (mOnRecordSoundCallback != null) {
                        float y = downY - event.getY();
                        // Reports status 2 while the finger is past the cancel distance and 1
                        // otherwise, so the state follows the finger back and forth.
                        if (y > maxY) {
                            mOnRecordSoundCallback.onRecordSoundStartCallback(2);
                        } else {
                            mOnRecordSoundCallback.onRecordSoundStartCallback(1);
                        }
                    }
                    break;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    private void sendSoundMessage() {
        // With only 0 or 1 ticks counted, the recording is treated as too short: the file is
        // deleted and nothing is sent.
        if (recorderTime <= 1) {
            stopRecorder();
        } else {
            // The sent file stays in mRecorderFile. The next ACTION_DOWN runs stopRecorder and
            // deletes it, so the receiver must use the file before the next press.
            if (mRecorderFile != null && mRecorderFile.exists()) {
                if (mOnRecordSoundCallback != null) {
                    if (audioRecorder != null) {
                        audioRecorder.stop();
                    }
                    mOnRecordSoundCallback.onRecordSoundCompleteCallback(mRecorderFile.getPath(), recorderTime);
                }
            }
        }
    }


    /**
     * Creates a new file only when none is held. That file path comes from the SoundRecorder
     * instance, which is reused across presses.
     */
    private void startRecorder() throws IOException {
        if (audioRecorder == null) {
            audioRecorder = new SoundRecorder();
        }
        if (mRecorderFile == null) {
            mRecorderFile = new File(audioRecorder.getParentName(), audioRecorder.getFileName());
            if (!mRecorderFile.getParentFile().exists()) {
                mRecorderFile.getParentFile().mkdirs();
            }

            // Removes any old file at that path, so the recording starts from an empty file.
            if (mRecorderFile.exists()) {
                mRecorderFile.delete();
            }

            try {
                mRecorderFile.createNewFile();
            } catch (Exception e) {
                mRecorderFile = null;
            }

            audioRecorder.start(mRecorderFile.getPath());
            startTimer();
            updateMicStatus();
        }
    }

    /**
     * Uses 61 s at 1 s intervals, so recorderTime counts up to roughly 60 before onFinish ends the
     * recording.
     */
    private void startTimer() {
        recorderTime = 0;
        // 设置倒计时记时
        recorderCountDownTimer = new CountDownTimer(61 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                recorderTime += 1;
            }

            @Override
            public void onFinish() {
                // Reuses the stored event with its last Y. The release is then judged by the same
                // cancel distance as a real lift of the finger.
                event.setAction(MotionEvent.ACTION_UP);
                onTouch(OnDownSoundTouchListener.this.view, event);
            }
        }.start();
        recording = true;
    }

    private void stopTimer() {
        if (recorderCountDownTimer != null) {
            recorderCountDownTimer.cancel();
        }
        // Cleared so that a later stopTimer does not cancel an old timer twice.
        recorderCountDownTimer = null;
        // With recording false the level polling stops re-posting itself.
        recording = false;
    }


    /**
     * Stops the recorder, deletes the file, reports the stop and ends mic polling. The file is
     * dropped here, so this path never delivers a recording.
     */
    private void stopRecorder() {
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
        if (mRecorderFile != null) {
            if (mRecorderFile.exists()) {
                mRecorderFile.delete();
            }
            mRecorderFile = null;
        }

        if (mOnRecordSoundCallback != null) {
            // mRecorderFile was set to null just above, so this callback receives null.
            mOnRecordSoundCallback.onRecordSoundStopCallback(mRecorderFile != null ? mRecorderFile.getPath() : null);
        }


        // Removes a pending poll, so no mic update arrives after the stop.
        handlerRecorderSound.removeCallbacks(runnableRecorderSound);
    }

    /**
     * Each run polls once more only while recording is true.
     */
    private Runnable runnableRecorderSound = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                updateMicStatus();
            }
        }
    };

    /**
     * Called once from startRecorder. After that it re-posts itself through runnableRecorderSound.
     */
    private void updateMicStatus() {
        if (audioRecorder == null || mOnRecordSoundCallback == null) {
            return;
        }
        int ratio = audioRecorder.getMicStatus();
        mOnRecordSoundCallback.onUpdateMicStatus(ratio, recorderTime);
        // Repeats every 100 ms while recording stays true.
        handlerRecorderSound.postDelayed(runnableRecorderSound, 100);
    }


}
