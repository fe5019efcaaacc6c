/*
 * Checks the layout arithmetic, the button hit test and what the game scene draws, using
 * Robolectric with native graphics so that bitmaps hold real pixels. Layout checks build panels
 * directly; the rest open the game screen through GameScreen, pause it so the game thread stops,
 * and draw the scene into a bitmap to compare pixels with the source images.
 */
package com.zalvavan.android.niget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.zalvavan.android.niget.GameScreen.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CanvasTest {
	/**
	 * The game thread lives in a static field of Main, so one left running would carry into the
	 * next test.
	 */
	@After
	public void stopThread() {
		Main.interruptThread();
	}

	@Test
	public void sizesFollowTheParentTheAspectTheAlignmentAndTheBaseLayout() {
		CanvasPanel screen = new CanvasPanel(1, null);
		screen.setSize(0, 0, 480, 800);
		CanvasPanel display = (CanvasPanel) screen.addItem(new CanvasPanel(2, screen));
		display.setSize(0, 0.5f, 1.0f, 0.5f);
		assertBounds(display, 0, 400, 480, 400);

		CanvasPanel lcd = (CanvasPanel) display.addItem(new CanvasPanel(3, display));
		lcd.aspect = 0.75f;
		lcd.setAlign(2, 2);
		// The aspect takes the height from the width: 480 * 0.5 = 240 wide, 240 * 0.75 = 180 high;
		// centred, left is (480 - 240) / 2 = 120 and top is 400 + (400 - 180) / 2 = 510.
		lcd.setSize(0, 0, 0.5f, 0);
		assertBounds(lcd, 120, 510, 240, 180);

		CanvasPanel right = new CanvasPanel(4, display);
		right.setAlign(3, 3);
		// Right and bottom alignment push the 120 by 100 box to 480 - 120 = 360 and 400 + 400 -
		// 100 = 700.
		right.setSize(0, 0, 0.25f, 0.25f);
		assertBounds(right, 360, 700, 120, 100);

		CanvasPanel item = new CanvasPanel(5, lcd);
		// On the 240 by 180 lcd a 480 by 360 base makes each unit half a pixel: left 120 + 40 *
		// 240 / 480 = 140, top 510 + 60 * 180 / 360 = 540, size 120 by 45.
		item.setLayout(480, 360, 40, 60, 240, 90);
		assertBounds(item, 140, 540, 120, 45);
		assertEquals(lcd, display.getItem(3));
	}

	private static void assertBounds(CanvasObject o, int left, int top, int width, int height) {
		assertEquals(left, o.left);
		assertEquals(top, o.top);
		assertEquals(width, o.width);
		assertEquals(height, o.height);
	}

	@Test
	public void aTouchPressesTheButtonUnderItOnlyUntilCleared() {
		GameScreen g = new GameScreen(R.id.style1).stopped();
		ButtonList buttons = (ButtonList) get(g.scene, "buttons");
		CanvasButton left = g.button(LEFT);
		// The bottom-left pixel inside the button hits, while one pixel left of it or at top +
		// height misses, as contains leaves the right and bottom edges out.
		assertEquals(LEFT, buttons.pressed(left.left + 1, left.top + left.height - 1));
		assertTrue(left.pressed);
		assertEquals(0, buttons.pressed(left.left - 1, left.top));
		assertEquals(0, buttons.pressed(left.left, left.top + left.height));
		buttons.clearPressed();
		assertFalse(left.pressed);
	}

	@Test
	public void eachStyleLaysOutEveryButtonInsideTheViewAndTouchesReachIt() {
		int[] styles = { R.id.style1, R.id.style2, R.id.style3 };
		for (int style : styles) {
			GameScreen g = new GameScreen(style).stopped();
			Bitmap screen = draw(g);
			for (int id = LEFT; id <= RANKING; id++) {
				CanvasButton b = g.button(id);
				assertTrue(b.width > 0 && b.height > 0);
				assertTrue(b.left >= 0 && b.left + b.width <= g.view.getWidth());
				assertTrue(b.top >= g.view.getHeight() / 2 && b.top + b.height <= g.view.getHeight());
				// Pixel (2, 2) of the screen matches the button image's own pixel there, so the
				// button is drawn at its bounds and nothing covers that corner.
				assertEquals(b.image.getPixel(2, 2), screen.getPixel(b.left + 2, b.top + 2));
			}
			g.touch(GAME_A);
			g.touch(RIGHT);
			g.frames(1);
			assertEquals(MODE_GAMEA, g.mode());
			// One RIGHT touch after the game starts moves the catcher from column 0 to 1, so
			// touches reach the scene in each style.
			assertEquals(1, ((Get) get(g.scene, "getter")).posX);
		}
	}

	@Test
	public void theIdleLcdDrawsEachImageAtItsPlaceWith8888() {
		GameScreen g = new GameScreen(R.id.style2).stopped();
		Bitmap screen = draw(g);
		CanvasPanel lcd = (CanvasPanel) get(g.scene, "lcp");
		CanvasImage[][] ni1 = (CanvasImage[][]) get(g.scene, "ni1");
		CanvasImage[][] ni2 = (CanvasImage[][]) get(g.scene, "ni2");
		CanvasImage[] catcher = (CanvasImage[]) get(g.scene, "getImg");
		for (int x = 0; x < 4; x++) {
			assertShows(screen, ni1[x][0]);
			assertShows(screen, ni2[x][4]);
			assertShows(screen, catcher[x]);
		}
		for (int id : new int[] { 3, 5, 6, 7 }) assertShows(screen, (CanvasImage) lcd.getItem(id));
		// the words MISS, GAME A and GAME B
		for (int id : new int[] { 4, 8, 9 }) {
			CanvasObject word = lcd.getItem(id);
			assertTrue(darkPixels(screen, word.left, word.top, word.width, word.height) > 0);
		}

		// lcd_top, drawn last: its top edge only
		CanvasImage top = (CanvasImage) lcd.getItem(2);
		assertEquals(top.image.getPixel(0, 0), screen.getPixel(top.left + top.width / 2, top.top));
		assertNotEquals(top.image.getPixel(0, 0), screen.getPixel(top.left + top.width / 2, top.top + top.height / 2));

		// an 8 in each of the four score places
		CanvasImage digit = ((CanvasImage[]) get(g.scene, "scrImg"))[8];
		for (int place = 0; place < 4; place++) {
			// Places step left from the ones digit by 1.2 digit widths, so with a width of 10
			// place 3 starts 36 pixels left; each needs more dark pixels than the digit is wide.
			int left = digit.left - (int) (digit.width * 1.2 * place);
			assertTrue(darkPixels(screen, left, digit.top, digit.width, digit.height) > digit.width);
		}

		// a game with no NI yet: the panel leaves the hidden cells out
		g.touch(GAME_A);
		g.frames(1);
		CanvasImage back = (CanvasImage) lcd.getItem(1);
		// After game A starts, the centre of cell ni1[1][0] shows the background's first pixel
		// instead of the idle image.
		assertEquals(back.image.getPixel(0, 0), pixelAt(draw(g), ni1[1][0]));
	}

	@Test
	public void aPressedButtonShowsItsPressedImage() {
		GameScreen g = new GameScreen(R.id.style3).stopped();
		CanvasButton b = g.button(RANKING);
		int normal = draw(g).getPixel(b.left + 2, b.top + 2);
		b.pressed = true;
		int pressed = draw(g).getPixel(b.left + 2, b.top + 2);
		assertNotEquals(normal, pressed);
	}

	private static Bitmap draw(GameScreen g) {
		// An ARGB_8888 bitmap the size of the view, so pixels read back compare directly with
		// those of the images.
		Bitmap screen = Bitmap.createBitmap(g.view.getWidth(), g.view.getHeight(), Bitmap.Config.ARGB_8888);
		g.scene.draw(new Canvas(screen));
		return screen;
	}

	private static int pixelAt(Bitmap screen, CanvasObject o) {
		return screen.getPixel(o.left + o.width / 2, o.top + o.height / 2);
	}

	private static void assertShows(Bitmap screen, CanvasImage img) {
		int expected = img.image.getPixel(img.image.getWidth() / 2, img.image.getHeight() / 2);
		assertEquals(expected, pixelAt(screen, img));
	}

	/**
	 * Counts pixels in the box whose red, green and blue sum below 150; RGB (40, 40, 40) sums to
	 * 120 and counts.
	 */
	private static int darkPixels(Bitmap screen, int left, int top, int width, int height) {
		int n = 0;
		for (int x = left; x < left + width; x++) {
			for (int y = top; y < top + height; y++) {
				int c = screen.getPixel(x, y);
				if (Color.red(c) + Color.green(c) + Color.blue(c) < 150) n++;
			}
		}
		return n;
	}
}
