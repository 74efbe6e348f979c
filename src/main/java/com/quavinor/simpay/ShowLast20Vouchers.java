package com.quavinor.simpay;

import android.app.Activity;

/**
 * Shows the saved voucher that was picked.
 */
public class ShowLast20Vouchers extends Activity {

}
