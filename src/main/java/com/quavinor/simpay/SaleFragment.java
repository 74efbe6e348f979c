/*
 * Builds the home sale screen from the saved product file. onCreateView reads the file through
 * Prefs, cuts it at the closing ProductFile tag, and parses it with ProductFileHandler over SAX
 * into products and categories. It then fills two grids: picture tiles made from MediaStore images
 * whose display names contain a product id, and category tiles filtered by the configured service
 * keys. When no picture tile exists, a VideoView plays an intro clip. The clip's completion
 * listener can send the user to a weekly fee voucher or replay the clip. Tapping a tile or icon
 * starts another activity through MainActivity.sharedIntent and finishes the host activity. Much
 * of the state is static and shared with other screens, and mActivity is set in onAttach before
 * onCreate and onCreateView use it.
 */
package com.quavinor.simpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.MediaController;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.square.ImageFile;
import app.square.ImageFolder;
import app.square.MenuCategory;
import app.square.ProductAdapter;
import app.square.ProductFileHandler;
import app.square.TransactionBatch;

import com.technoprepay.uniquepos.R;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaleFragment extends Fragment {
	/**
	 * Replaced by buildCategoryItems each time the view is built. It is null when parseCategories
	 * could not create its parser. onResume restarts MainActivity when this list is null or empty.
	 */
	public static List<MenuCategory> categories;
	/**
	 * Parsed from the first read of the product file. It must be set before loadPictureItems runs,
	 * because that method matches every image against this list.
	 */
	public List<TransactionBatch> products;
	List<HashMap<String, Object>> savedItems;
	SimpleAdapter categoryAdapter, savedAdapter;
	private GridView categoryGrid, savedGrid;
	View rootView;
	TextView selectText, headerText;
	public Button nextButton,  plusButton;
	/**
	 * These four selection fields are filled from the tapped saved tile just before
	 * ShowLast20Square starts. Until a tile is tapped they hold empty strings.
	 */
	public  static String selectedImagePath="";
	public  static String selectedWeb="";
	public  static String selectedSquareCode="";
	public  static String selectedCardNumber="";
	List<HashMap<String, Object>> categoryItems;
	/**
	 * Assigned in onAttach and shared statically. Every Prefs call, MediaStore query and screen
	 * change in this class goes through it.
	 */
	public static Activity mActivity;
	public  final  int  mode = 13423060;
	private String productXml = "";	
	private CountDownTimer timer;
	private final int timeoutMs = 10 * 1000;
	private VideoView videoView;
	private String selectedKind = "0";
	private boolean expanded = false;
	/**
	 * When onResume finds this true, it clears the flag and detaches and reattaches the fragment,
	 * which rebuilds the whole view.
	 */
	static public boolean reloadRequested;
	private android.widget.ImageView cardBackground;
	private android.widget.ImageView collapseIcon;
	private android.widget.ImageView expandIcon;
	public boolean ready = false;
	private boolean paused=false;
	private android.widget.ImageView infoIcon;
	/**
	 * Recorded at the start of onCreateView, before the orientation request further down. It picks
	 * the category grid layout.
	 */
	private static int orientation;
	private boolean testDone = false;
	private boolean loopDone = false;
	private android.widget.ImageView noSoundIcon;
	private android.widget.ImageView soundIcon;
	private android.widget.ImageView blankView;
	private android.widget.ImageView cardIcon;
	private boolean soundMuted = false;
	private android.widget.ImageView sendCardIcon;
	/**
	 * These are static and are reassigned on every onCreateView, so they always point at the most
	 * recently inflated layout.
	 */
	private static android.widget.ImageView nodleIcon1, nodleIcon2, nodleIcon3;
	private static AnimationDrawable nodleAnim1, nodleAnim2, nodleAnim3;
	private boolean feeApplied = false;
	private boolean pinVerified = false;
	private boolean cardPresent = false;
	private static boolean timerActive;

	private AudioManager audioManager;
	private final long idleTimeoutMs = 30000;
	private final long adDelayMs = 10000;
	private boolean showAd = true;
	private boolean testPassed = false;
	private int volumeLevel = 100;
	private int clickState = 0;
	private boolean viewReady = false;
	/**
	 * Holds the product file text up to and including its closing tag. It is static, so a failed
	 * cut keeps whatever the previous build left here.
	 */
	static String productFileXml;
	private boolean introPlayed = false;
	private boolean introSkipped = false;
	private Handler handler = new Handler();
	public static Bitmap blankBitmap;
	boolean adAvailable = true;

	/**
	 * May be null; cancelIdleTimer checks for that before cancelling.
	 */
	public static CountDownTimer idleTimer;

	/**
	 * Can be called any number of times; it does nothing while idleTimer is null.
	 */
	public static void cancelIdleTimer() {
		if (idleTimer != null) {
			idleTimer.cancel();
		}
	}

	/**
	 * Either branch leaves testDone and testPassed true and calls onTestDone; only the log text
	 * differs.
	 */
	Runnable testRunnable = new Runnable() {
		@Override
		public void run() {
			if (!testPassed) {
				Log.d("JCV", "test not ok");
				testDone = true;
				testPassed = true;
				onTestDone();
			} else {
				Log.d("JCV", "test ok");
				testDone = true;
				testPassed = true;
				onTestDone();
			}
		}
	};

	/**
	 * Turns each product into a map for ProductAdapter with the keys image, itemText,
	 * itemTextShow, backGround, imagepath, web, squarecode and cardnumber. An image number of "0",
	 * or one past the end of Prefs.productImages, gives a text tile: image is -1 and itemText is
	 * the label. A valid index gives an image tile with itemText null. itemTextShow always holds
	 * the label.
	 */
	private List<HashMap<String, Object>> buildGridItems(List<TransactionBatch> gridProducts, String category,
			String removeProduct, String addProduct) {
		List<HashMap<String, Object>> gridItems = new ArrayList<HashMap<String, Object>>();

		int index;
		int image;

		for (Iterator<TransactionBatch> iterator = gridProducts.iterator(); iterator.hasNext();) {
			TransactionBatch product = iterator.next();
			String images = product.getImageNumber();
			String path = product.getImagePath();
			// the price is encoded in the image file name after the folder name
			int pathPos = path.indexOf("nodleminer");
			// The label price is cut out of the image path at fixed offsets: 27 characters past
			// the start of "nodleminer", then one more character is dropped, up to ".JPG". For
			// example, ".../nodleminer/ABCDEFGHIJKLMNOP_$4.99.JPG" skips "nodleminer/" plus 16
			// letters, leaving "_$4.99.JPG". That gives "$4.99", then "4.99", and the label
			// "Name\n $4.99". A name too short for that cut, or with no ".JPG" in any case after
			// it, holds no price and gives no tile.
			if (path.length() < pathPos + 27)
				continue;
			// If the folder name is absent, pathPos is -1, so the length test needs 26 characters
			// and the cut starts at character 26 of the full path.
			String subpath = path.substring(pathPos + 27);

			// The test also rejects pos 0. ".JPG" right at the start leaves no price, and
			// substring(1, 0) would throw.
			int pos = subpath.toUpperCase().indexOf(".JPG");
			if (pos < 1)
				continue;
			String priceInfo = subpath.substring(1, pos);
			priceInfo = priceInfo.replace("$", "");
			String itemShow = product.getName() + "\n $" + priceInfo;

			// A non-numeric image number makes Integer.parseInt throw NumberFormatException out of
			// this method and out of onCreateView.
			if (!images.equals("0")) {
				index = Integer.parseInt(images);
				if (index <= Prefs.productImages.length - 1) {
					image = Prefs.productImages[index];
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("image", image);
					item.put("itemText", null);
					item.put("itemTextShow", itemShow);
					item.put("backGround", "blue");
					item.put("imagepath", path);
					item.put("web", product.getWeb());
					item.put("squarecode", product.getSquareCode());
					item.put("cardnumber", product.getCardNumber());
					gridItems.add(item);
				} else {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("image", -1);
					item.put("itemText", itemShow);
					item.put("itemTextShow", itemShow);
					item.put("backGround", "blue");
					item.put("imagepath", path);
					item.put("web", product.getWeb());
					item.put("squarecode", product.getSquareCode());
					item.put("cardnumber", product.getCardNumber());
					gridItems.add(item);
				}
			} else {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("image", -1);
				item.put("itemText", itemShow);
				item.put("itemTextShow", itemShow);
				item.put("backGround", "blue");
				item.put("imagepath", path);
				item.put("web", product.getWeb());
				item.put("squarecode", product.getSquareCode());
				item.put("cardnumber", product.getCardNumber());
				gridItems.add(item);
			}
		}

		return gridItems;
	}

	/**
	 * Queries MediaStore twice. The first pass only checks that at least one image sits in a
	 * bucket with the exact fixed name; with none, it returns an empty list. The second pass
	 * matches every image whose path contains that name against the products list. The resulting
	 * copies go through buildGridItems, which can still drop tiles whose file names hold no price.
	 */
	private List<HashMap<String, Object>> loadPictureItems(String xml, String filter) {
		ArrayList<HashMap<String, Object>> gridPictureItems = new ArrayList<HashMap<String, Object>>();
		List<String> categories = new ArrayList<String>();

		List<TransactionBatch> gridProducts = new ArrayList<TransactionBatch>();
		ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>();
		ArrayList<String> paths = new ArrayList<String>();

		Uri externalContentUris = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID };
		Cursor cursor = mActivity.getContentResolver().query(externalContentUris, projection, null, null, null);

		try {

			// An empty or null cursor makes the first getString below throw. The catch absorbs it,
			// folders stays empty, and the method returns no tiles.
			if (cursor != null) {
				cursor.moveToFirst();
			}
			do {

				ImageFolder folder = new ImageFolder();
				String displayName, bucketName, data;

				displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
				bucketName = cursor
						.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
				data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

				// The folder path is the image path up to the last "bucket/" with that piece added
				// back. For example, "/sdcard/DCIM/nodleminer/a.jpg" gives
				// "/sdcard/DCIM/nodleminer/". The first image in a folder creates its ImageFolder.
				// Later images in the same folder update that entry's picture path and call
				// addPicture on it.
				if ("nodleminer".equals(bucketName)) {
					int index = data.lastIndexOf(bucketName + "/");
					String subString = data.substring(0, index);
					subString = subString + bucketName + "/";

					if (!paths.contains(subString)) {
						paths.add(subString);
						folder.setPath(subString);
						folder.setFolderName(bucketName);
						folder.setPicturePath(data);
						folder.addPicture();
						folders.add(folder);
					} else {
						for (int i = 0; i < folders.size(); i++) {
							if (folders.get(i).getPath().equals(subString)) {
								folders.get(i).setPicturePath(data);
								folders.get(i).addPicture();
							}
						}
					}
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// With no folder there are no tiles. onCreateView then hides the saved grid and starts the
		// intro video.
		if (folders.size() == 0) {
			return gridPictureItems;
		}

		for (int i = 0; i < folders.size(); i++) {
			Log.d("picture folders", folders.get(i).getFolderName() + " and path = " + folders.get(i).getPath() + " "
					+ folders.get(i).getPicturePath());

		}

		ArrayList<ImageFile> imageFiles = new ArrayList<ImageFile>();
		Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String lastName = null;
		// The LIKE pattern matches the name anywhere in the path. So this pass also takes images
		// from other buckets whose path contains it, unlike the exact bucket test above.
		Cursor cursor2 = mActivity.getContentResolver().query(allImagesuri, projection,
				MediaStore.Images.ImageColumns.DATA + " like ? ", new String[] { "%nodleminer%" }, null);
		try {
			// As in the first pass, an empty result throws on the first read. The catch then
			// leaves gridProducts holding whatever was built before the failure.
			cursor2.moveToFirst();
			do {

				ImageFile imageFile = new ImageFile();
				imageFile.setName(
						cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
				imageFile.setPath(cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
				boolean foundMatch = false;
				TransactionBatch p = null;

				// Every product is tested against every image. A product, not hidden, whose id
				// appears in the display name adds one copy per match, so one image can yield
				// several tiles, each carrying that image's path as its image path.
				Iterator<TransactionBatch> iterator = products.iterator();
				while (iterator.hasNext()) {
					p = iterator.next();

					lastName = p.getName();
					if (!p.isHidden()) {
						if (!cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME))
								.contains(p.getId())) {
							// Skipping here leaves foundMatch unset for this product. Only a
							// product, not hidden, that matched marks the image as found.
							continue;
						}
						// A fresh TransactionBatch is built instead of changing p. This lets one
						// product appear on several tiles, each with a different image path.
						TransactionBatch initProduct = new TransactionBatch();
						initProduct.setCategory(p.getCategory());
						initProduct.setWeb(p.getWeb());
						initProduct.setSquareCode(p.getSquareCode());
						initProduct.setCardNumber(p.getCardNumber());
						initProduct.setId(p.getId());
						initProduct.setValue(p.getValue());
						initProduct.setMemo(p.getMemo());
						initProduct.setName(p.getName());
						initProduct.setImagePath(
								cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
						initProduct.setImageNumber(p.getImageNumber());

						gridProducts.add(initProduct);
						categories.add(initProduct.getName());
						foundMatch = true;
					}

				}

				// An "Unknown" tile appears when no product, not hidden, matched. With an empty
				// products list, p is still null and the tile takes no value or memo.
				if (!foundMatch) {
					TransactionBatch initProduct = new TransactionBatch();
					initProduct.setCategory("Unknown");
					initProduct.setWeb("Unknown");
					initProduct.setSquareCode("Unknown");
					initProduct.setCardNumber("Unknown");
					initProduct.setId("Unknown");
					if (p != null) {
						initProduct.setValue(p.getValue());
						initProduct.setMemo(p.getMemo());
					}
					initProduct.setName("Unknown");
					initProduct.setImagePath(
							cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
					// An unmatched image uses image number "60". buildGridItems shows
					// Prefs.productImages[60] if that array has more than 60 entries; otherwise it
					// makes a text tile "Unknown\n $price".
					initProduct.setImageNumber("60");

					gridProducts.add(initProduct);
					categories.add("Unknown");
				}
			} while (cursor2.moveToNext());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor2 != null)
				cursor2.close();
		}

		// The tile count can be lower than gridProducts.size(). Paths without a price after the
		// fixed offset are skipped there.
		List<HashMap<String, Object>> gridItems = buildGridItems(gridProducts, lastName, null, null);

		return gridItems;

	}

	/**
	 * Parses the categories into the static categories field and builds one map per category that
	 * survives the filter below. Both service preferences are read again for each category. When
	 * the first key is one of the six listed service names, its "cryptokey" preference is written
	 * and a label "Bitcoin (<key>)" becomes one of the names the filter lets through.
	 */
	private List<HashMap<String, Object>> buildCategoryItems(String productFileXml) {
		List<HashMap<String, Object>> categoryItems = new ArrayList<HashMap<String, Object>>();
		categories = parseCategories(productFileXml);

		String categoryName = "";

		for (Iterator<MenuCategory> iterator = categories.iterator(); iterator.hasNext();) {
			MenuCategory category = iterator.next();
			categoryName = category.getName();

			String servicekey = Prefs.pref(mActivity, "firstkey", " ", true);
			String servicedetailed = Prefs.pref(mActivity, "servicekey", " ", true);
			String cryptoCurrency = " ";
			if (servicekey.equals("Strike") || servicekey.equals("Bitnob") || servicekey.equals("netcents")
					|| servicekey.equals("BTCPAY") || servicekey.equals("B.Beach") || servicekey.equals("Ibexpay")) {
				// This preference write runs once per category, not once per call.
				Prefs.pref(getContext(), "cryptokey", servicekey, false);
				cryptoCurrency = "Bitcoin (" + servicekey + ")";
			}

			// built-in categories are hidden unless they match the configured service
			if (!categoryName.equals(cryptoCurrency) && !categoryName.equals(servicedetailed)
					&& !categoryName.equals(servicekey)
					&& (categoryName.equals("Load Funds") || categoryName.equals("Square Setup")
						|| categoryName.equals("Account") || categoryName.contains("Recibe Bitcoin (")
						|| categoryName.contains("Bitcoin (") || categoryName.equals("Other Apps")
						|| categoryName.equals("Recarga") || categoryName.equals("Sumup") || categoryName.equals("CSQ")
						|| categoryName.equals("ePay") || categoryName.equals("Wompi Setup")
						|| categoryName.equals("Buy Parts") || categoryName.contains("Setup")
						|| categoryName.contains("Register") || categoryName.equals("Credit/Debit")
						|| categoryName.equals("Top up") || categoryName.equals("Hidden")
						|| categoryName.equals("Bank Account") || categoryName.equals("Loans")
						|| categoryName.equals("Invite") || categoryName.equals("Gift Cards")
						|| categoryName.equals("Strike") || categoryName.equals("Bitnob")
						|| categoryName.equals("netcents") || categoryName.equals("BTCPAY")
						|| categoryName.equals("Bitcoin (SMS)") || categoryName.equals("Cubo")
						|| categoryName.equals("Wompi") || categoryName.equals("RocketPOS")
						|| categoryName.equals("MiPOS") || categoryName.equals("Bitcoin Voucher")
						|| categoryName.equals("DirectPay") || categoryName.equals("eTransfer")
						|| categoryName.equals("My Card") || categoryName.equals("Bitex")
						|| categoryName.equals("Wallets") || categoryName.equals("Exchange Bitcoin")
						|| categoryName.equals("Pisto") || categoryName.equals("Bitrefill")
						|| categoryName.equals("Bitcoin") || categoryName.equals("Agregar Fondos")
						|| categoryName.equals("Redeem Funds") || categoryName.equals("Donaciones")
						|| categoryName.equals("Kiosk") || categoryName.equals("SMS Gateway") || categoryName.equals("App 1")
						|| categoryName.equals("App 2") || categoryName.equals("My App") || categoryName.equals("Ezpin")
						|| categoryName.equals("Cash") || categoryName.equals("NowPrepay") || categoryName.equals("Azte.co")
						|| categoryName.equals("Loyverse") || categoryName.equals("Sumup App")
						|| categoryName.equals("Square App") || categoryName.equals("Receipt")
						|| categoryName.equals("My Store") || categoryName.equals("Other") || categoryName.equals("Otro")
						|| categoryName.equals("Buy") || categoryName.equals("Charge") || categoryName.equals("Sell")
						|| categoryName.equals("Other Setup") || categoryName.equals("Square") || categoryName.equals("Recharge Bitcoin")
						|| categoryName.equals("Bitrefill POS") || categoryName.equals("Wallet"))) {
				continue;
			}

			String images = category.getImageIndex();

			HashMap<String, Object> item = new HashMap<String, Object>();

			// An image index of "0", or one beyond Prefs.categoryImages, gives a text tile with
			// image -1. A valid index gives an image tile. Only the exact name "Request DirectPay"
			// gets the yellow background.
			if (!images.equals("0")) {
				int index1 = Integer.parseInt(images);
				if (index1 <= Prefs.categoryImages.length - 1) {
					item.put("image", Prefs.categoryImages[index1]);
					item.put("itemText", null);
					item.put("itemTextShow", categoryName);
					if (categoryName.equals("Request DirectPay")) {
						item.put("backGround", "yellow");
					} else {
						item.put("backGround", "grey");
					}
				} else {
					// Text tiles use the spelling "gray" and image tiles use "grey".
					// ProductAdapter receives this value through the "backGround" key.
					item.put("image", -1);
					item.put("itemText", categoryName);
					item.put("itemTextShow", categoryName);
					item.put("backGround", "gray");
				}
			} else {
				item.put("image", -1);
				item.put("itemText", categoryName);
				item.put("itemTextShow", categoryName);
				item.put("backGround", "gray");
			}

			categoryItems.add(item);
		}
		return categoryItems;
	}

	/**
	 * Compares whole ARGB ints, so a pixel is replaced only when alpha matches as well as colour.
	 * The pixels are written into a new bitmap of the same size and config, and src is not
	 * modified. A null src gives null.
	 */
	public static Bitmap replaceColor(Bitmap src, int colorToReplace, int colorWanted) {
		if (src == null) {
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; ++i) {

			pixels[i] = pixels[i] == colorToReplace ? colorWanted : pixels[i];

		}
		Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Returns null if the SAX parser cannot be created. If parsing fails partway, the list holds
	 * only the products read before the failure, since the exception is only printed. A null xml
	 * makes StringReader throw inside the try, which gives an empty list.
	 */
	private static List<TransactionBatch> parseProducts(String xml) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		XMLReader xr;
		ArrayList<TransactionBatch> prods = null;
		try {
			xr = spf.newSAXParser().getXMLReader();
			prods = new ArrayList<TransactionBatch>();

			ProductFileHandler pfh = new ProductFileHandler(prods);

			xr.setContentHandler(pfh);

			xr.parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return prods;
	}

	/**
	 * Works the same way as parseProducts, including null and partial results. It uses the
	 * two-argument ProductFileHandler constructor with a MenuCategory list.
	 */
	private List<MenuCategory> parseCategories(String xml) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		XMLReader xr;
		ArrayList<MenuCategory> categories = null;
		try {
			xr = spf.newSAXParser().getXMLReader();
			categories = new ArrayList<MenuCategory>();

			ProductFileHandler pfh = new ProductFileHandler(categories, 1);

			xr.setContentHandler(pfh);

			xr.parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return categories;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		Log.d("JCV", "REFRESH mActivity 1!!!");
		if (!isAdded()) {
			Log.d("JCV", "IS NOT ADDED!!!");
			return;
		}
		mActivity = (Activity) activity;
		if (mActivity == null) {
			Log.d("JCV", " mActivity 1 == null");
		} else {
			Log.d("JCV", " mActivity 1 == not null");
		}
	}

	@Override
	public void onStop() {			
		Log.d("JCV", "mActivity STOP!!!");					
		super.onStop();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (timer != null) {
			timer.cancel();
			timerActive = false;
		}

		Prefs.init(mActivity);
		Prefs.reloadPending = false;
		adAvailable = true;
		AmountScreen.resetFlag = false;
		AmountScreen.clearedFlag = false;

	}

	Bundle savedState = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		orientation = getResources().getConfiguration().orientation;

		Log.d("JCV", "salefragment onCreateView [**********************");

		if (LoginScreen.videoSetting.equals("0")) {
			Prefs.pref(mActivity, "ShowCard", "normalvideo", false);
			String cardSetting = Prefs.pref(mActivity, "ShowCard", "", true);
			if (cardSetting.equals("false"))
				rootView = inflater.inflate(R.layout.newmain, null);
			else if (cardSetting.equals("true") || cardSetting.equals("normalvideo"))
				rootView = inflater.inflate(R.layout.newmain, null);
			else if (cardSetting.equals("rotate") || cardSetting.equals("rotatevideo"))
				rootView = inflater.inflate(R.layout.newmain, null);
			else
				rootView = inflater.inflate(R.layout.newmain, null);
		} else {
			rootView = inflater.inflate(R.layout.newmain, null);
		}

		Prefs.lastProduct = null;

		ProductScreen.currentCode = "FC";
		headerText = (TextView) rootView.findViewById(R.id.textView2);
		selectText = (TextView) rootView.findViewById(R.id.textView1);
		plusButton = (Button) rootView.findViewById(R.id.Plus);
		nextButton = (Button) rootView.findViewById(R.id.Next);

		selectText.setBackgroundColor(Color.rgb(0, 35, 65));
		selectText.setTextColor(Color.rgb(255, 255, 255));

		videoView = (VideoView) rootView.findViewById(com.sumup.identity.R.id.image);
		sendCardIcon = (android.widget.ImageView) rootView.findViewById(R.id.sendcard);
		collapseIcon = (android.widget.ImageView) rootView.findViewById(R.id.collapsecard);
		expandIcon = (android.widget.ImageView) rootView.findViewById(R.id.expandcard);

		cardBackground = (android.widget.ImageView) rootView.findViewById(R.id.cardbackground);
		nodleIcon1 = (android.widget.ImageView) rootView.findViewById(R.id.mynodleicon);
		nodleIcon2 = (android.widget.ImageView) rootView.findViewById(R.id.mynodleicon2);
		nodleIcon3 = (android.widget.ImageView) rootView.findViewById(R.id.mynodleicon3);

		nodleIcon1.setVisibility(View.INVISIBLE);
		nodleIcon2.setVisibility(View.INVISIBLE);
		nodleIcon3.setVisibility(View.INVISIBLE);

		nodleIcon1.setBackgroundResource(R.drawable.nodleanimate);
		nodleIcon2.setBackgroundResource(R.drawable.nodleanimate);
		nodleIcon3.setBackgroundResource(R.drawable.nodleanimate);

		nodleAnim1 = (AnimationDrawable) nodleIcon1.getBackground();
		nodleAnim2 = (AnimationDrawable) nodleIcon2.getBackground();
		nodleAnim3 = (AnimationDrawable) nodleIcon3.getBackground();

		// Posted so the animations start once the view is attached. An AnimationDrawable started
		// earlier may not run. The icons themselves stay invisible.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				nodleAnim2.start();
				nodleAnim3.start();
			}
		});

		audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		noSoundIcon = (android.widget.ImageView) rootView.findViewById(R.id.nosound);
		soundIcon = (android.widget.ImageView) rootView.findViewById(R.id.sound);
		infoIcon = (android.widget.ImageView) rootView.findViewById(com.sumup.identity.R.id.info);
		cardIcon = (android.widget.ImageView) rootView.findViewById(R.id.cardicon);
		infoIcon.setVisibility(View.INVISIBLE);
		blankView = (android.widget.ImageView) rootView.findViewById(R.id.myblankView);

		cardIcon.setVisibility(View.INVISIBLE);
		videoView.setVisibility(View.INVISIBLE);
		sendCardIcon.setVisibility(View.INVISIBLE);
		collapseIcon.setVisibility(View.INVISIBLE);
		expandIcon.setVisibility(View.INVISIBLE);

		savedGrid = (GridView) rootView.findViewById(R.id.gridViewSaved);

		savedGrid.setVisibility(View.VISIBLE);

		productXml = Prefs.readProductFile(mActivity, true, null);
		// "</ProductFile>" is 14 characters, so index + 14 keeps the closing tag and drops
		// anything after it. If the tag is missing, index is -1 and only the first 13 characters
		// are kept. Text shorter than 13 characters throws, and productFileXml keeps its previous
		// value.
		int index = productXml.indexOf("</ProductFile>");
		try {
			productFileXml = productXml.substring(0, index + 14);
		} catch (Exception e) {
			e.printStackTrace();
		}

		products = parseProducts(productFileXml);

		savedItems = loadPictureItems(productFileXml, "all");
		savedAdapter = new ProductAdapter(mActivity, savedItems, R.layout.mttestgridsavedprod,
				new String[] { "itemText", "image", "backGround" },
				new int[] { R.id.itemText, R.id.itembutton });
		Log.d("JCV", "**********");
		if (EnterNameAndEmail.authorizing) {
			Log.d("JCV", "Initiated Authorization in SalesFragment");
		}
		int maxlength = savedItems.size();
		if (maxlength >= 1) {
			savedItems = loadPictureItems(productFileXml, "all");
			maxlength = savedItems.size();
		}
		if (maxlength >= 1) {
			savedItems = loadPictureItems(productFileXml, "all");
			maxlength = savedItems.size();
		}
		// Any picture tile turns adAvailable false, which makes playIntroVideo return at once. No
		// tiles shows the blank view and starts the video.
		if (maxlength >= 1) {
			savedGrid.setVisibility(View.VISIBLE);
			cardBackground.setVisibility(View.VISIBLE);
			blankView.setVisibility(View.INVISIBLE);
			videoView	.setVisibility(View.INVISIBLE);			
			adAvailable = false;								
		} else {
			savedGrid.setVisibility(View.INVISIBLE);
			cardBackground.setVisibility(View.VISIBLE);
			blankView.setVisibility(android.view.View.VISIBLE);			
			adAvailable = true;				
			playIntroVideo();		
		}
		soundIcon.setVisibility(View.INVISIBLE);
		noSoundIcon.setVisibility(View.INVISIBLE);
		collapseIcon.setVisibility(View.INVISIBLE);
		expandIcon.setVisibility(View.INVISIBLE);
		cardIcon.setVisibility(View.INVISIBLE);
		infoIcon.setVisibility(View.INVISIBLE);
		videoView.setVisibility(View.INVISIBLE);
		sendCardIcon.setVisibility(View.INVISIBLE);
		viewReady = true;

		updateSoundIcon();

		// These shared amount-entry flags are cleared each time the home view is built.
		EnterAmount.cleared = false;
		EnterAmount.pending = false;
		EnterAmount.locked = false;
		EnterAmount.active = false;
		EnterAmount.confirmed = false;

		// The orientation field above was read before this request, so the grid layout follows the
		// orientation the view was created in.
		if (LoginScreen.portraitMode) {

			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {

			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		String keyEB = Prefs.pref(mActivity, "keyEb", "", true);
		headerText.setVisibility(View.INVISIBLE);
		selectText.setText(getText(R.string.selectPro));
		selectText.setVisibility(View.INVISIBLE);
		// The whole text gets a white span, although the header stays invisible.
		String idUsage = getString(R.string.ID_USAGEE) + " " + keyEB;

		SpannableStringBuilder builder = new SpannableStringBuilder(idUsage);
		builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), 0, idUsage.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		headerText.setText(builder);

		headerText.setVisibility(View.INVISIBLE);

		// A second copy of the product file is read here, from the cached "product.bin" when
		// LoginScreen says it is cached and the file exists. Categories come from this copy, while
		// products came from the first read.
		if (LoginScreen.productFileCached && Prefs.hasFile(mActivity, "product.bin")) {
			productXml = Prefs.readProductFile(mActivity, false, "product.bin");
		} else {
			productXml = Prefs.readProductFile(mActivity, true, null);
		}
		Log.i("JCV", "PREPARING FOR TRON Scanning");

		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewMainScreen.tabHost.setCurrentTab(3);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewMainScreen.tabHost.setCurrentTab(1);
			}
		});
		// Each completion records event 20 and runs a weekly fee check. Suppose the stored week is
		// 12 and the current week is 13. The stored week becomes 13, and for "BRL" the limit is
		// 15. Accumulated fees of "16.50" then open the fee voucher and finish the activity. On
		// the first completion ever, the stored "0" becomes the current week, so the weeks match
		// and no fee is checked until the week changes.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				Prefs.recordEvent(mActivity, 20, null);

				String keyEbFees = Prefs.pref(mActivity, "keyAccuFees","0.00", true);
				// A stored value that is not numeric makes parseDouble throw inside the listener.
				double accumulatedFees = Double.parseDouble(keyEbFees);
				Calendar c = Calendar.getInstance();
				int currentWeek = c.get(Calendar.WEEK_OF_YEAR);
				String keyWeekReported = Prefs.pref(mActivity, "keyWeekReported","0", true);
				// A stored "0", or none yet, is replaced by the current week.
				if (keyWeekReported.equals("0")) {
					keyWeekReported = String.valueOf(currentWeek);
					Prefs.pref(mActivity, "keyWeekReported", keyWeekReported,false);
				}
				if (Integer.parseInt(keyWeekReported) != currentWeek) {
					keyWeekReported = String.valueOf(currentWeek);
					Prefs.pref(mActivity, "keyWeekReported", keyWeekReported, false);
					String keyCurrency = Prefs.pref(mActivity, "EffectiveCurrency", "N/A", true);
					int feeLimit = getCurrencyLimit(keyCurrency);
					if (accumulatedFees >= feeLimit) {
						Confirm.discountValue=keyEbFees;
						ProductScreen.currentCode = "WQ";
						Confirm.paymentType="WQ";
						Confirm.productCode="PAYFEE";
						ProductScreen.resultCode=38;
						ProductScreen.receiptText = "||"
								+ "{LOGO}" + "|"
								+ getString(R.string.ID_PLEASE_PAY)
								+ "||"
								+ "{DETAILS}" + "|"
								+ "Term: " + "{SSER}" + "|"
								+ "Date: " + "{PDTM}" + "|"
								+ "Rec. #: " + "{RECP=8}"
								+ "  " + "| |" + "Powered by paydesk.example"
								+ "||";
						VoucherScreen.receiptType=1;
						Intent intent = MainActivity.sharedIntent;
						intent.setClass(mActivity, VoucherScreen.class);
						startActivity(intent);
						if (timer != null)
							timer.cancel();
						timerActive = false;
						mActivity.finish();
						return;
		
					}
				}
				// When picture tiles are shown, completion only hides the icons and stops here.
				if (!adAvailable){
					nodleIcon1.setVisibility(View.INVISIBLE);
					nodleIcon2.setVisibility(View.INVISIBLE);
					nodleIcon3.setVisibility(View.INVISIBLE);
					return;
				}
				if (clickState == 1) {
					clickState = 0;
					cancelIdleTimer();
					blankView.setVisibility(android.view.View.VISIBLE);
					blankView.postDelayed(new Runnable() {
						@Override
						public void run() {
							videoView.setOnCompletionListener(null);
							videoView.stopPlayback();							
							videoView.suspend();
							Result.setReportType(44);
							Intent intent = MainActivity.sharedIntent;
							intent.setClass(mActivity, Result.class);
							startActivity(intent);
							if (timer != null)
								timer.cancel();
							timerActive = false;
							mActivity.finish();
						}
					}, 1); 
				} else {
					// The blank view covers the screen for the 1 ms before playIntroVideo restarts
					// the clip.
					blankView.setVisibility(android.view.View.VISIBLE);
					blankView.postDelayed(new Runnable() {
						@Override
						public void run() {
							playIntroVideo();
						}
					}, 1); 
				}
			}
		});

		// ACTION_DOWN is consumed so that the matching ACTION_UP reaches this listener. Each
		// release flips expanded and rebuilds the fragment. Other actions return false.
		videoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {

				}
					break;
				case MotionEvent.ACTION_UP: {
					// reload the fragment by removing and re-attaching it
					if (expanded == false) {
						showAd = true;
						expanded = true;

						// A separate detach commit and attach commit make the fragment tear down
						// its view and run onCreateView again.
						FragmentManager manager = getFragmentManager();
						FragmentTransaction tran = manager.beginTransaction();
						tran.detach(SaleFragment.this);
						tran.commit();

						manager = getFragmentManager();
						tran = manager.beginTransaction();
						tran.attach(SaleFragment.this);
						tran.commit();
					} else {
						showAd = true;
						expanded = false;

						FragmentManager manager = getFragmentManager();
						FragmentTransaction tran = manager.beginTransaction();
						tran.detach(SaleFragment.this);
						tran.commit();

						manager = getFragmentManager();
						tran = manager.beginTransaction();
						tran.attach(SaleFragment.this);
						tran.commit();
					}
				}
					break;
				default: {
					return false;
				}
				}
				return true;
			}
		});
		// A touch listener fires for every event of a gesture, so a single tap runs this swap more
		// than once.
		expandIcon.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				expandIcon.setVisibility(View.INVISIBLE);
				collapseIcon.setVisibility(View.VISIBLE);
				return true;
			}
		});
		collapseIcon.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				expandIcon.setVisibility(View.VISIBLE);
				collapseIcon.setVisibility(View.INVISIBLE);
				return true;
			}
		});
		// Runs on every touch event, not only a completed tap. ScreenState.nextScreen is set to 8
		// before Account1 starts with an empty bundle.
		sendCardIcon.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Bundle bundle = new Bundle();
				ScreenState.nextScreen = 8;
				Intent intent = MainActivity.sharedIntent;
				intent.setClass(mActivity, Account1.class);
				intent.putExtras(bundle);
				startActivity(intent);
				if (timer != null)
					timer.cancel();
				timerActive = false;
				mActivity.finish();
				return true;
			}
		});

		// The same 14-character cut is applied to the second read, so categories see only the text
		// up to the closing tag.
		int index2 = productXml.indexOf("</ProductFile>");
		try {
			productFileXml = productXml.substring(0, index2 + 14);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This call also refreshes the static categories list that onResume checks.
		categoryItems = buildCategoryItems(productFileXml);

		categoryGrid = (GridView) rootView.findViewById(R.id.gridView1);

		// Three columns in both orientations. Landscape uses the compact tile layout and portrait
		// the larger one.
		categoryGrid.setNumColumns(3);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)

		{
			categoryAdapter = new ProductAdapter(mActivity, categoryItems, R.layout.mttestgrid2,
					new String[] { "itemText", "image", "backGround" },
					new int[] { R.id.itemText, R.id.itembutton });
		} else {
			categoryAdapter = new ProductAdapter(mActivity, categoryItems, R.layout.mttestgrid2big,
					new String[] { "itemText", "image", "backGround" },
					new int[] { R.id.itemText, R.id.itembutton });
		}

		savedGrid.setAdapter(savedAdapter);
		// Copies the routing fields that buildGridItems put into the tapped map. It then reuses
		// MainActivity.sharedIntent with a new target class and finishes the host activity.
		savedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, final long arg3) {
				HashMap<String, Object> item = (HashMap<String, Object>) av.getItemAtPosition(index);
				selectedImagePath = (String) item.get("imagepath");
				selectedWeb = (String) item.get("web");
				selectedSquareCode = (String) item.get("squarecode");
				selectedCardNumber = (String) item.get("cardnumber");
				Intent intent = MainActivity.sharedIntent;
				intent.setClass(mActivity, ShowLast20Square.class);
				startActivity(intent);
				if (timer != null)
					timer.cancel();
				timerActive = false;
				mActivity.finish();
			}
		});
		categoryGrid.setAdapter(categoryAdapter);
		// itemTextShow carries the category name for both text and image tiles. The name goes to
		// ProductScreen in the "cate" extra, with "returnto" set to "home".
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, final long arg3) {
				cancelIdleTimer();

				HashMap<String, Object> item = (HashMap<String, Object>) av.getItemAtPosition(index);

				String category = (String) item.get("itemTextShow");
				Bundle bundle = new Bundle();
				bundle.putString("cate", category);
				bundle.putString("returnto", "home");

				// Tapping "Single" sets AmountForSQ.singleItem to false; any other category sets
				// it to true.
				boolean enable = !(category.equals("Single"));
				AmountForSQ.singleItem = enable;

				stopVideo();

				Intent intent = MainActivity.sharedIntent;
				intent.setClass(mActivity, ProductScreen.class);
				cancelIdleTimer();
				intent.putExtras(bundle);
				startActivity(intent);
				if (timer != null)
					timer.cancel();
				timerActive = false;
				mActivity.finish();
			}
		});

		// In the no-tile case this stops the clip that playIntroVideo just started. onResume then
		// starts it again.
		stopVideo();
		cancelIdleTimer();
		cancelIdleTimer();

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (mActivity == null) {
			Log.d("JCV", " mActivity == null");
		} else {
			Log.d("JCV", " mActivity == not null");
		}

		Log.d("JCV2", "shoudl we reload 3?" + Confirm.paymentType);
		if (categories != null) {
			if (categories.isEmpty()) {

				Log.d("JCV", "salefragment EMPTY!!!! [1**********************");
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				mActivity.finish();
				return;
			} else {
				Log.d("JCV2", "Cat? 1= Not Empty" + categories.toString());
			}
		} else {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			mActivity.finish();
			return;
		}
		if (reloadRequested) {

			Log.d("JCV", "salefragment REFRESH!!!! [**********************");
			reloadRequested = false;
			FragmentManager manager = getFragmentManager();
			FragmentTransaction tran = manager.beginTransaction();
			tran.detach(SaleFragment.this);
			tran.commit();

			manager = getFragmentManager();
			tran = manager.beginTransaction();
			tran.attach(SaleFragment.this);
			tran.commit();
		} else {
			Log.d("JCV", "NO salefragment REFRESH!!!! [**********************");

			Log.d("JCV", "salefragment onResume [**********************");

			collapseIcon.setVisibility(android.view.View.INVISIBLE);
			expandIcon.setVisibility(android.view.View.INVISIBLE);
			soundIcon.setVisibility(android.view.View.INVISIBLE);
			noSoundIcon.setVisibility(android.view.View.INVISIBLE);
			nodleIcon1.setVisibility(android.view.View.INVISIBLE);
			nodleIcon2.setVisibility(android.view.View.INVISIBLE);
			nodleIcon3.setVisibility(android.view.View.INVISIBLE);

			sendCardIcon.setVisibility(android.view.View.INVISIBLE);
			expandIcon.setVisibility(android.view.View.INVISIBLE);
			viewReady = true;
			playIntroVideo();					
			playIntroVideo();

		}
	}

	public void onTestDone() {

	}

	/**
	 * Does nothing while adAvailable is false. It plays only when showAd is set and nothing is
	 * playing; otherwise it clears showAd, so later calls skip playback until a touch on the video
	 * sets showAd again. Landscape uses "advertisehorizontal.mp4" and portrait uses
	 * "background.mp4" from the public Downloads folder. A missing file falls back to a resource
	 * in the app's own package.
	 */
	private void playIntroVideo() {
		if(!adAvailable) {
			return;
		}
		cancelIdleTimer();		
		videoView.setVisibility(android.view.View.INVISIBLE);
		if (showAd && !videoView.isPlaying()) {		
			videoView.setVisibility(android.view.View.VISIBLE);
			String FILEPATH = android.os.Environment.getExternalStoragePublicDirectory(
					android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			MediaController mediaController = new MediaController(mActivity);
			mediaController.setAnchorView(videoView);

			
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				File videoFile = new File(FILEPATH + "/advertisehorizontal.mp4");
				if (videoFile.exists()) {					
					videoView.setVideoPath(videoFile.getAbsolutePath());
				} else {					
					Uri videoUri = Uri
							.parse("android.resource://" + mActivity.getPackageName() + "/2131886082");
					videoView.setMediaController(mediaController);
					videoView.setVideoURI(videoUri);
				}
			} else {
				File videoFile = new File(FILEPATH + "/background.mp4");
				nodleIcon1.setVisibility(android.view.View.INVISIBLE);
				nodleIcon2.setVisibility(android.view.View.INVISIBLE);
				nodleIcon3.setVisibility(android.view.View.INVISIBLE);
				if (videoFile.exists()) {					
					videoView.setVideoPath(videoFile.getAbsolutePath());
				} else {
					Uri videoUri = Uri
							.parse("android.resource://" + mActivity.getPackageName() + "/2131886082");
					nodleIcon1.setVisibility(android.view.View.INVISIBLE);
					nodleIcon2.setVisibility(android.view.View.INVISIBLE);
					nodleIcon3.setVisibility(android.view.View.INVISIBLE);
					videoView.setVideoURI(videoUri);
				}
			}
			videoView.getHolder().setFormat(PixelFormat.TRANSPARENT); 
			videoView.setZOrderOnTop(false);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {			
				@Override				
				public void onPrepared(MediaPlayer mp) {					
					// With looping off, the completion listener runs after every play. That
					// listener decides whether to replay the clip or navigate away.
					mp.setLooping(false);
					Log.d("JCV","LOOPING FALSE");									
					// The blank view stays over the video for 2.5 seconds after preparation, then
					// is removed from layout with GONE.
					blankView.postDelayed(new Runnable() {			
					@Override				
					public void run() {							
						blankView.setVisibility(android.view.View.GONE);										
						}				
					}, 2500); 
				}
			});	
			videoView.start();
			videoView.setVisibility(android.view.View.VISIBLE);

			
			blankView.requestFocus();
			videoView.setBackgroundColor(Color.TRANSPARENT);			
			// When MainActivity.backgroundAllowed is set, this fragment's onPause is called
			// directly right after playback starts.
			if(MainActivity.backgroundAllowed) {
				onPause();
			}
		} else {
			showAd = false;
		}
	}

	private void stopVideo() {
		videoView.stopPlayback();		
	}

	/**
	 * A "SoundToggle" of "0" mutes and "1" unmutes, with "1" as the default. Any other value hides
	 * both sound icons and leaves the stream as it is.
	 */
	private void updateSoundIcon() {
		String SoundToggle = Prefs.pref(mActivity, "SoundToggle", "1", true);
		if (SoundToggle.equals("0")) {
			muteSound();
		} else if (SoundToggle.equals("1")) {
			unmuteSound();
		} else {
			noSoundIcon.setVisibility(android.view.View.INVISIBLE);
			soundIcon.setVisibility(android.view.View.INVISIBLE);
		}
	}

	/**
	 * Stores "0" and mutes the music stream, using ADJUST_MUTE on API 23 and later and
	 * setStreamMute before that.
	 */
	private void muteSound() {
		noSoundIcon.setVisibility(android.view.View.VISIBLE);
		soundIcon.setVisibility(android.view.View.INVISIBLE);
		Prefs.pref(mActivity, "SoundToggle", "0", false);
		AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);	
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
		} else {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	/**
	 * Returns without changing the icons, the preference or the stream while no video is playing.
	 */
	private void unmuteSound() {
		if(!videoView.isPlaying()) {
			return;
		}
		noSoundIcon.setVisibility(android.view.View.INVISIBLE);
		soundIcon.setVisibility(android.view.View.VISIBLE);
		Prefs.pref(mActivity, "SoundToggle", "1", false);

		AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
		} else {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}
	/**
	 * Gives the weekly fee threshold in whole units of the currency, which the completion listener
	 * compares with the accumulated fees. For example, "JPY" gives 390 and "COP" gives 14000. An
	 * unlisted code, including the default "N/A", gives 3.
	 */
	int getCurrencyLimit(String currency) {
		int currencyLimit = 3;
		if (currency.equals("EUR")) {
			currencyLimit = 3;
		} else if (currency.equals("USD")) {
			currencyLimit = 3;
		} else if (currency.equals("BRL")) {
			currencyLimit = 15;
		} else if (currency.equals("BGN")) {
			currencyLimit = 5;
		} else if (currency.equals("CLP")) {
			currencyLimit = 2500;
		} else if (currency.equals("COP")) {
			currencyLimit = 14000;
		} else if (currency.equals("HRK")) {
			currencyLimit = 21;
		} else if (currency.equals("CZK")) {
			currencyLimit = 65;
		} else if (currency.equals("DKK")) {
			currencyLimit = 21;
		} else if (currency.equals("HUF")) {
			currencyLimit = 1080;
		} else if (currency.equals("NOK")) {
			currencyLimit = 30;
		} else if (currency.equals("PEN")) {
			currencyLimit = 12;
		} else if (currency.equals("PLN")) {
			currencyLimit = 12;
		} else if (currency.equals("RON")) {
			currencyLimit = 15;
		} else if (currency.equals("SEK")) {
			currencyLimit = 30;
		} else if (currency.equals("CHF")) {
			currencyLimit = 3;
		} else if (currency.equals("GBP")) {
			currencyLimit = 3;
		} else if (currency.equals("CAD")) {
			currencyLimit = 3;
		} else if (currency.equals("AUS")) {
			currencyLimit = 3;
		} else if (currency.equals("JPY")) {
			currencyLimit = 390;
		} else if (currency.equals("NGN")) {
			currencyLimit = 1500;
		} else if (currency.equals("INR")) {
			currencyLimit = 240;
		} else if (currency.equals("PKR")) {
			currencyLimit = 800;
		} else if (currency.equals("BRL")) {
			currencyLimit = 15;
		} else if (currency.equals("HNL")) {
			currencyLimit = 75;
		} else if (currency.equals("GTQ")) {
			currencyLimit = 24;
		} else if (currency.equals("CRC")) {
			currencyLimit = 1800;
		} else if (currency.equals("NIO")) {
			currencyLimit = 120;
		} else if (currency.equals("MXN")) {
			currencyLimit = 60;
		} else if (currency.equals("ARS")) {
			currencyLimit = 600;
		}
		return currencyLimit;
	}

}
