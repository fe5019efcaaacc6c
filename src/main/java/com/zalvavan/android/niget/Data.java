/*
 * Stores finished game scores in a local SQLite table and reads them back as a ranking list. Each
 * call opens its own database through the helper and closes it in a finally block before
 * returning, so no connection is held between calls.
 */
package com.zalvavan.android.niget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The ranking, stored on the device in SQLite.
 */
final class Data {
	private static final String DB_NAME = "niget.db";
	private static final int DB_VERSION = 1;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// addScore fills the name column with an empty string, and _id grows with each insert,
			// which loadRanking uses to order equal scores.
			db.execSQL("CREATE TABLE ranking (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " userid INTEGER, name TEXT, setdate INTEGER, mode INTEGER, score INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Stores one score; mode is 1 for game A, 2 for game B, and the date is kept in seconds.
	 */
	public static void addScore(Context context, int userid, Date date, int mode, int score) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			// Dividing by 1000 drops the milliseconds, so 1700000000999 ms is stored as
			// 1700000000.
			db.execSQL("INSERT INTO ranking (userid, name, setdate, mode, score) VALUES (?, '', ?, ?, ?)",
					new Object[] { userid, date.getTime() / 1000, mode, score });
		} finally {
			db.close();
		}
	}

	/**
	 * The stored scores, best first, ranked 1, 2, 3 ...
	 */
	public static List<Rank> loadRanking(Context context) {
		List<Rank> ranking = new ArrayList<Rank>();
		SQLiteDatabase db = new Helper(context).getReadableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT userid, name, setdate, mode, score FROM ranking"
					+ " ORDER BY score DESC, _id", null);
			while (cur.moveToNext()) {
				// The rank is the list size before the add plus one, so rows get 1, 2, 3 in query
				// order, and equal scores still get different ranks.
				ranking.add(new Rank(cur, ranking.size() + 1));
			}
			cur.close();
		} finally {
			db.close();
		}
		return ranking;
	}
}
