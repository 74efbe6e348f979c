package com.quavinor.simpay;

/**
 * Whether the sale is of a single item.
 */
public class AmountForSQ {
	public static boolean singleItem;
}
