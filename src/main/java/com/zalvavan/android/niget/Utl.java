/*
 * Static helpers: lenient number parsing, list-to-array conversion, date formatting and
 * differences, resource lookups, dp/px conversion, bitmap caching, point-to-point angles and
 * banner ad setup. Each getFormatDate call builds a fresh SimpleDateFormat, either from yyyy-MM-dd
 * or from the system pattern.
 */
package com.zalvavan.android.niget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utl {

	/**
	 * Keeps only digits and dots of the string and parses the result, 0 if not a number.
	 */
	public static double trimDouble(String str) {
		// Keeps only digits and dots, so "$12.50" gives 12.5 and "-5" gives 5. "1.2.3" or an input
		// with no digits fails to parse and gives 0.
		String tmp = "";
		for (int i=0; i<str.length(); i++ ) {
			if (isNumeric(str.charAt(i)) || str.charAt(i) == '.') {
				tmp += String.valueOf(str.charAt(i));
			}
		}
		return isDouble(tmp)? Double.parseDouble(tmp):0;
	}

	public final static boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			return true;

		} catch (NumberFormatException e) {
			return false;
		}
	}

	public final static boolean isNumeric(char value) {
		return Character.isDigit(value);
	}

	public static String[] arrayToString(ArrayList<String> lst) {
		String[] arrRet = new String[lst.size()];
		for (int i=0; i<lst.size(); i++) {
			// A null element throws NullPointerException here.
			arrRet[i] = lst.get(i).toString();
		}
		return arrRet;
	}

	public static CharSequence[] arrayToCharSequence(ArrayList<String> lst) {
		CharSequence[] arrRet = new CharSequence[lst.size()];
		for (int i=0; i<lst.size(); i++) {
			arrRet[i] = lst.get(i).toString();
		}
		return arrRet;
	}

	public static int[] arrayToInt(ArrayList<Integer> lst) {
		int[] arrRet = new int[lst.size()];
		for (int i=0; i<lst.size(); i++) {
			// Unboxing a null element throws NullPointerException.
			arrRet[i] = lst.get(i);
		}
		return arrRet;
	}

	public static double[] arrayTodouble(ArrayList<Double> lst) {
		double[] arrRet = new double[lst.size()];
		for (int i=0; i<lst.size(); i++) {
			arrRet[i] = lst.get(i);
		}
		return arrRet;
	}

	public static ArrayList<Integer> intToArray(int[] lst) {
		ArrayList<Integer> lstRet = new ArrayList<Integer>();
		for (int i=0; i<lst.length; i++) {
			lstRet.add(lst[i]);
		}
		return lstRet;
	}

	public static String join(String[] arry, String with)
	{
		StringBuffer buf = new StringBuffer();
		for (String s : arry) {
			// The separator goes only between items: {"a","b"} with "," gives "a,b". Because the
			// check uses the buffer length, a leading empty item gets no separator, so {"","b"}
			// gives "b".
			if (buf.length() > 0) buf.append(with);
			buf.append(s);
		}
		return buf.toString();
	}

	final static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Date format pattern of the system settings, DEFAULT_DATE_FORMAT if none is set.
	 */
	public static final String getDateFormatPattern(Context context)
	{
		String pattern =
			android.provider.Settings.System.getString(
				context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
		// Settings returns null when no date format is set.
		if (pattern == null)
			return DEFAULT_DATE_FORMAT;

		return pattern;
	}

	public static final SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	}
	public static final SimpleDateFormat getDateFormat(Context context)
	{
		return new SimpleDateFormat(getDateFormatPattern(context));
	}

	public static String getFormatDate(Date date)
	{
		// Uses the fixed yyyy-MM-dd pattern, not the system setting.
		return getDateFormat().format(date);
	}
	public static String getFormatDate(Context context, Date date)
	{
		return getDateFormat(context).format(date);
	}

	public static String getFormatDate(String format, Date date){
		final DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	public static int differenceDays(Date date1, Date date2)
	{
		long datetime1 = date1.getTime();
		long datetime2 = date2.getTime();
		long one_date_time = 1000*60*60*24;
		// Integer division truncates toward zero: 36 hours apart gives 1 and -36 hours gives -1.
		// The sign follows date1 minus date2.
		long diffDays = (datetime1 - datetime2)/one_date_time;
		return (int)diffDays;
	}

	public static int differenceMonths(Date date1, Date date2)
	{
		// Counts only calendar month steps. If date1 is one year later with getMonth 1 and date2
		// has getMonth 10, the result is 12 + (1 - 10) = 3, whatever the days.
		long diffMonths = (date1.getYear()-date2.getYear())*12 +
			(date1.getMonth()-date2.getMonth());
		return (int)diffMonths;
	}

	public static String getString(Context context, int id){
		return context.getResources().getString(id);
	}

	public static int getID(Context context, String name){
		// getIdentifier returns 0 when no resource has that name.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getID(Context context, String type, String name){
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getDpToPx(Resources r, float dp){
		float scale = r.getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 11 dp at density 1.5 is 16.5, giving 17.
		return (int)(dp * scale + 0.5f);
	}

	public static int getPxToDp(Resources r, int px){
		float scale = r.getDisplayMetrics().density;
		// Truncates instead of rounding: 61 px at density 3 gives 20.
		return (int)(px / scale);
	}

	public static Bitmap getImage(Resources r, int id, Bitmap image){
		// Decodes only when the passed bitmap is null, so a caller can keep the result as a cache.
		return image == null ? BitmapFactory.decodeResource(r, id) : image;
	}

	public static Rect getRect(Bitmap image){
		return new Rect(0,0,image.getWidth(),image.getHeight());
	}

	/**
	 * Angle in degrees (0 to 360) from point (bx, by) to point (tx, ty).
	 */
	public static float getDegrees(float bx, float by, float tx, float ty) {
		float x = tx - bx;
		float y = ty - by;
		float degree = 0;
		try {
			// atan2 gives radians from -π to π. After the negative shift below, a positive dy with
			// zero dx gives 90, a negative dx with zero dy gives 180, and a negative dy gives 270.
			degree = (float) Math.atan2(y, x);

			// atan2 yields NaN only for NaN input, which is mapped to 90.
			if(Float.isNaN(degree)) {
				degree = 90;
			} else {
				degree = (float) Math.toDegrees(degree);
			}
		} catch(Exception e) {}

		if(degree < 0) {
			degree += 360;
		}
		return degree;
	}

	/**
	 * Adds a banner AdView to the layout with the given id and starts loading an ad.
	 */
	public static AdView setAdview(Activity view, int id, String unitid) {
		// The view with this id must be a LinearLayout. The AdView is added to it before loadAd
		// starts the request.
		final LinearLayout admob = view.findViewById(id);
		AdView ret =  new AdView(view);
		ret.setAdUnitId(unitid);
		ret.setAdSize(AdSize.BANNER);
		admob.addView(ret);
		AdRequest adRequest = new AdRequest.Builder().build();
		ret.loadAd(adRequest);

		return ret;
	}
}
