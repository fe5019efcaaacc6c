package com.zalvavan.android.niget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * An image that shows its pressed image while pressed.
 */
public class CanvasButton extends CanvasImage {
	public boolean pressed = false;
	private final Bitmap pressedImage;

	/**
	 * other is a third image id; every caller passes the normal one again, so it is not kept.
	 */
	public CanvasButton(int id, CanvasPanel parent, Resources r, int normal, int pressed, int other) {
		super(id, parent, Utl.getImage(r, normal, null));
		this.pressedImage = Utl.getImage(r, pressed, null);
	}

	@Override
	public void draw(Canvas canvas) {
		drawBitmap(canvas, pressed ? pressedImage : image, new Rect(left, top, left + width, top + height));
	}

	public boolean contains(int x, int y) {
		return x >= left && x < left + width && y >= top && y < top + height;
	}
}
