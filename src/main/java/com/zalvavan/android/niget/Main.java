package com.zalvavan.android.niget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * What the game screen shares: its view and context, the game thread that runs the one
 * MainScene, and the touches queued for that thread.
 */
final class Main {
	public static MainView view = null;
	public static Context context = null;
	public static Handler guiHandler = null;
	/**
	 * Set when a new game screen opens; the thread then resets and starts the scene.
	 */
	public static boolean first = true;
	/**
	 * Control layout, 1 to 3, chosen on the menu.
	 */
	public static int style = 1;

	static final MainScene scene = new MainScene();

	private static final int FRAME_MS = 50;
	private static Thread thread = null;
	private static final LinkedList<MotionEventEx> events = new LinkedList<MotionEventEx>();

	/**
	 * Starts the game thread unless it runs.
	 */
	public static synchronized void startThread() {
		if (thread != null && thread.isAlive()) return;
		final MainView v = view;
		thread = new Thread(new Runnable() {
			public void run() {
				loop(v);
			}
		});
		thread.start();
	}

	/**
	 * Interrupts the game thread and waits for it to end; called from the thread itself, it only
	 * interrupts, and the thread ends after the frame.
	 */
	public static void interruptThread() {
		Thread t;
		synchronized (Main.class) {
			t = thread;
		}
		if (t == null) return;
		t.interrupt();
		if (t == Thread.currentThread()) return;
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void loop(MainView view) {
		if (first) {
			first = false;
			scene.resetGame();
			scene.start(view);
		}
		while (!Thread.currentThread().isInterrupted()) {
			scene.process(view);
			Canvas canvas = view.getHolder().lockCanvas();
			if (canvas != null) {
				scene.draw(canvas);
				view.getHolder().unlockCanvasAndPost(canvas);
			}
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public static void queue(MotionEvent event, int action) {
		synchronized (events) {
			events.add(new MotionEventEx(event, action));
		}
	}

	/**
	 * The oldest queued touch, null when none.
	 */
	public static MotionEventEx event() {
		synchronized (events) {
			return events.poll();
		}
	}

	/**
	 * Shows or hides the banner on the screen's thread. Hidden, it keeps its room, as the scene is
	 * laid out once from the view's size.
	 */
	public static void setAdview(final boolean show) {
		guiHandler.post(new Runnable() {
			public void run() {
				((MainActivity) context).adView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}
}
