/*
 * Contract for a screen the game can start, process and draw.
 */
package com.zalvavan.android.niget;

import android.graphics.Canvas;
import android.view.SurfaceView;

interface Scene {
	void start(SurfaceView view);
	void process(SurfaceView view);
	void draw(Canvas canvas);
}
