/*
 * Copies a touch position, truncated to ints, together with an action code. The constants equal
 * MotionEvent's DOWN, UP and MOVE values, plus a long-press code.
 */
package com.zalvavan.android.niget;

import android.view.MotionEvent;

public class MotionEventEx {
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_LONGPRESS = 0x400;

	public int getX, getY;
	public int action;
	@SuppressWarnings("unused")
	private MotionEvent event;

	public MotionEventEx(MotionEvent event, int action) {
		this.getX = (int)event.getX();
		this.getY = (int)event.getY();
		this.action = action;

	}
}
