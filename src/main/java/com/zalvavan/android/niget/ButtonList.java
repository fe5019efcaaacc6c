package com.zalvavan.android.niget;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The buttons of the game screen by id, for the touch hit test.
 */
public class ButtonList {
	private final LinkedHashMap<Integer, CanvasButton> buttons = new LinkedHashMap<Integer, CanvasButton>();

	public void addButton(int id, CanvasButton button) {
		buttons.put(id, button);
	}

	/**
	 * Marks the button under (x, y) pressed and returns its id, 0 where there is none.
	 */
	public int pressed(int x, int y) {
		for (Map.Entry<Integer, CanvasButton> e : buttons.entrySet()) {
			if (e.getValue().contains(x, y)) {
				e.getValue().pressed = true;
				return e.getKey();
			}
		}
		return 0;
	}

	public void clearPressed() {
		for (CanvasButton button : buttons.values()) {
			button.pressed = false;
		}
	}
}
