/*
 * Holds one process-wide player giving sound and vibration feedback for a signal level. init loads
 * one sound per SignalLevel into a SoundPool on the alarm stream and, when the device can vibrate,
 * one vibration pattern per level. playSound then loops the sound and pattern until stopPlay,
 * another playSound, or release. init must run before playSound, which does nothing while the pool
 * is null, and again after release, which frees the pool and drops the AudioManager.
 */
package com.talletia.fwainstallhelper.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.SparseIntArray;

import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallwizard.R;

import java.util.TreeMap;

/**
 * SoundPool manager.
 */
public class SoundPoolManager {

    /**
     * Bounds used to clamp the level passed to playSound.
     */
    public static final int SIGNAL_LEVEL_MAX = 4;
    public static final int SIGNAL_LEVEL_EXCELLENT = 3;
    public static final int SIGNAL_LEVEL_GOOD = 2;
    public static final int SIGNAL_LEVEL_MEDIUM =  1;
    public static final int SIGNAL_LEVEL_MIN = 0;
    private static final String TAG = "SoundPoolManager";
    /**
     * Vibrator patterns alternate wait and vibrate durations in milliseconds, starting with a
     * wait; playSound passes repeat index 0 so each pattern loops from its start.
     */
    private static long[] VIBRATE_POOR = new long[]{0, 0, 1000, 0};
    private static long[] VIBRATE_MEDIUM = new long[]{0, 100, 900, 100};
    private static long[] VIBRATE_GOOD = new long[]{0, 100, 350, 100};
    private static long[] VIBRATE_EXCELLENT = new long[]{0, 100, 120, 100};
    private static long[] VIBRATE_EXCELLENT_PLUS = new long[]{0, 700, 100, 700};

    private static SoundPoolManager sInstance;

    private boolean mEnforceNotify = true;

    private SoundPool mSoundPool;
    private SparseIntArray mSoundArray;
    private TreeMap<Integer,long[]> mVibrateArray;
    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    private Context mContext;
    private int mOriginVolume;

    /**
     * Stream ID of the current looping sound as returned by SoundPool.play, which gives 0 when
     * playback fails.
     */
    private int mCurrentSteamId;
    private volatile boolean mIsPlaying;


    private SoundPoolManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Not synchronized; the first context passed is kept and later contexts are ignored.
     */
    public static SoundPoolManager getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new SoundPoolManager(context);
        }
        return sInstance;
    }

    private void addToSoundArray(SignalLevel signalLevel, int resourceId) {
        // SoundPool.load returns a sound ID at once and decodes in the background, so a play right
        // after init may be silent until loading finishes.
        mSoundArray.put(signalLevel.getLevel(), mSoundPool.load(mContext, resourceId, 1));
    }

    private void addToVibrateArray(SignalLevel signalLevel, long[] vibrate) {
        mVibrateArray.put(signalLevel.getLevel(), vibrate);
    }

    public void init() {
        SoundPool.Builder builder = new SoundPool.Builder();
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setUsage(AudioAttributes.USAGE_ALARM);
        attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_ALARM);
        builder.setAudioAttributes(attrBuilder.build());
        mSoundPool = builder.build();
        mSoundArray = new SparseIntArray();
        mIsPlaying = false;

        // Load sound resources
        addToSoundArray(SignalLevel.POOR, R.raw.poor);
        addToSoundArray(SignalLevel.MEDIUM, R.raw.medium);
        addToSoundArray(SignalLevel.GOOD, R.raw.good);
        addToSoundArray(SignalLevel.EXCELLENT, R.raw.excellent);
        addToSoundArray(SignalLevel.EXCELLENT_PLUS, R.raw.excellent_plus);

        // Fetched again, since release drops it. Saved before the volume is raised to max below,
        // so release can restore it.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mOriginVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);

            // Setup vibrations
            if (mVibrator.hasVibrator() && mEnforceNotify) {
                mVibrateArray = new TreeMap<>();
                addToVibrateArray(SignalLevel.POOR, VIBRATE_POOR);
                addToVibrateArray(SignalLevel.MEDIUM, VIBRATE_MEDIUM);
                addToVibrateArray(SignalLevel.GOOD, VIBRATE_GOOD);
                addToVibrateArray(SignalLevel.EXCELLENT, VIBRATE_EXCELLENT);
                addToVibrateArray(SignalLevel.EXCELLENT_PLUS, VIBRATE_EXCELLENT_PLUS);

                // Runs only when a vibrator exists and mEnforceNotify is true; otherwise the alarm
                // volume is left unchanged and release writes back the same value.
                mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
            }
    }

    /**
     * Volume is restored first because mAudioManager is nulled a few steps later. After release,
     * playSound returns early until init runs again.
     */
    public synchronized void release() {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, mOriginVolume, 0);
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (mAudioManager != null) {
            mAudioManager.unloadSoundEffects();
            mAudioManager = null;
        }
        if (mSoundArray != null) {
            mSoundArray.clear();
        }
        if (mVibrateArray != null) {
            mVibrator.cancel();
        }
        mIsPlaying = false;
    }

    /**
     * Stops the stream and vibration but keeps the loaded sounds, so playSound can start again
     * without init.
     */
    public synchronized void  stopPlay() {
        mIsPlaying = false;

        if (mCurrentSteamId != -1 && mSoundPool != null) {
            mSoundPool.stop(mCurrentSteamId);
        }
        if (mVibrateArray != null) {
            mVibrator.cancel();
        }

    }

    /**
     * Plays the looping sound and vibration pattern for the given signal level.
     */
    public synchronized void playSound(int signalLevel) {
        ZLog.d(TAG, "signalLevel = " + signalLevel);
        if (mSoundPool == null) {
            return;
        }
        int realSignalLevel = signalLevel;

        // Example: 7 clamps to 4 and -2 to 0; then 3 plays the level-2 entry and 2 the level-1
        // entry, so the entry stored at level 3 is never looked up here.
        if(realSignalLevel > SIGNAL_LEVEL_MAX) {
            realSignalLevel = SIGNAL_LEVEL_MAX;
        }
        if(realSignalLevel < SIGNAL_LEVEL_MIN) {
            realSignalLevel = SIGNAL_LEVEL_MIN;
        }
        if (realSignalLevel == SIGNAL_LEVEL_EXCELLENT) {
            realSignalLevel = SIGNAL_LEVEL_GOOD;
        } else if(realSignalLevel == SIGNAL_LEVEL_GOOD) {
            realSignalLevel = SIGNAL_LEVEL_MEDIUM;
        }

        // Stopping the previous stream first keeps a single looping sound; priority 10 and loop -1
        // make it repeat until stopped.
        if (mCurrentSteamId != -1) {
            mSoundPool.stop(mCurrentSteamId);
            mCurrentSteamId = mSoundPool.play(mSoundArray.get(realSignalLevel), 1, 1,
                    10, -1, 1);
        } else {
            mCurrentSteamId = mSoundPool.play(mSoundArray.get(realSignalLevel), 1, 1,
                    10, -1, 1);
        }
        mIsPlaying = true;
        if (mVibrateArray != null) {
            // Cancelling first replaces any running pattern instead of layering a second one over
            // it.
            mVibrator.cancel();
            ZLog.d(TAG, "signalLevel = " + realSignalLevel);
            mVibrator.vibrate(mVibrateArray.get(realSignalLevel), 0);
        }
    }

    public synchronized boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Calls release if the object is ever garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
