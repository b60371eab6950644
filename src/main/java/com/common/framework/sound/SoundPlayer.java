/*
 * Builds one shared SoundPool of up to four streams on the first call to play. A raw id seen for
 * the first time is only loaded, and the load-complete listener plays it; later calls play the
 * stored sound id directly. play is synchronized so the pool and the id map are filled
 * consistently across threads.
 */
package com.common.framework.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.common.framework.app.AppContext;

/**
 * Plays short raw sounds on the application's context. A sound is loaded on its first use and
 * plays as soon as it is loaded.
 */
public class SoundPlayer {

    public static SoundPool pool;

    /** Raw resource id to the pool's sound id. */
    private static final SparseIntArray sounds = new SparseIntArray();

    public static synchronized void play(int rawId) {
        if (pool == null) {
            pool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .build())
                    .build();
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                    // Status 0 means the load succeeded; a failed load is silently not played.
                    if (status == 0) {
                        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        int soundId = sounds.get(rawId);
        // SparseIntArray.get returns 0 for an absent key, so 0 marks a raw id that has not been
        // loaded yet.
        if (soundId == 0) {
            sounds.put(rawId, pool.load(AppContext.getContext(), rawId, 1));
        } else {
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
