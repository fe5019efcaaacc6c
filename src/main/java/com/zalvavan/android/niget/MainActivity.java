/*
 * Hosts the game screen: onCreate sets up sound effects, fills the main layout with a MainView,
 * attaches a banner ad and creates the Handler kept in Main.guiHandler. Thread control is shared
 * with MainView through static Main fields. onPause calls Main.interruptThread, onResume calls
 * Main.startThread only once Main.view is set, and onDestroy releases the sounds and the ad. The
 * back key opens a confirmation dialog instead of leaving directly.
 */
package com.zalvavan.android.niget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {
	public AdView adView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		android.util.Log.v("2Get", "onCreate:MainActivity");

		super.onCreate(savedInstanceState);
		// Hardware volume keys then adjust the music stream, the same stream Sounds plays its
		// effects on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Sounds.init(this);
		// Cleared before the MainView exists, so the first onResume does not start the thread;
		// MainView.surfaceCreated sets it and starts the thread itself.
		Main.view = null;

		setContentView(R.layout.main);

		LinearLayout top = findViewById(R.id.main);

		MainView view = new MainView(this);

		top.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		adView = Utl.setAdview(this, R.id.admob, "ca-app-pub-0000000000000000/0000000000");

		// Created in onCreate, so the Handler is bound to the UI thread's looper.
		Main.guiHandler = new Handler();
	}

	/**
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Neither back-key branch calls super, so the default back action never runs here; only
		// the dialog's Yes button finishes the activity. Showing the dialog on ACTION_UP alone
		// gives one dialog per press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// confirm before leaving the game
			if (event.getAction() == KeyEvent.ACTION_UP) {
				new AlertDialog.Builder(this)
				.setTitle("2Get")
				.setMessage(Utl.getString(this, R.string.exit_msg))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Main.interruptThread();
						MainActivity.this.finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
				return false;
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		android.util.Log.v("2Get", "onPause:MainActivity");

		Main.interruptThread();

		super.onPause();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		android.util.Log.v("2Get", "onResume:MainActivity");
		if (Main.view != null)Main.startThread();
		super.onResume();
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		android.util.Log.v("2Get", "onDestroy:MainActivity");

		Sounds.term();

		if (adView != null){
			adView.destroy();
		}

		super.onDestroy();
	}

	public void onClick(View v) {
		android.util.Log.v("2Get", "onClick:MainActivity");

	}

}
