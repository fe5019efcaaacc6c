/*
 * Static sound-effect store; init must run before playSE. init creates a SoundPool of three
 * streams and loads two effects, whose sample IDs go in SE_STEP and SE_MISS and are later passed
 * to playSE. term releases the pool.
 */
package com.zalvavan.android.niget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

final class Sounds {
	private static Context context = null;
	private static SoundPool soundPool;

	public static int SE_STEP;
	public static int SE_MISS;

	public static void init(Context context) {
		Sounds.context = context;
		Sounds.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

		// load is asynchronous, so a play call issued before loading ends may be silent.
		SE_STEP = soundPool.load(context, R.raw.step, 1);
		SE_MISS = soundPool.load(context, R.raw.miss, 1);

	}

	public static void term() {
		Sounds.soundPool.release();

	}

	public static void playSE(int type) {
		soundPool.play(type, 1.0F, 1.0F, 0, 0, 1.0F);
	}

	public static void playBgmTitle() {
	}

	public static void playBgmPlay() {
	}

	public static void pauseBgm() {
	}

	public static void resumeBgm() {
	}

	public static void stopBgm() {
	}

	private static synchronized void playBgm(int type) {
	}
}
