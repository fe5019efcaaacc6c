package com.zalvavan.android.niget;

import android.graphics.Canvas;

/**
 * Base of everything drawn on the game screen. Position and size are in screen pixels and are
 * worked out when setSize or setLayout is called, so each parent is sized before its items.
 */
public abstract class CanvasObject {
	public int id;
	public boolean visible = true;
	public int left = 0;
	public int top = 0;
	public int width = 0;
	public int height = 0;
	/**
	 * Height over width; 0 for none. With an aspect, setSize takes the height from the width.
	 */
	public float aspect = 0;

	protected CanvasPanel parent;
	// 1 left/top, 2 centre, 3 right/bottom, within the parent
	private int alignH = 1;
	private int alignV = 1;

	public CanvasObject(int id, CanvasPanel parent) {
		this.id = id;
		this.parent = parent;
	}

	public void setAlign(int h, int v) {
		alignH = h;
		alignV = v;
	}

	/**
	 * Pixels for an object with no parent; otherwise fractions of the parent's size, placed by the
	 * alignment and offset by x and y.
	 */
	public void setSize(float x, float y, float w, float h) {
		if (parent == null) {
			left = (int) x;
			top = (int) y;
			width = (int) w;
			height = (int) h;
			return;
		}
		width = (int) (parent.width * w);
		height = (aspect > 0) ? (int) (width * aspect) : (int) (parent.height * h);
		left = parent.left + (int) (parent.width * x) + align(alignH, parent.width - width);
		top = parent.top + (int) (parent.height * y) + align(alignV, parent.height - height);
	}

	/**
	 * Places the object on the parent's area taken as baseW by baseH units.
	 */
	public void setLayout(int baseW, int baseH, int x, int y, int w, int h) {
		left = parent.left + x * parent.width / baseW;
		top = parent.top + y * parent.height / baseH;
		width = w * parent.width / baseW;
		height = h * parent.height / baseH;
	}

	private static int align(int align, int room) {
		return (align == 2) ? room / 2 : (align == 3) ? room : 0;
	}

	public abstract void draw(Canvas canvas);
}
