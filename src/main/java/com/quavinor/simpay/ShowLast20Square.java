package com.quavinor.simpay;

import android.app.Activity;

/**
 * Shows the saved square that was picked.
 */
public class ShowLast20Square extends Activity {

}
