package com.quavinor.simpay;

/**
 * State of the customer details entry.
 */
public class EnterNameAndEmail {
	public static boolean authorizing;
}
