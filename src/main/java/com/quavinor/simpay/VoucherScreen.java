package com.quavinor.simpay;

import android.app.Activity;

/**
 * Shows and prints a voucher or receipt.
 */
public class VoucherScreen extends Activity {
	public static String extraValue;
	public static String footerText;
	public static String voucher;
	public static String uuid;
	public static int receiptType;
}
