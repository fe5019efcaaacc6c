/*
 * Checks the Utl helpers: number trimming, joining, day and month differences, dp and pixel
 * conversion, angles and date formatting. The tests run under Robolectric so that real Resources
 * with a chosen screen density exist.
 */
package com.zalvavan.android.niget;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtlTest {

	@Test
	public void trimDoubleKeepsDigitsAndDots() {
		// Letters are dropped and "1.2" is kept. The minus sign is dropped too, giving 5. Text
		// with two dots, or with no digits, gives 0.
		assertEquals(1.2, Utl.trimDouble("a1.b2"), 0);
		assertEquals(5, Utl.trimDouble("-5"), 0);
		assertEquals(0, Utl.trimDouble("1.2.3"), 0);
		assertEquals(0, Utl.trimDouble("none"), 0);
	}

	@Test
	public void joinPutsTheSeparatorBetweenItemsOnly() {
		assertEquals("a, b, c", Utl.join(new String[] { "a", "b", "c" }, ", "));
		// An empty array gives an empty string with no separator.
		assertEquals("", Utl.join(new String[0], ", "));
	}

	@Test
	public void differencesCountWholeDaysAndCalendarMonths() {
		// A fixed instant keeps the result independent of the current time.
		Date base = new Date(1700000000000L);
		long h36 = 36L * 60 * 60 * 1000;
		// Thirty-six hours is 1.5 days. The results 1 and -1 show truncation toward zero.
		assertEquals(1, Utl.differenceDays(new Date(base.getTime() + h36), base));
		assertEquals(-1, Utl.differenceDays(new Date(base.getTime() - h36), base));
		Date jan31 = new GregorianCalendar(2024, 0, 31).getTime();
		Date feb1 = new GregorianCalendar(2024, 1, 1).getTime();
		Date mar1 = new GregorianCalendar(2025, 2, 1).getTime();
		// From a month's last day to the next month's first day counts as one month. Thirteen more
		// calendar months on, the count is 14, so months are counted by calendar fields, not
		// elapsed time.
		assertEquals(1, Utl.differenceMonths(feb1, jan31));
		assertEquals(14, Utl.differenceMonths(mar1, jan31));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void dpAndPxConvertBothWaysAtTheScreensDensity() {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		// At density 3, 60 px gives 20 dp and 65 px gives 21 (21.67 truncated). 20 dp gives 60 px,
		// and 1.5 dp gives 4.5, which becomes 5.
		assertEquals(20, Utl.getPxToDp(r, 60));
		assertEquals(21, Utl.getPxToDp(r, 65));
		assertEquals(60, Utl.getDpToPx(r, 20));
		assertEquals(5, Utl.getDpToPx(r, 1.5f));
	}

	@Test
	public void degreesRunFromZeroTo360() {
		// Offsets of -1 and 1 in the last argument give 270 and 90, so results stay between 0 and
		// 360. Identical points give 0.
		assertEquals(270, Utl.getDegrees(0, 0, 0, -1), 0.001);
		assertEquals(90, Utl.getDegrees(0, 0, 0, 1), 0.001);
		assertEquals(0, Utl.getDegrees(1, 1, 1, 1), 0.001);
	}

	@Test
	public void datesFormatAsYearMonthDay() {
		// A late evening time still formats as that same day, with only the date part kept.
		assertEquals("2024-01-31", Utl.getFormatDate(new GregorianCalendar(2024, 0, 31, 23, 59).getTime()));
	}
}
