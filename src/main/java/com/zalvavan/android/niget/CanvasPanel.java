package com.zalvavan.android.niget;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Holds items drawn over its background in the order they were added.
 */
public class CanvasPanel extends CanvasObject {
	public CanvasImage background = null;
	private final ArrayList<CanvasObject> items = new ArrayList<CanvasObject>();

	public CanvasPanel(int id, CanvasPanel parent) {
		super(id, parent);
	}

	/**
	 * Keeps the item and hands it back, so a call can be chained on it.
	 */
	public CanvasObject addItem(CanvasObject item) {
		items.add(item);
		return item;
	}

	/**
	 * The first item with that id, null if none.
	 */
	public CanvasObject getItem(int id) {
		for (CanvasObject item : items) {
			if (item.id == id) return item;
		}
		return null;
	}

	@Override
	public void draw(Canvas canvas) {
		if (background != null) background.draw(canvas);
		for (CanvasObject item : items) {
			if (item.visible) item.draw(canvas);
		}
	}
}
