/*
 * Shows the how-to-play screen from its layout resource, logging its creation first.
 */
package com.zalvavan.android.niget;

import android.app.Activity;
import android.os.Bundle;

public class Howto extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		android.util.Log.v("2Get", "onCreate:Howto");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.howto);
	}
}
