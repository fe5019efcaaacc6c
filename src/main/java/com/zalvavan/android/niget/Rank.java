/*
 * One ranking entry, either left empty or read by column name from the current row of a Cursor.
 */
package com.zalvavan.android.niget;

import android.database.Cursor;

import java.util.Date;

public class Rank {
    public int rank = 0;
    public int userid = 0;
    public String name = "";
    public Date date;
    public int mode = 1;
    public int score = 0;

    public Rank() {
    }

    public Rank(Cursor cur, int rank) {
    	this.rank = rank;
    	this.userid = cur.getInt(cur.getColumnIndex("userid"));
    	this.name = cur.getString(cur.getColumnIndex("name"));
    	// setdate is read as seconds and scaled to milliseconds: 1,500 becomes 1,500,000.
    	this.date = new Date(cur.getLong(cur.getColumnIndex("setdate")) * 1000);
    	this.mode = cur.getInt(cur.getColumnIndex("mode"));
    	this.score = cur.getInt(cur.getColumnIndex("score"));
    }
}
