/*
 * Lists stored rankings. onCreate loads the lstScore typed array and onDestroy recycles it. Each
 * onResume rebuilds the adapter from Data.loadRanking, so the list refreshes whenever the screen
 * returns. The adapter shows the rank, a formatted date, a mode icon and the score as up to four
 * digit images, looked up by digit in that array.
 */
package com.zalvavan.android.niget;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RankDevice extends ListActivity implements View.OnClickListener {
	/**
	 * Valid only between onCreate and onDestroy; after recycle it must not be read.
	 */
	private TypedArray scores = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_device);
		scores = getResources().obtainTypedArray(R.array.lstScore);
	}
	@Override
	protected void onDestroy() {
		scores.recycle();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();

		android.util.Log.v("2Get", "onResume:");
		// A new adapter on every resume replaces the old list rather than updating it.
		setListAdapter(new rankAdapter(getApplicationContext(), Data.loadRanking(this)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;

		}
	}

	// listview adapter drawing each score with digit images
	private class rankAdapter extends ArrayAdapter<Rank> {

		private LayoutInflater mInflater;

		public rankAdapter(Context context, List<Rank> objects) {
			super(context, 0, objects);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field, and the visibility of each optional digit in both
			// branches below, must be set again.
			convertView = (convertView != null) ? convertView : mInflater
					.inflate(R.layout.rank_row, null);

			// The name is hidden. The rank number and the date in yyyy-MM-dd are filled in, and
			// mode 1 shows icon ma while any other mode shows mb.
			Rank r = getItem(position);
			convertView.findViewById(R.id.name).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.rank)).setText("" + r.rank);
			((TextView) convertView.findViewById(R.id.date)).setText(Utl.getFormatDate(r.date));

			((ImageView) convertView.findViewById(R.id.mode))
				.setImageResource(r.mode == 1 ? R.drawable.ma : R.drawable.mb);

            // Digits come from score%10, /10, /100 and /1000. Score 345 shows 5, 4 and 3 with
            // s1000 hidden. For 10000 or more only the lowest four digits appear, and s1 is set
            // even for a score of 0.
            int i = r.score%10;
            ((ImageView) convertView.findViewById(R.id.s1)).setImageResource(scores.getResourceId(i, 0));

            if (r.score > 9){
                i = (r.score/10)%10;
                convertView.findViewById(R.id.s10).setVisibility(View.VISIBLE);
                ((ImageView) convertView.findViewById(R.id.s10)).setImageResource(scores.getResourceId(i, 0));
            }
            else{
                convertView.findViewById(R.id.s10).setVisibility(View.INVISIBLE);
            }
            if (r.score > 99){
                i = (r.score/100)%10;
                convertView.findViewById(R.id.s100).setVisibility(View.VISIBLE);
                ((ImageView) convertView.findViewById(R.id.s100)).setImageResource(scores.getResourceId(i, 0));
            }
            else{
                convertView.findViewById(R.id.s100).setVisibility(View.INVISIBLE);
            }
            if (r.score > 999){
                i = (r.score/1000)%10;
                convertView.findViewById(R.id.s1000).setVisibility(View.VISIBLE);
                ((ImageView) convertView.findViewById(R.id.s1000)).setImageResource(scores.getResourceId(i, 0));
            }
            else{
                convertView.findViewById(R.id.s1000).setVisibility(View.INVISIBLE);
            }
			return convertView;
		}
	}
}
