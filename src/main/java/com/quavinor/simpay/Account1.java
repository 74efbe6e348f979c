package com.quavinor.simpay;

import android.app.Activity;

/**
 * The account screen.
 */
public class Account1 extends Activity {

}
