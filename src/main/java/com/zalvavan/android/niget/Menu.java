/*
 * Title menu: scales two button labels to the screen width and reveals the style choice when Start
 * is pressed. Each style button launches MainActivity with the chosen style stored in static Main
 * fields. Four other buttons open app store listings through market URIs.
 */
package com.zalvavan.android.niget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Menu extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		android.util.Log.v("2Get", "onCreate:Menu");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu);

		// One eighteenth of the width in pixels is converted to dp and passed to setTextSize,
		// which reads sp: width 1080 at density 3 gives 60 px, then 20.
		float textsize = Utl.getPxToDp(getResources(), (int)(getWindowManager().getDefaultDisplay().getWidth()/18f));
		((Button)findViewById(R.id.btnHowto)).setTextSize(textsize);
		((Button)findViewById(R.id.btnRank)).setTextSize(textsize);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHowto:
			startActivity(new Intent(Menu.this, Howto.class));
			break;

		case R.id.btnRank:
			startActivity(new Intent(Menu.this, RankDevice.class));
			break;

		case R.id.btnStart:
			// Start stays hidden and the style buttons stay shown until the activity is recreated.
			findViewById(R.id.btnStart).setVisibility(View.GONE);
			findViewById(R.id.selectstyle).setVisibility(View.VISIBLE);
			break;

		case R.id.style1:
		{
			Intent intent = new Intent(Menu.this,MainActivity.class);
			// The Intent carries no extras, so the style and the first flag reach the game only
			// through Main and must be set before startActivity.
			Main.style = 1;
			Main.first = true;
			startActivity(intent);
		}
			break;

		case R.id.style2:
		{
			Intent intent = new Intent(Menu.this,MainActivity.class);
			Main.style = 2;
			Main.first = true;
			startActivity(intent);
		}
			break;

		case R.id.style3:
		{
			Intent intent= new Intent(Menu.this, MainActivity.class);
			Main.style = 3;
			Main.first = true;
			startActivity(intent);
		}
			break;

		case R.id.app_ebowling:
		{
			// ACTION_VIEW on a market URI is handled by the installed store app.
			Uri uri = Uri.parse("market://details?id=com.zalvavan.android.easybowling");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
			break;
		case R.id.app_eputting:
		{
			Uri uri = Uri.parse("market://details?id=com.zalvavan.android.easyputting");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
			break;
		case R.id.app_factory:
		{
			Uri uri = Uri.parse("market://details?id=com.zalvavan.android.robot");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
			break;

		case R.id.app_choto:
		{
			Uri uri = Uri.parse("market://details?id=com.zalvavan.android.choto");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
			break;

		}
	}

}
