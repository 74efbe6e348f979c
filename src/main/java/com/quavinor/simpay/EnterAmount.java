/*
 * The amount-entry flags are static, so every screen reads and writes a single copy that lasts for
 * the whole process.
 */
package com.quavinor.simpay;

/**
 * State of the amount entry.
 */
public class EnterAmount {
	public static boolean amountInputActive;
	public static boolean ampmExist;
	public static boolean modifyMode;
	public static boolean repeatMode;
	public static boolean cleared;
	public static boolean pending;
	public static boolean locked;
	public static boolean active;
	public static boolean confirmed;
}
