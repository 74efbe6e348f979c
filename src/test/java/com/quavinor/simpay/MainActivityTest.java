/*
 * Runs the whole launch path through the launcher helper. It checks that the path ends on
 * NewMainScreen with SaleFragment in the sale tab, and that the category grid shows its labels in
 * file order.
 */
package com.quavinor.simpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.technoprepay.uniquepos.R;

import host.Launcher;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Screens.reset();
	}

	@Test
	public void launcherEndsOnTheSaleScreenWithTheVisibleCategories() throws Exception {
		Activity screen = Launcher.launch();

		assertTrue(screen instanceof NewMainScreen);
		assertTrue(Screens.fragment((NewMainScreen) screen, "sale") instanceof SaleFragment);
		// ProductFileHandlerTest counts seven categories in the shipped file, but with no extra
		// settings the grid lists these four.
		assertEquals(Arrays.asList("Coffee", "Bakery", "Request DirectPay", "Single"),
				Screens.labels((GridView) screen.findViewById(R.id.gridView1)));
	}
}
