/*
 * Plain mutable record: type, position, collected flag and wait value.
 */
package com.zalvavan.android.niget;

public class Ni {
	public int type = 0;
	public int posX = 0;
	public int posY = 0;
	public boolean isGet = false;
	public int wait = 0;
}
