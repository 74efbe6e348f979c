/*
 * Opens the reports tab (index 2) of NewMainScreen and checks its seven rows. The first row starts
 * Result directly, the next five start EnterTime with their own report type and title, and the
 * last requests a reprint through VoucherScreen. It also checks that row text size and requested
 * orientation follow the stored layoutMode and portraitMode. Finally, it checks that showing the
 * tab with an empty category list restarts the app.
 */
package com.quavinor.simpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.technoprepay.uniquepos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportsFragmentTest {

	@Before
	public void setUp() {
		Screens.reset();
	}

	private static NewMainScreen openReports() {
		return Screens.openTab(2);
	}

	private static ListView reports(NewMainScreen screen) {
		return (ListView) Screens.fragment(screen, "reports").getView().findViewById(R.id.myList);
	}

	@Test
	public void eachReportRowOpensItsReport() {
		NewMainScreen screen = openReports();
		ListView list = reports(screen);
		assertEquals(7, list.getCount());

		list.performItemClick(null, 0, 0);
		assertEquals(Result.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
		assertEquals(16, Result.reportType);

		// Report types for rows 1 to 5, in order. Each type lands in Result.reportType, and the
		// row's label becomes EnterTime's title.
		int[] types = { 15, 13, 72, 71, 73 };
		for (int row = 1; row <= 5; row++) {
			list.performItemClick(null, row, row);
			assertEquals(EnterTime.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
			assertEquals(types[row - 1], Result.reportType);
			assertEquals(list.getItemAtPosition(row), EnterTime.reportTitle);
		}

		// The flag is cleared first, so the assertion proves the last row set it.
		Prefs.reprintRequested = false;
		list.performItemClick(null, 6, 6);
		assertEquals(VoucherScreen.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
		assertTrue(Prefs.reprintRequested);
	}

	@Test
	public void rowLayoutAndOrientationFollowTheLoginSettings() {
		NewMainScreen normal = openReports();
		ListView list = reports(normal);
		float normalSize = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.row_text)).getTextSize();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, normal.getRequestedOrientation());

		Screens.reset();
		// Both settings are written to SharedPreferences, where Prefs.init reads them, so the
		// reopened screen uses 24sp rows and asks for portrait.
		Prefs.pref(RuntimeEnvironment.getApplication(), "layoutMode", "1", false);
		Prefs.pref(RuntimeEnvironment.getApplication(), "portraitMode", "true", false);
		NewMainScreen big = openReports();
		list = reports(big);
		float bigSize = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.row_text)).getTextSize();
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, big.getResources().getDisplayMetrics()),
				bigSize, 0.01);
		assertTrue(bigSize > normalSize);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, big.getRequestedOrientation());
	}

	@Test
	public void resumingWithNoCategoriesRestartsTheApp() {
		NewMainScreen screen = Screens.open(0).get();
		Screens.nextStarted(screen);
		// Emptying SaleFragment's static category list makes a switch to the reports tab start
		// MainActivity and finish this screen.
		SaleFragment.categories.clear();

		NewMainScreen.tabHost.setCurrentTab(2);
		Screens.idle();

		Intent restart = Screens.nextStarted(screen);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
