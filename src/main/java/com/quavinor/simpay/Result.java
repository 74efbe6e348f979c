package com.quavinor.simpay;

import android.app.Activity;

/**
 * Shows the result of a report or a payment.
 */
public class Result extends Activity {
	public static String extraValue;
	static int reportType;

	public static void setReportType(int type) {
		reportType = type;
	}
}
