package com.quavinor.simpay;

/**
 * Login settings that the screens read; Prefs.init loads them.
 */
public class LoginScreen {
	/** "0": the normal layout; anything else: its _big twin. */
	public static String layoutMode = "0";
	/** true asks for portrait in every screen. */
	public static boolean portraitMode = false;
	public static String videoSetting = "0";
	public static boolean productFileCached = false;
}
