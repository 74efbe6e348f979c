/*
 * Builds the main screen as a fragment tab host with four tabs and opens on the tab index named by
 * the launching intent's "where" extra, which defaults to 0. The host is kept in a static field so
 * other code can switch tabs. Picking the fourth tab shows no content of its own: it sends the
 * shared intent to SavedSquare and finishes this activity.
 */
package com.quavinor.simpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import app.square.ReportsFragment;
import app.square.SavedProductsFragment;

import com.technoprepay.uniquepos.R;

/**
 * The main screen: tab 0 sale, 1 saved products, 2 reports, 3 saved squares, which opens
 * SavedSquare. It opens on the tab the "where" extra names.
 */
public class NewMainScreen extends FragmentActivity {
	public static FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabHost = new FragmentTabHost(this);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.addTab(tabHost.newTabSpec("sale").setIndicator(getString(R.string.tab_sale)), SaleFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("saved").setIndicator(getString(R.string.tab_saved)),
				SavedProductsFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("reports").setIndicator(getString(R.string.tab_reports)),
				ReportsFragment.class, null);
		// The tab host needs a fragment class for every tab, but choosing this tab is handled by
		// the change listener below.
		tabHost.addTab(tabHost.newTabSpec("squares").setIndicator(getString(R.string.tab_squares)), Fragment.class,
				null);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("squares")) {
					// The one shared intent is reused, so any extras other screens put on it go
					// along to SavedSquare.
					Intent intent = MainActivity.sharedIntent;
					intent.setClass(NewMainScreen.this, SavedSquare.class);
					startActivity(intent);
					finish();
				}
			}
		});
		// This runs after the listener is set, and tab 0 is already current after the first
		// addTab. So a "where" of 3 fires the listener and goes straight to SavedSquare, while 0
		// fires nothing.
		tabHost.setCurrentTab(getIntent().getShortExtra("where", (short) 0));
		setContentView(tabHost);
	}
}
