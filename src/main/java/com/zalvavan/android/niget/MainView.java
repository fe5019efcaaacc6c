/*
 * Game drawing surface that is its own SurfaceHolder callback. Surface creation publishes it as
 * Main.view and calls Main.startThread; surface destruction calls Main.interruptThread and clears
 * Main.view. Every touch is passed on to Main.queue.
 */
package com.zalvavan.android.niget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class MainView extends SurfaceView  implements SurfaceHolder.Callback {

	public MainView(Context context) {
		super(context);
		setFocusable(true);
		getHolder().addCallback(this);

		Main.first = true;
		Main.context = context;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		android.util.Log.v("2Get", "surfaceCreated");
		Main.view = this;

		Main.startThread();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		android.util.Log.v("2Get", "surfaceChanged");

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		android.util.Log.v("2Get", "surfaceDestroyed");

		Main.interruptThread();

		Main.view = null;
	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		Main.queue(event, event.getAction());
		// Returning true keeps the gesture, so the later MOVE and UP events also arrive here.
		return true;
	}

}
