package com.zalvavan.android.niget;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@After
	public void stopThread() {
		Main.interruptThread();
	}

	@Test
	public void probe() {
		GameScreen g = new GameScreen(R.id.style1);
		System.out.println("VIEW " + g.view.getWidth() + "x" + g.view.getHeight());
		g.stopped();
		assertFalse(GameScreen.running());
		g.touch(GameScreen.GAME_A);
		g.frames(1);
		assertEquals(GameScreen.MODE_GAMEA, g.mode());
		GameScreen.idleMainLooper();
		assertEquals(View.INVISIBLE, g.activity.adView.getVisibility());
	}
}
