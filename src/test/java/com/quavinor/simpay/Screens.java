package com.quavinor.simpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import host.MediaStoreProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the app's screens as NewMainScreen hosts them, with the media-store stand-in. */
final class Screens {

	/** Clears what an earlier test left in the app's shared statics. */
	static void reset() {
		MainActivity.sharedIntent = new Intent();
		SaleFragment.productFileXml = null;
		SaleFragment.categories = null;
		SaleFragment.reloadRequested = false;
		System.clearProperty("media.root");
	}

	/** Points the media-store stand-in at a new folder holding only these pictures, in nodleminer/. */
	static void useMedia(String... names) throws IOException {
		File folder = new File(Files.createTempDirectory("media").toFile(), "nodleminer");
		folder.mkdirs();
		for (String name : names) {
			new File(folder, name).createNewFile();
		}
		System.setProperty("media.root", folder.getParent());
	}

	static ActivityController<NewMainScreen> open(int where) {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Intent intent = new Intent().putExtra("where", (short) where);
		ActivityController<NewMainScreen> controller = Robolectric.buildActivity(NewMainScreen.class, intent).setup();
		idle();
		return controller;
	}

	/** Opens the app on its sale tab, as it always starts, then shows the given tab. */
	static NewMainScreen openTab(int tab) {
		NewMainScreen screen = open(0).get();
		NewMainScreen.tabHost.setCurrentTab(tab);
		idle();
		return screen;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment fragment(NewMainScreen screen, String tab) {
		return screen.getSupportFragmentManager().findFragmentByTag(tab);
	}

	/** The label of each tile or row an adapter view holds. */
	static List<String> labels(AdapterView<?> view) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) {
			Object item = view.getItemAtPosition(i);
			labels.add(item instanceof Map ? (String) ((Map<?, ?>) item).get("itemTextShow") : item.toString());
		}
		return labels;
	}

	static Intent nextStarted(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}
}
