package com.quavinor.simpay;

import android.app.Activity;

/**
 * Lists the products of a category.
 */
public class ProductScreen extends Activity {
	public static String productMode;
	public static String currentCode;
	public static int resultCode;
	public static String receiptText;
}
