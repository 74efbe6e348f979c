package com.quavinor.simpay;

/**
 * Which screen comes next.
 */
public class ScreenState {
	public static int nextScreen;
}
