package com.quavinor.simpay;

/**
 * Values of the payment being confirmed.
 */
public class Confirm {
	public static String paymentType;
	public static String discountValue;
	public static String productCode;
}
