/*
 * Mutable three-component integer point; the empty constructor leaves every component zero.
 */
package com.zalvavan.android.niget;

final class Point {
	public int x;
	public int y;
	public int z;
	public Point() {
	}
	public Point(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

}
