/*
 * Plays short sound effects through one shared SoundPool that is created on first use and kept
 * until release() is called.
 */
package com.cydanix.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cydanix.app.R;

import java.util.HashMap;
import java.util.Map;

public class AudioUtil {
    private static SoundPool soundPool;
    /**
     * Maps each Type's key to the sample ID returned by SoundPool.load.
     */
    private static Map<String, Integer> poolMap = new HashMap<>();

    public enum Type {
        SUCCESS("success");
        private String type;

        Type(String type) {
            this.type = type;
        }
    }

    public static void play(Context context, Type type) {
        // Loading is asynchronous, so on the first call the sound plays from the load-complete
        // listener; later calls play at once.
        if (null == soundPool) {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            poolMap.put(Type.SUCCESS.type, soundPool.load(context, R.raw.success, 1));
            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                // Plays only when the finished sample's ID equals the count of mapped sounds,
                // using the type from the first call.
                if (sampleId == poolMap.size()) {
                    soundPool.play(poolMap.get(type.type), 1, 1, 0, 0, 1);
                }
            });
        } else {
            soundPool.play(poolMap.get(type.type), 1, 1, 0, 0, 1);
        }
    }

    public static void release() {
        if (null != soundPool) {
            soundPool.release();
            // Cleared so the next play() builds a new pool and loads the sounds again.
            soundPool = null;
        }
    }
}
