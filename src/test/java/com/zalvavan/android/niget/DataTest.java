/*
 * Checks the ranking store and the ranking screen with Robolectric. Scores go in through Data and
 * come back through loadRanking, and RankDevice is opened from the intent the menu's rank button
 * sends, so the rows its adapter builds can be checked.
 */
package com.zalvavan.android.niget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void scoresOfBothGamesComeBackBestFirstAsStored() {
		// a lies 999 ms past a whole second; stored in seconds, it comes back as 1700000000000 ms.
		Date a = new Date(1700000000999L), b = new Date(1700086400000L);
		Data.addScore(context, 0, a, 1, 30);
		Data.addScore(context, 0, b, 2, 120);
		Data.addScore(context, 0, a, 2, 7);
		List<Rank> ranking = Data.loadRanking(context);
		assertEquals(3, ranking.size());
		// The expected order follows score alone, 120, 30, 7, whatever game and date each row has.
		int[] scores = { 120, 30, 7 }, modes = { 2, 1, 2 };
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, ranking.get(i).rank);
			assertEquals(scores[i], ranking.get(i).score);
			assertEquals(modes[i], ranking.get(i).mode);
		}
		assertEquals(b, ranking.get(0).date);
		assertEquals(1700000000000L, ranking.get(1).date.getTime());
	}

	@Test
	public void anEmptyStoreGivesAnEmptyRanking() {
		// Robolectric gives each test a fresh application, so no scores from another test are
		// present here.
		assertTrue(Data.loadRanking(context).isEmpty());
	}

	private RankDevice openRanking() {
		// The activity is started from the very intent the menu's rank button sent, so the path
		// the user takes is covered.
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.btnRank).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(RankDevice.class, intent).setup().get();
	}

	@Test
	public void rankingRowsShowRankDateGameAndTheScoresDigits() {
		Date date = new Date(1700000000000L);
		Data.addScore(context, 0, date, 2, 1234);
		Data.addScore(context, 0, date, 1, 5);
		ListView list = openRanking().getListView();
		ListAdapter adapter = list.getAdapter();

		View row = adapter.getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.rank)).getText().toString());
		assertEquals(Utl.getFormatDate(date), ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.name).getVisibility());
		assertImage(R.drawable.mb, row, R.id.mode);
		// Score 1234 shows one digit image per place, thousands first: s1, s2, s3, s4.
		int[] places = { R.id.s1000, R.id.s100, R.id.s10, R.id.s1 };
		int[] digits = { R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4 };
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, row.findViewById(places[i]).getVisibility());
			assertImage(digits[i], row, places[i]);
		}

		// the same row view, recycled for a one-digit score of game A
		row = adapter.getView(1, row, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.rank)).getText().toString());
		assertImage(R.drawable.ma, row, R.id.mode);
		assertImage(R.drawable.s5, row, R.id.s1);
		// The three higher places the 1234 row showed must become INVISIBLE for score 5, not stay
		// showing 1, 2 and 3.
		for (int i = 0; i < 3; i++) assertEquals(View.INVISIBLE, row.findViewById(places[i]).getVisibility());
	}

	private static void assertImage(int drawable, View row, int id) {
		// Robolectric's shadow tells which drawable resource the ImageView's image was created
		// from.
		assertEquals(drawable, shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void closeFinishesTheRanking() {
		RankDevice ranking = openRanking();
		ranking.findViewById(R.id.btnClose).performClick();
		assertTrue(ranking.isFinishing());
	}
}
