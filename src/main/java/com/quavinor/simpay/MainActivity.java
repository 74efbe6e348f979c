package com.quavinor.simpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: starts NewMainScreen through the shared intent that every screen retargets, and
 * finishes.
 */
public class MainActivity extends Activity {
	public static Intent sharedIntent = new Intent();
	public static boolean backgroundAllowed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedIntent.setClass(this, NewMainScreen.class);
		startActivity(sharedIntent);
		finish();
	}
}
