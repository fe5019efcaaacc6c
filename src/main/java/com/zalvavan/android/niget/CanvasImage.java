package com.zalvavan.android.niget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A bitmap drawn into its rectangle. It draws whatever its visible flag says; the panel checks it.
 */
public class CanvasImage extends CanvasObject {
	public Bitmap image;
	/**
	 * 1 draws into its own rectangle, 2 over its whole panel.
	 */
	public int layout = 1;

	public CanvasImage(int id, CanvasPanel parent, Bitmap image) {
		super(id, parent);
		this.image = image;
	}

	@Override
	public void draw(Canvas canvas) {
		if (layout == 2) {
			drawBitmap(canvas, image, new Rect(parent.left, parent.top,
					parent.left + parent.width, parent.top + parent.height));
		} else {
			draw(canvas, left, top);
		}
	}

	/**
	 * Draws at (x, y) with its own size.
	 */
	public void draw(Canvas canvas, int x, int y) {
		drawBitmap(canvas, image, new Rect(x, y, x + width, y + height));
	}

	protected static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect dst) {
		canvas.drawBitmap(bitmap, Utl.getRect(bitmap), dst, null);
	}
}
