/*
 * Robolectric tests for the saved-products fragment on the main screen's second tab and for the
 * separate SavedSquare activity, both fed by the media-store provider that Screens registers. Each
 * test starts from the statics that setUp clears, opens a fresh screen, and reads tile labels from
 * its grid. It then clicks tiles, buttons or keys and checks the next started intent and the
 * static selection fields the screen leaves behind.
 */
package com.quavinor.simpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import app.square.SavedProductsFragment;

import com.technoprepay.uniquepos.R;

import host.MediaStoreProvider;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SavedScreensTest {

	@Before
	public void setUp() {
		// Without this, a media.root folder set by useMedia or SaleFragment state from an earlier
		// test would change the tiles later tests see.
		Screens.reset();
	}

	private static NewMainScreen openSaved() {
		// Opens the app on tab 0 as it starts, switches to tab 1 and idles the main looper so the
		// fragment tagged "saved" has its view.
		return Screens.openTab(1);
	}

	private static GridView grid(NewMainScreen screen) {
		return (GridView) Screens.fragment(screen, "saved").getView().findViewById(R.id.gridView1);
	}

	private static void assertOpensHomeTab(Intent intent) {
		assertEquals(NewMainScreen.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes an intent that lacks the "where" extra fail, not pass as tab 0.
		assertEquals(0, intent.getShortExtra("where", (short) -1));
	}

	@Test
	public void savedProductsShowTheMatchedPicturesAndOpenTheVoucher() {
		NewMainScreen screen = openSaved();
		GridView grid = grid(screen);
		// the price is cut from the picture's name; the unmatched picture gives an Unknown tile
		assertEquals(Arrays.asList("Cheesecake\n$6.00", "Espresso\n$4.50", "Green Tea\n$3.50", "Unknown\n$9.90"),
				Screens.labels(grid));

		// Position 2 is the Green Tea tile, whose file TEA000000000N000_3.5.JPG gives its $3.50
		// label.
		grid.performItemClick(null, 2, 2);
		assertEquals(ShowLast20Vouchers.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
		assertTrue(SavedProductsFragment.selectedImagePath.endsWith("nodleminer/TEA000000000N000_3.5.JPG"));

		((SavedProductsFragment) Screens.fragment(screen, "saved")).plusButton.performClick();
		assertOpensHomeTab(Screens.nextStarted(screen));
	}

	private static float titleSize(NewMainScreen screen) {
		return ((TextView) Screens.fragment(screen, "saved").getView().findViewById(R.id.textView2)).getTextSize();
	}

	@Test
	public void savedProductsLayoutFollowsLayoutModeAndOrientation() {
		float normal = titleSize(openSaved());

		// Clears the statics again so the second screen starts fresh, with only the layoutMode
		// preference changed.
		Screens.reset();
		Prefs.pref(RuntimeEnvironment.getApplication(), "layoutMode", "1", false);
		NewMainScreen big = openSaved();
		// With layoutMode "1" the title must be exactly 24sp converted to pixels for this display,
		// within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, big.getResources().getDisplayMetrics()),
				titleSize(big), 0.01);
		assertTrue(titleSize(big) > normal);
	}

	@Test
	@Config(qualifiers = "land")
	public void savedProductsInLandscapeUseTheLandscapeLayout() {
		// The "land" qualifier makes Robolectric load landscape resources, whose grid has 5
		// columns.
		assertEquals(5, grid(openSaved()).getNumColumns());
	}

	@Test
	public void searchShowsOnlyTheMatchingNamesAndSubmitHidesTheKeyboard() {
		NewMainScreen screen = openSaved();
		SearchView search = (SearchView) Screens.fragment(screen, "saved").getView().findViewById(R.id.searchView);
		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The upper-case query still leaves only Green Tea.
		search.setQuery("TEA", false);
		assertEquals(Arrays.asList("Green Tea\n$3.50"), Screens.labels(grid(screen)));

		search.setQuery("", false);
		assertEquals(4, grid(screen).getCount());

		// Showing the keyboard first means the final check proves that submitting the query hid
		// it, not that it was never shown.
		keyboard.showSoftInput(search, 0);
		search.setQuery("cake", true);
		assertEquals(Arrays.asList("Cheesecake\n$6.00"), Screens.labels(grid(screen)));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	private static GridView squaresGrid(SavedSquare squares) {
		// SavedSquare is its own activity, so the grid is looked up on it directly, not inside a
		// fragment.
		return (GridView) squares.findViewById(R.id.gridView1);
	}

	private static SavedSquare openSquares() {
		// SavedSquare is built directly, not through Screens.open, so the provider is registered
		// here.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		return Robolectric.buildActivity(SavedSquare.class).setup().get();
	}

	@Test
	public void savedScreensShowPicturesWithALowerCaseExtensionAndSkipShortNames() throws Exception {
		// The provider reads media.root on each query, so both screens see only these two files;
		// TEA.JPG gives no tile.
		Screens.useMedia("COF000000000S000_4.5.jpg", "TEA.JPG");
		assertEquals(Arrays.asList("Espresso\n$4.50"), Screens.labels(grid(openSaved())));
		assertEquals(Arrays.asList("Espresso\n$4.50"), Screens.labels(squaresGrid(openSquares())));
	}

	@Test
	public void savedSquaresShowTheMatchedPicturesAndOpenTheSquare() {
		SavedSquare squares = openSquares();
		GridView grid = squaresGrid(squares);
		assertEquals(Arrays.asList("Cheesecake\n$6.00", "Espresso\n$4.50", "Green Tea\n$3.50", "Unknown\n$9.90"),
				Screens.labels(grid));

		// Position 0 is the Cheesecake tile, whose file CAK000000000N000_6.0.JPG gives $6.00.
		grid.performItemClick(null, 0, 0);
		assertEquals(ShowLast20Square.class.getName(), Screens.nextStarted(squares).getComponent().getClassName());
		assertTrue(SavedSquare.selectedImagePath.endsWith("nodleminer/CAK000000000N000_6.0.JPG"));
		assertEquals("https://shop.example/cake", SavedSquare.selectedWeb);
		assertEquals("SQ-CAK", SavedSquare.selectedSquareCode);
		assertEquals("4000000000000028", SavedSquare.selectedCardNumber);

		squares.plusButton.performClick();
		assertOpensHomeTab(Screens.nextStarted(squares));
		// Each nextStarted call takes the next queued intent, so this one checks the intent the
		// back key started, not the plus button's.
		squares.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertOpensHomeTab(Screens.nextStarted(squares));
	}
}
