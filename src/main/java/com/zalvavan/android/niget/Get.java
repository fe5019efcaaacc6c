package com.zalvavan.android.niget;

/**
 * Plain holder for the catcher; its column starts at 0.
 */
public class Get {
	public int posX = 0;
}
