/*
 * Checks the game rules by stepping MainScene frame by frame from a paused GameScreen, placing NIs
 * by hand and setting private fields such as miss, score and mode by reflection. Other cases keep
 * the thread running to check the back key dialog, pausing, loss of the surface and the ranking
 * button.
 */
package com.zalvavan.android.niget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalvavan.android.niget.GameScreen.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@After
	public void stopThread() {
		Main.interruptThread();
	}

	/** The game started, with its random draws fixed at 0 so that no NI comes by itself. */
	private GameScreen fieldOfOwnNis(int game) {
		// The game is started before random is swapped, and frame is then set to 0 so that every
		// case steps from the same frame value.
		GameScreen g = new GameScreen(R.id.style1).stopped();
		g.touch(game);
		g.frames(1);
		set(g.scene, "random", new Random() {
			@Override
			public int nextInt() {
				return 0;
			}
		});
		set(g.scene, "frame", 0);
		return g;
	}

	private static Ni ni(GameScreen g, int posX, int posY) {
		Ni ni = new Ni();
		ni.type = 1;
		ni.posX = posX;
		ni.posY = posY;
		niList(g).add(ni);
		return ni;
	}

	@SuppressWarnings("unchecked")
	private static List<Ni> niList(GameScreen g) {
		return (List<Ni>) get(g.scene, "niList");
	}

	private static int getter(GameScreen g) {
		return ((Get) get(g.scene, "getter")).posX;
	}

	private static boolean played(int sound) {
		// Reads the static SoundPool from Sounds and asks Robolectric's shadow whether that raw
		// resource was played.
		return shadowOf((SoundPool) get(Sounds.class, "soundPool")).wasResourcePlayed(sound);
	}

	@Test
	public void gameAAndBStartHideTheBannerAndLeftRightMoveTheCatcher() {
		GameScreen g = new GameScreen(R.id.style2).stopped();
		assertEquals(MODE_RESET, g.mode());
		// Before any game the score holds 8888, the value the draw check finds as an 8 in each
		// place.
		assertEquals(8888, get(g.scene, "score"));
		g.touch(GAME_A);
		g.frames(1);
		assertEquals(MODE_GAMEA, g.mode());
		assertEquals(0, get(g.scene, "score"));
		// setAdview posts to the main looper, so the looper is run before the banner is read.
		idleMainLooper();
		assertEquals(View.INVISIBLE, g.activity.adView.getVisibility());

		g.touch(RIGHT);
		g.touch(RIGHT);
		g.frames(1);
		// Two RIGHT touches queued before one frame move the catcher two columns, so one frame
		// handles every queued touch.
		assertEquals(2, getter(g));
		g.touch(LEFT);
		g.touch(LEFT);
		g.touch(LEFT);
		g.frames(1);
		// Three LEFT touches from column 2 end at 0, not below it.
		assertEquals(0, getter(g));

		// GAME B is refused while a game runs, and taken after its end
		g.touch(GAME_B);
		g.frames(1);
		assertEquals(MODE_GAMEA, g.mode());
		set(g.scene, "mode", MODE_END);
		g.touch(GAME_B);
		g.frames(1);
		assertEquals(MODE_GAMEB, g.mode());
	}

	@Test
	public void aCatchScoresAndTheCaughtNiGoes() {
		GameScreen g = fieldOfOwnNis(GAME_A);
		// An NI at row 8 in the catcher's column 0 scores one point within four frames with the
		// step sound, and is gone four frames later.
		ni(g, 0, 8);
		g.frames(4);
		assertEquals(1, get(g.scene, "score"));
		assertTrue(played(R.raw.step));
		g.frames(4);
		assertTrue(niList(g).isEmpty());
	}

	@Test
	public void aMissBlinksThenClearsTheFieldAndPlayGoesOn() {
		GameScreen g = fieldOfOwnNis(GAME_A);
		// The NI at column 2, row 10 is missed with the catcher at 0; after 36 more frames play
		// resumes and the NI at row 3 has been cleared too.
		ni(g, 2, 10);
		ni(g, 1, 3);
		g.frames(4);
		assertEquals(MODE_MISS, g.mode());
		assertEquals(1, get(g.scene, "miss"));
		assertTrue(played(R.raw.miss));
		g.frames(36);
		assertEquals(MODE_GAMEA, g.mode());
		assertTrue(niList(g).isEmpty());
	}

	@Test
	public void theThirdMissEndsTheGameStoresTheScoreAndShowsTheBanner() {
		GameScreen g = null;
		for (int game : new int[] { GAME_A, GAME_B }) {
			g = fieldOfOwnNis(game);
			set(g.scene, "miss", 2);
			set(g.scene, "score", game == GAME_A ? 42 : 41);
			// With two misses already counted, this miss ends the game within 40 frames and stores
			// the score set above, 42 for game A and 41 for game B.
			ni(g, 3, 10);
			g.frames(40);
			assertEquals(MODE_END, g.mode());
			idleMainLooper();
			assertEquals(View.VISIBLE, g.activity.adView.getVisibility());
		}
		List<Rank> ranking = Data.loadRanking(g.activity);
		assertEquals(2, ranking.size());
		assertEquals(42, ranking.get(0).score);
		assertEquals(1, ranking.get(0).mode);
		assertEquals(41, ranking.get(1).score);
		assertEquals(2, ranking.get(1).mode);
	}

	@Test
	public void aLifeComesBackAtOneHundred() {
		GameScreen g = fieldOfOwnNis(GAME_A);
		set(g.scene, "miss", 1);
		set(g.scene, "score", 99);
		// At score 99 with one miss, one catch reaches 100, and after the life-up the miss count
		// is back at 0.
		ni(g, 0, 8);
		g.frames(4);
		assertEquals(MODE_LIFEUP, g.mode());
		g.frames(36);
		assertEquals(MODE_GAMEA, g.mode());
		assertEquals(0, get(g.scene, "miss"));
		assertEquals(100, get(g.scene, "score"));

		// a miss and a life-up in the same tick, in either order, end back in the game
		for (boolean missFirst : new boolean[] { true, false }) {
			g = fieldOfOwnNis(GAME_A);
			set(g.scene, "miss", 1);
			set(g.scene, "score", 99);
			// missFirst true puts the missed NI at column 1 before the caught one in the list;
			// false swaps them.
			ni(g, missFirst ? 1 : 0, missFirst ? 10 : 8);
			ni(g, missFirst ? 0 : 1, missFirst ? 8 : 10);
			g.frames(100);
			assertEquals(MODE_GAMEA, g.mode());
		}
	}

	@Test
	public void gameBsJammerMovesAnNiOutOfTheRightLane() {
		GameScreen g = fieldOfOwnNis(GAME_B);
		// In game B the NI at column 3, row 5 moves to column 1 within four frames and jammer
		// becomes 2; in game A the same NI stays in column 3.
		Ni moved = ni(g, 3, 5);
		ni(g, 0, 4);
		g.frames(4);
		assertEquals(1, moved.posX);
		assertEquals(2, get(g.scene, "jammer"));

		GameScreen a = fieldOfOwnNis(GAME_A);
		Ni kept = ni(a, 3, 5);
		a.frames(4);
		assertEquals(3, kept.posX);
	}

	@Test
	public void gamesOfBothKindsPlayedFromTouchesEndAndAreStored() {
		GameScreen g = new GameScreen(R.id.style3).stopped();
		for (int game : new int[] { GAME_A, GAME_B }) {
			g.touch(game);
			g.frames(1);
			assertEquals(game == GAME_A ? MODE_GAMEA : MODE_GAMEB, g.mode());
			// Touches alternate LEFT and RIGHT every third frame; the loop ends at the end mode or
			// after 100000 frames, and the assert below fails in the latter case.
			for (int i = 0; i < 100000 && g.mode() != MODE_END; i++) {
				g.frames(1);
				if (i % 3 == 0) g.touch(i % 2 == 0 ? LEFT : RIGHT);
			}
			assertEquals(MODE_END, g.mode());
		}
		List<Rank> ranking = Data.loadRanking(g.activity);
		assertEquals(2, ranking.size());
		List<Integer> modes = new ArrayList<Integer>();
		for (Rank r : ranking) modes.add(r.mode);
		assertTrue(modes.contains(1) && modes.contains(2));
	}

	@Test
	public void theBackKeyAsksNoStaysYesStopsAndCloses() {
		GameScreen g = new GameScreen(R.id.style1);
		assertTrue(g.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		g.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(g.activity.getString(R.string.exit_msg), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		// No leaves both the activity and the thread running; a second back followed by Yes stops
		// the thread and finishes the activity.
		assertFalse(g.activity.isFinishing());
		assertTrue(running());

		g.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertFalse(running());
		assertTrue(g.activity.isFinishing());
	}

	@Test
	public void pauseAndALostSurfaceStopTheThreadAndResumeKeepsTheGame() {
		GameScreen g = new GameScreen(R.id.style1);
		g.controller.pause();
		assertFalse(running());
		set(g.scene, "mode", MODE_END);
		set(g.scene, "score", 7);
		g.controller.resume();
		assertTrue(running());
		g.surfaceDestroyed();
		assertFalse(running());
		g.surfaceCreated();
		assertTrue(running());
		// The restarted thread keeps the mode and score set while it was stopped, so the scene was
		// not reset.
		assertEquals(MODE_END, g.mode());
		assertEquals(7, get(g.scene, "score"));
	}

	@Test
	public void rankingOpensTheRankingAndStopsTheThread() throws InterruptedException {
		GameScreen g = new GameScreen(R.id.style1);
		// through a pause, which joins the thread, so its layout is seen here
		g.controller.pause();
		g.controller.resume();
		g.touch(RANKING);
		long end = System.currentTimeMillis() + 5000;
		while (running() && System.currentTimeMillis() < end) Thread.sleep(10);
		assertFalse(running());
		Intent next = shadowOf(g.activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(RankDevice.class.getName(), next.getComponent().getClassName());
	}
}
