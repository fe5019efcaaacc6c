/*
 * Opens MainActivity through the menu's start and style buttons, fires the surface callbacks
 * itself and waits until the game thread has built its five buttons. It then lets tests stop the
 * thread, send touches through the view, step the scene frame by frame, and read or write private
 * fields by reflection.
 */
package com.zalvavan.android.niget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Opens the game screen as the app does (Menu, Start, a style) and reaches into MainScene's state.
 */
class GameScreen {
	/**
	 * The button ids are the keys of the scene's button map used by button(id); the modes are
	 * values of the scene's mode field read by mode().
	 */
	static final int LEFT = 1, RIGHT = 2, GAME_A = 3, GAME_B = 4, RANKING = 5;
	static final int MODE_RESET = 1, MODE_GAMEA = 2, MODE_GAMEB = 3, MODE_LIFEUP = 4, MODE_MISS = 5, MODE_END = 6;

	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final MainView view;
	/**
	 * Main holds one static scene, so every GameScreen in a run works on the same MainScene.
	 */
	final MainScene scene = Main.scene;

	GameScreen(int styleButton) {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.btnStart).performClick();
		menu.findViewById(styleButton).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		view = (MainView) ((LinearLayout) activity.findViewById(R.id.main)).getChildAt(0);
		// a clean start: no touch left from before, and no buttons until the thread lays them out
		while (Main.event() != null);
		set(scene, "buttons", null);
		surfaceCreated();
		// Waits up to 5 s for a list of five buttons and a live thread; buttons was set to null
		// above, so a list left by an earlier screen cannot end the wait.
		long end = System.currentTimeMillis() + 5000;
		while (get(scene, "buttons") == null || buttons().size() < 5 || !running()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the game thread did not start");
			Thread.yield();
		}
	}

	void surfaceCreated() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
	}

	void surfaceDestroyed() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
	}

	/** Stops the thread, so that the test steps the scene itself. */
	GameScreen stopped() {
		// Pausing ends the game thread, as the pause test shows; from then on frames drives the
		// scene on the calling thread.
		controller.pause();
		return this;
	}

	static boolean running() {
		Thread thread = (Thread) get(Main.class, "thread");
		return thread != null && thread.isAlive();
	}

	private Map<?, ?> buttons() {
		return (Map<?, ?>) get(get(scene, "buttons"), "buttons");
	}

	CanvasButton button(int id) {
		return (CanvasButton) buttons().get(id);
	}

	/** A touch down and up at the button's centre, as the view receives it. */
	void touch(int id) {
		CanvasButton b = button(id);
		// The centre is taken in floats, so left 10 and width 25 give x 22.5.
		float x = b.left + b.width / 2f, y = b.top + b.height / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	void frames(int n) {
		// Calls process only, with no drawing, on the calling thread.
		for (int i = 0; i < n; i++) scene.process(view);
	}

	int mode() {
		return (Integer) get(scene, "mode");
	}

	static void idleMainLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object get(Object target, String name) {
		try {
			Field f = field(target, name);
			// A Class target means a static field, which is read with a null instance.
			return f.get(target instanceof Class ? null : target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target instanceof Class ? null : target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// getDeclaredField finds only fields declared on that class itself, not inherited ones.
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
