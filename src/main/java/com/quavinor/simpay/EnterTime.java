package com.quavinor.simpay;

import android.app.Activity;

/**
 * Asks for the time range of a report.
 */
public class EnterTime extends Activity {
	static String reportTitle;

	public static void setReportTitle(String title) {
		reportTitle = title;
	}
}
