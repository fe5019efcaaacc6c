package com.zalvavan.android.niget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Menu openMenu() {
		return Robolectric.buildActivity(Menu.class).setup().get();
	}

	@Test
	public void menuOpensWithTextScaledToTheScreenWidth() {
		Menu menu = openMenu();
		int width = menu.getWindowManager().getDefaultDisplay().getWidth();
		float expected = Utl.getPxToDp(menu.getResources(), (int) (width / 18f))
				* menu.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(expected, ((Button) menu.findViewById(R.id.btnHowto)).getTextSize(), 0.01f);
		assertEquals(expected, ((Button) menu.findViewById(R.id.btnRank)).getTextSize(), 0.01f);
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
		int[] ids = { R.id.style1, R.id.style2, R.id.style3 };
		for (int i = 0; i < ids.length; i++) {
			Menu menu = openMenu();
			menu.findViewById(R.id.btnStart).performClick();
			Main.first = false;
			menu.findViewById(ids[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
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
		TextView text = (TextView) ((android.view.ViewGroup) howto.findViewById(android.R.id.content)).getChildAt(0)
				.findViewById(View.NO_ID);
		assertTrue(howto.getString(R.string.howto_text).contains("GAME A"));
	}

	@Test
	public void eachAppLinkViewsItsMarketPage() {
		int[] ids = { R.id.app_ebowling, R.id.app_eputting, R.id.app_factory, R.id.app_choto };
		String[] apps = { "easybowling", "easyputting", "robot", "choto" };
		Menu menu = openMenu();
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals("market://details?id=com.zalvavan.android." + apps[i], next.getDataString());
		}
	}
}
