package com.quavinor.simpay;

import android.content.Context;
import android.content.SharedPreferences;

import app.square.TransactionBatch;

import com.technoprepay.uniquepos.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's settings, kept in its SharedPreferences, and its files: the product file, shipped in
 * the assets or cached in the files dir, and the events file.
 */
public class Prefs {
	static final String PREFERENCES = "settings";
	static final String PRODUCT_FILE = "products.xml";
	static final String EVENTS_FILE = "events.log";

	public static int[] productImages = { R.drawable.product0, R.drawable.product1, R.drawable.product2 };
	public static int[] categoryImages = { R.drawable.category0, R.drawable.category1, R.drawable.category2 };
	public static boolean reprintRequested = false;
	public static boolean reloadPending = false;
	public static TransactionBatch lastProduct;

	/**
	 * Loads LoginScreen's settings.
	 */
	public static void init(Context context) {
		LoginScreen.layoutMode = pref(context, "layoutMode", "0", true);
		LoginScreen.portraitMode = Boolean.parseBoolean(pref(context, "portraitMode", "false", true));
		LoginScreen.videoSetting = pref(context, "videoSetting", "0", true);
		LoginScreen.productFileCached = Boolean.parseBoolean(pref(context, "productFileCached", "false", true));
	}

	/**
	 * With read true, returns the stored value of key, or value when none is stored; with read
	 * false, stores value under key and returns it.
	 */
	public static String pref(Context context, String key, String value, boolean read) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (read) {
			return settings.getString(key, value);
		}
		settings.edit().putString(key, value).commit();
		return value;
	}

	/**
	 * With useDefault true, reads the product file shipped in the assets; else the named file in
	 * the files dir. Gives "" when it can't be read.
	 */
	public static String readProductFile(Context context, boolean useDefault, String name) {
		try {
			InputStream in = useDefault ? context.getAssets().open(PRODUCT_FILE)
					: new FileInputStream(new File(context.getFilesDir(), name));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean hasFile(Context context, String name) {
		return new File(context.getFilesDir(), name).exists();
	}

	/**
	 * Appends the time, the event's code and its detail as one line to the events file.
	 */
	public static void recordEvent(Context context, int code, String detail) {
		try {
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), EVENTS_FILE), true);
			writer.write(System.currentTimeMillis() + " " + code + " " + detail + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
