/*
 * Robolectric tests that drive the Menu activity by clicking its views, then check what it shows
 * or which intent it starts. Most tests build a fresh activity through openMenu. The app-link test
 * reuses one activity for four clicks. After a style click, the tests read the shared static
 * fields Main.first and Main.style.
 */
package com.zalvavan.android.niget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Menu openMenu() {
		// setup() takes the activity through create, start and resume, so its views exist and
		// their click handlers are attached before any test clicks.
		return Robolectric.buildActivity(Menu.class).setup().get();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void menuOpensWithTextScaledToTheScreenWidth() {
		Menu menu = openMenu();
		// 1080 px wide: 60 px, 20 dp at density 3, shown as 20 sp, 60 px again
		assertEquals(60f, ((Button) menu.findViewById(R.id.btnHowto)).getTextSize(), 0.01f);
		assertEquals(60f, ((Button) menu.findViewById(R.id.btnRank)).getTextSize(), 0.01f);
	}

	@Test
	public void startHidesItselfAndShowsTheStyles() {
		Menu menu = openMenu();
		assertEquals(View.GONE, menu.findViewById(R.id.selectstyle).getVisibility());
		menu.findViewById(R.id.btnStart).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.btnStart).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.selectstyle).getVisibility());
	}

	@Test
	public void eachStyleOpensTheGameWithItsLayout() {
		// Each round builds a new activity, because clicking btnStart hides that button; every
		// style click then starts from the same visible state.
		int[] ids = { R.id.style1, R.id.style2, R.id.style3 };
		for (int i = 0; i < ids.length; i++) {
			Menu menu = openMenu();
			menu.findViewById(R.id.btnStart).performClick();
			// Main.first is static and keeps its value between rounds. Clearing it here means
			// assertTrue passes only if the style click set it.
			Main.first = false;
			menu.findViewById(ids[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			// The style number is the index plus one, so style3 gives 3.
			assertEquals(i + 1, Main.style);
			assertTrue(Main.first);
		}
	}

	@Test
	public void howToPlayOpensTheRules() {
		Menu menu = openMenu();
		menu.findViewById(R.id.btnHowto).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(Howto.class.getName(), next.getComponent().getClassName());
		Howto howto = Robolectric.buildActivity(Howto.class, next).setup().get();
		// The rules text is looked up as the first child of the first child of the content frame,
		// so the test depends on that nesting.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) howto.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(howto.getString(R.string.howto_text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void eachAppLinkViewsItsMarketPage() {
		int[] ids = { R.id.app_ebowling, R.id.app_eputting, R.id.app_factory, R.id.app_choto };
		String[] apps = { "easybowling", "easyputting", "robot", "choto" };
		// One activity serves all four clicks. getNextStartedActivity pops the oldest unread
		// intent, so each check sees only the intent its own click fired.
		Menu menu = openMenu();
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			// The data is the market details prefix plus the package prefix and the app's short
			// name, so "choto" ends in com.zalvavan.android.choto.
			assertEquals("market://details?id=com.zalvavan.android." + apps[i], next.getDataString());
		}
	}
}
