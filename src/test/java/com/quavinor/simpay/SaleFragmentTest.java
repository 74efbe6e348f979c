/*
 * Robolectric tests of the sale tab, SaleFragment. They cover the category grid built from the
 * product file, the strip of saved-product pictures, the intro video with its sound and
 * weekly-completion logic, the touch icons, reloading on resume, and the replaceColor bitmap
 * helper. Each test starts from Screens.reset and opens NewMainScreen on tab 0. Tests that expect
 * the video first call Screens.useMedia with no names. After an action, the tests read the static
 * fields of Prefs, Confirm, ProductScreen and VoucherScreen to see what the fragment passed on.
 */
package com.quavinor.simpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.technoprepay.uniquepos.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SaleFragmentTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Screens.reset();
	}

	private NewMainScreen openSale() {
		return Screens.open(0).get();
	}

	/**
	 * Used by every test that expects the intro video to play instead of the saved-product strip.
	 */
	private NewMainScreen openSaleWithNoSavedProducts() throws Exception {
		Screens.useMedia();
		return openSale();
	}

	private static GridView categoryGrid(NewMainScreen screen) {
		return (GridView) Screens.fragment(screen, "sale").getView().findViewById(R.id.gridView1);
	}

	private static VideoView video(NewMainScreen screen) {
		return (VideoView) Screens.fragment(screen, "sale").getView().findViewById(R.id.image);
	}

	/**
	 * Sends one touch event at point (1, 1), with down time and event time both set to now. Only
	 * the action differs between calls.
	 */
	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	@Test
	public void categoryTilesComeFromTheProductFileWithTheirPicturesAndColours() {
		GridView grid = categoryGrid(openSale());
		// Tile maps are read straight from the adapter's data. "image" holds a drawable id or -1,
		// "itemText" holds a label or null, and "backGround" holds the colour name that
		// ProductAdapter turns into a colour.
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> tiles = Arrays.asList((HashMap<String, Object>) grid.getItemAtPosition(0),
				(HashMap<String, Object>) grid.getItemAtPosition(1), (HashMap<String, Object>) grid.getItemAtPosition(2),
				(HashMap<String, Object>) grid.getItemAtPosition(3));

		// Coffee's image index "1" selects Prefs.categoryImages[1]. A tile with a picture carries
		// no text.
		assertEquals(Prefs.categoryImages[1], tiles.get(0).get("image"));
		assertNull(tiles.get(0).get("itemText"));
		assertEquals("grey", tiles.get(0).get("backGround"));
		// Bakery shows no picture, so its tile gets -1 and its name as text. Its "gray" spelling
		// must paint the same as tile 0's "grey".
		assertEquals(-1, tiles.get(1).get("image"));
		assertEquals("Bakery", tiles.get(1).get("itemText"));
		assertEquals("gray", tiles.get(1).get("backGround"));
		assertEquals("yellow", tiles.get(2).get("backGround"));
		// an image index past Prefs.categoryImages gives a text tile
		assertEquals(-1, tiles.get(3).get("image"));
		assertEquals("Single", tiles.get(3).get("itemText"));

		// The colours are read back from views the adapter builds, so this checks ProductAdapter's
		// painting, not just the map values.
		int yellow = ((ColorDrawable) grid.getAdapter().getView(2, null, grid).getBackground()).getColor();
		int grey = ((ColorDrawable) grid.getAdapter().getView(0, null, grid).getBackground()).getColor();
		assertFalse(yellow == grey);
		assertEquals(grey, ((ColorDrawable) grid.getAdapter().getView(1, null, grid).getBackground()).getColor());
	}

	@Test
	public void builtInCategoriesShowOnlyForTheConfiguredService() {
		// Writing these two keys before opening adds two built-in tiles after the four from the
		// file. One is the service name itself; the other puts the firstkey value in parentheses
		// after a fixed label.
		Prefs.pref(context, "firstkey", "Strike", false);
		Prefs.pref(context, "servicekey", "Gift Cards", false);

		List<String> names = Screens.labels(categoryGrid(openSale()));

		assertEquals(Arrays.asList("Coffee", "Bakery", "Request DirectPay", "Single", "Gift Cards", "Bitcoin (Strike)"),
				names);
		// Opening the tab also copies the firstkey value into cryptokey.
		assertEquals("Strike", Prefs.pref(context, "cryptokey", "", true));
	}

	@Test
	public void tappingACategoryOpensItsProducts() {
		NewMainScreen screen = openSale();
		GridView grid = categoryGrid(screen);

		// Tapping tile 0 starts ProductScreen with the category name in "cate" and "home" in
		// "returnto", then finishes the main screen.
		grid.performItemClick(null, 0, 0);
		Intent intent = Screens.nextStarted(screen);
		assertEquals(ProductScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals("Coffee", intent.getStringExtra("cate"));
		assertEquals("home", intent.getStringExtra("returnto"));
		// AmountForSQ.singleItem is set on each tap: true after Coffee and false after Single.
		assertTrue(AmountForSQ.singleItem);
		assertTrue(screen.isFinishing());

		grid.performItemClick(null, 3, 3);
		assertEquals("Single", Screens.nextStarted(screen).getStringExtra("cate"));
		assertFalse(AmountForSQ.singleItem);
	}

	@Test
	public void savedProductTilesShowOnFirstCreationAndOpenTheSquare() {
		NewMainScreen screen = openSale();
		GridView saved = (GridView) Screens.fragment(screen, "sale").getView().findViewById(R.id.gridViewSaved);

		// the picture that matches no product gives an Unknown tile, though the file has a hidden product
		assertEquals(Arrays.asList("Cheesecake\n $6.0", "Espresso\n $4.5", "Green Tea\n $3.5", "Unknown\n $9.9"),
				Screens.labels(saved));
		// Each label pairs a product name with the price written after the underscore in the
		// picture's file name. For example, COF000000000S000_4.5.JPG pairs with Espresso, whose id
		// is COF, and shows as "Espresso\n $4.5".
		assertEquals(View.VISIBLE, saved.getVisibility());

		// Tapping the second tile opens ShowLast20Square. It also leaves that product's picture
		// path, web, square code and card number in SaleFragment's static fields.
		saved.performItemClick(null, 1, 1);
		assertEquals(ShowLast20Square.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
		assertTrue(SaleFragment.selectedImagePath.endsWith("nodleminer/COF000000000S000_4.5.JPG"));
		assertEquals("https://shop.example/espresso", SaleFragment.selectedWeb);
		assertEquals("SQ-COF", SaleFragment.selectedSquareCode);
		assertEquals("4000000000000002", SaleFragment.selectedCardNumber);
	}

	@Test
	public void savedPicturesWithALowerCaseExtensionShowAndShortNamesAreSkipped() throws Exception {
		// "TEA.JPG" is too short to be shown, so it is dropped. A lower-case .jpg suffix is
		// accepted.
		Screens.useMedia("COF000000000S000_4.5.jpg", "TEA.JPG");
		GridView saved = (GridView) Screens.fragment(openSale(), "sale").getView().findViewById(R.id.gridViewSaved);
		assertEquals(Arrays.asList("Espresso\n $4.5"), Screens.labels(saved));
	}

	@Test
	public void nextShowsSavedProductsAndPlusOpensTheSquares() {
		NewMainScreen screen = openSale();
		SaleFragment sale = (SaleFragment) Screens.fragment(screen, "sale");

		// nextButton switches the static tab host to tab 1. Screens.idle lets the pending fragment
		// transaction run before isAdded is checked.
		sale.nextButton.performClick();
		Screens.idle();
		assertEquals(1, NewMainScreen.tabHost.getCurrentTab());
		assertTrue(Screens.fragment(screen, "saved").isAdded());

		sale.plusButton.performClick();
		assertEquals(SavedSquare.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void introVideoPlaysWithNoSavedProductsAndPrefersTheDownloadedOne() throws Exception {
		VideoView video = video(openSaleWithNoSavedProducts());
		// With nothing in the downloads folder, the video URI points at the app's own resource.
		assertEquals("android.resource://com.technoprepay.uniquepos/2131886082", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());

		// A file named background.mp4 in the public downloads folder is preferred on the next open
		// and is played by its path.
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		File background = new File(downloads, "background.mp4");
		background.createNewFile();
		Screens.reset();
		VideoView downloaded = video(openSaleWithNoSavedProducts());
		assertEquals(background.getAbsolutePath(), shadowOf(downloaded).getVideoPath());
	}

	/**
	 * Returns a week number that differs from the current one, so the stored week counts as an old
	 * week.
	 */
	private static String otherWeek() {
		return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) == 1 ? "2" : "1";
	}

	@Test
	public void videoCompletionRecordsTheEventAndStoresTheWeek() throws Exception {
		NewMainScreen screen = openSaleWithNoSavedProducts();

		shadowOf(video(screen)).getOnCompletionListener().onCompletion(null);

		String events = new String(Files.readAllBytes(new File(context.getFilesDir(), "events.log").toPath()));
		// The events file gets one line: the time in milliseconds, code 20, and the detail, which
		// is null here.
		assertTrue(events.matches("\\d+ 20 null\n"));
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)),
				Prefs.pref(context, "keyWeekReported", "", true));
		// In this case completion starts no other screen.
		assertNull(Screens.nextStarted(screen));
	}

	@Test
	public void aNewWeekAsksForFeesAtTheCurrencyLimitOnly() throws Exception {
		// With COP, the fee limit is 14000.00 in accumulated fees. With an old week stored,
		// 13999.99 starts nothing and 14000.00 starts the fee payment.
		Prefs.pref(context, "EffectiveCurrency", "COP", false);
		Prefs.pref(context, "keyAccuFees", "13999.99", false);
		Prefs.pref(context, "keyWeekReported", otherWeek(), false);
		NewMainScreen under = openSaleWithNoSavedProducts();
		shadowOf(video(under)).getOnCompletionListener().onCompletion(null);
		assertNull(Screens.nextStarted(under));
		assertFalse(under.isFinishing());

		Screens.reset();
		Prefs.pref(context, "keyAccuFees", "14000.00", false);
		Prefs.pref(context, "keyWeekReported", otherWeek(), false);
		NewMainScreen at = openSaleWithNoSavedProducts();
		shadowOf(video(at)).getOnCompletionListener().onCompletion(null);
		// At the limit, the fragment fills Confirm and ProductScreen with a "WQ" PAYFEE payment of
		// the accumulated amount, result code 38 and receipt type 1. It then starts VoucherScreen
		// and finishes.
		assertEquals(VoucherScreen.class.getName(), Screens.nextStarted(at).getComponent().getClassName());
		assertTrue(at.isFinishing());
		assertEquals("14000.00", Confirm.discountValue);
		assertEquals("WQ", Confirm.paymentType);
		assertEquals("PAYFEE", Confirm.productCode);
		assertEquals("WQ", ProductScreen.currentCode);
		assertEquals(38, ProductScreen.resultCode);
		assertEquals(1, VoucherScreen.receiptType);
		assertTrue(ProductScreen.receiptText.contains(context.getString(R.string.ID_PLEASE_PAY)));
	}

	@Test
	public void soundToggleMutesAndUnmutesOnlyWhileTheVideoPlays() throws Exception {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Music stays muted with either SoundToggle value while saved pictures are shown. It is
		// unmuted only when the video plays.
		Prefs.pref(context, "SoundToggle", "0", false);
		openSale();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		Screens.reset();
		Prefs.pref(context, "SoundToggle", "1", false);
		openSale();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		Screens.reset();
		openSaleWithNoSavedProducts();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void touchingTheVideoReloadsAndTheIconsAct() {
		NewMainScreen screen = openSale();
		SaleFragment sale = (SaleFragment) Screens.fragment(screen, "sale");
		View before = sale.getView();

		// A full down-then-up touch on the video rebuilds the fragment's view. That is why the
		// lookups that follow call sale.getView() again.
		touch(video(screen), MotionEvent.ACTION_DOWN);
		touch(video(screen), MotionEvent.ACTION_UP);
		Screens.idle();
		assertNotSame(before, sale.getView());

		View expand = sale.getView().findViewById(R.id.expandcard);
		View collapse = sale.getView().findViewById(R.id.collapsecard);
		// Expand and collapse swap visibility on ACTION_DOWN alone, each one showing the other.
		touch(expand, MotionEvent.ACTION_DOWN);
		assertEquals(View.INVISIBLE, expand.getVisibility());
		assertEquals(View.VISIBLE, collapse.getVisibility());
		touch(collapse, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, expand.getVisibility());
		assertEquals(View.INVISIBLE, collapse.getVisibility());

		// The send icon opens Account1 and sets ScreenState.nextScreen to 8.
		touch(sale.getView().findViewById(R.id.sendcard), MotionEvent.ACTION_DOWN);
		assertEquals(Account1.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
		assertEquals(8, ScreenState.nextScreen);
	}

	@Test
	public void resumingReloadsOnceOnRequestAndRestartsWithNoCategories() {
		ActivityController<NewMainScreen> controller = Screens.open(0);
		SaleFragment sale = (SaleFragment) Screens.fragment(controller.get(), "sale");
		View before = sale.getView();

		// The request is used up: one resume rebuilds the view and clears the flag without
		// finishing the screen.
		SaleFragment.reloadRequested = true;
		controller.pause().resume();
		Screens.idle();
		assertFalse(SaleFragment.reloadRequested);
		assertNotSame(before, sale.getView());
		assertFalse(controller.get().isFinishing());

		// Resuming with an empty category list restarts from MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes the screen.
		SaleFragment.categories.clear();
		controller.pause().resume();
		Intent restart = Screens.nextStarted(controller.get());
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void replaceColorSwapsExactlyThePixelsOfOneArgbValue() {
		// Two pixels: opaque red and half-transparent red. Only the exact ARGB match is swapped,
		// so alpha counts in the comparison.
		Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, Color.RED);
		src.setPixel(1, 0, Color.argb(128, 255, 0, 0));

		Bitmap result = SaleFragment.replaceColor(src, Color.RED, Color.BLUE);

		assertEquals(Color.BLUE, result.getPixel(0, 0));
		assertEquals(Color.argb(128, 255, 0, 0), result.getPixel(1, 0));
		// The source bitmap is left unchanged, and a null source gives null.
		assertEquals(Color.RED, src.getPixel(0, 0));
		assertNull(SaleFragment.replaceColor(null, Color.RED, Color.BLUE));
	}
}
