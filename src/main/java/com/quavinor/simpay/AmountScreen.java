package com.quavinor.simpay;

/**
 * State of the amount screen.
 */
public class AmountScreen {
	public static boolean resetFlag;
	public static boolean clearedFlag;
}
