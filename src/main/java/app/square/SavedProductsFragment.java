/*
 * Builds a searchable grid of saved products. onCreateView reads the product file from Prefs,
 * trims it after its closing ProductFile tag and parses it with SAX into the static productList.
 * loadImageItems then pairs each MediaStore image whose path contains "nodleminer" with every
 * product whose id is in the image name, and buildGridItems turns each pairing into a tile map for
 * ProductAdapter. Search text rebuilds the grid from savedProducts, which loadImageItems fills, so
 * onCreateView must run first. A tap stores the tile's image path in the static selectedImagePath
 * and opens ShowLast20Vouchers through the shared MainActivity intent.
 */
package app.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavinor.simpay.EnterAmount;
import com.quavinor.simpay.LoginScreen;
import com.quavinor.simpay.MainActivity;
import com.quavinor.simpay.NewMainScreen;
import com.quavinor.simpay.Prefs;
import com.quavinor.simpay.ShowLast20Vouchers;
import com.technoprepay.uniquepos.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Grid of saved products built from product-file XML matched against images in "nodleminer"
 * folders. Only products that are not hidden are listed, and the search box filters them by name.
 */
public class SavedProductsFragment extends Fragment implements SearchView.OnQueryTextListener {

	/**
	 * The list handed to the first adapter; each search change clears it, while the new adapters
	 * get lists of their own.
	 */
	List<HashMap<String, Object>> gridItems;
	SimpleAdapter adapter;
	View rootView;
	Bundle savedState = null;
	public Button plusButton;
	/**
	 * Static and filled by parseProductFile; loadImageItems walks it for every image.
	 */
	public static List<TransactionBatch> productList;
	/** The products, not hidden, matched to images, each carrying its image path: what the search filters. */
	private List<TransactionBatch> savedProducts;
	/**
	 * Set from the tapped tile's "imagepath" just before ShowLast20Vouchers is started.
	 */
	public static String selectedImagePath = "";
	private static GridView gridView;
	private SearchView searchView;
	private static String productFileXml="";
	private TextView titleView;

	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Landscape always uses the landscape layout; only portrait chooses between the small and
		// big layouts by LoginScreen.layoutMode.
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootView = inflater.inflate(R.layout.savedproductsscreenlandscape, null);
		} else {
			if (LoginScreen.layoutMode.equals("0")) {
				rootView = inflater.inflate(R.layout.savedproductsscreen, null);
			} else {
				rootView = inflater.inflate(R.layout.savedproductsscreen_big, null);
			}
		}

		titleView = (TextView) rootView.findViewById(R.id.textView2);
		titleView.setBackgroundColor(Color.rgb(0,35,65));
		titleView.setTextColor(Color.rgb(255,255,255));
		titleView.setText(getString(R.string.evoucherTitle));
		titleView.setVisibility(View.INVISIBLE);

		plusButton = (Button) rootView.findViewById(R.id.Plus);
		// The requested orientation follows LoginScreen.portraitMode, not the configuration used
		// above to pick the layout.
		if (LoginScreen.portraitMode)
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Clears these static EnterAmount flags whenever this screen is built.
		EnterAmount.amountInputActive = false;
		EnterAmount.ampmExist = false;
		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		searchView = (SearchView) rootView.findViewById(R.id.searchView);
		searchView.setOnQueryTextListener(this);

		productFileXml = Prefs.readProductFile(getActivity(), true, null);
		// The 14 added is the length of "</ProductFile>", so the cut keeps the closing tag and
		// drops whatever follows it. Without the tag, indexOf gives -1 and only the first 13
		// characters are kept.
		int endProdIndex = productFileXml.indexOf("</ProductFile>");
		String productXml = productFileXml.substring(0, endProdIndex+14);
		// Must come before loadImageItems, whose matching loop reads the static productList.
		productList = parseProductFile(productXml);

		gridItems = loadImageItems(productXml, "all");
		
		adapter = new ProductAdapter(getActivity(), gridItems, R.layout.mttestgridsavedprod, new String[] { "itemText", "image", "backGround" }, new int[] { R.id.itemText, R.id.itembutton });
		plusButton.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Bundle x = new Bundle();
				x.putShort("where", (short) 0);
				// MainActivity.sharedIntent is shared. Extras put on it stay for every later
				// launch that reuses it.
				MainActivity.sharedIntent.setClass(getActivity(), NewMainScreen.class);
				MainActivity.sharedIntent.putExtras(x);
				startActivity(MainActivity.sharedIntent);
				// Finishing the host activity means going back from NewMainScreen does not return
				// to this grid.
				getActivity().finish();
			}
		});

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> selectedMap = (HashMap<String, Object>) parent.getItemAtPosition(position);
				selectedImagePath = ((String) selectedMap.get("imagepath"));
				MainActivity.sharedIntent.setClass(getActivity(), ShowLast20Vouchers.class);
				startActivity(MainActivity.sharedIntent);
				getActivity().finish();
			}
		});
		return rootView;
	}

	private List<HashMap<String, Object>> buildGridItems(List<TransactionBatch> products, String searchFilter, String productFileXml, String mode) {
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

		for (TransactionBatch product : products) {
			// Anything but "0" is passed to Integer.parseInt below, so a non-numeric image number
			// throws NumberFormatException out of this method.
			String imageNumber = product.getImageNumber();

			String imageFilePath = product.getImagePath();
			// The amount is read from the file name: after this cut, it runs from the second
			// character up to ".JPG" in any case. For example "x12.5.JPG" gives "12.5", shown as
			// "$12.50". A name too short for the cut, or with no amount before ".JPG", gives no tile.
			if (imageFilePath.length() < imageFilePath.indexOf("nodleminer") + 27)
				continue;
			// The cut begins 27 characters into "nodleminer", skipping "nodleminer/" and then the
			// first 16 characters of the file name.
			String strippedPath = imageFilePath.substring(imageFilePath.indexOf("nodleminer") + 27);
			int amountEnd = strippedPath.toUpperCase().indexOf(".JPG");
			if (amountEnd < 1)
				continue;
			String productAmount = strippedPath.substring(1, amountEnd);
			String productDescription = product.getName() + '\n' + '$' + productAmount + "0";

			HashMap<String, Object> itemMap = new HashMap<String, Object>();
			// Only a non-zero number within Prefs.productImages gets a picture tile. Number "0" or an
			// index past the array end falls back to a text-only tile.
			if (!imageNumber.equals("0") && (Integer.parseInt(imageNumber) <= (Prefs.productImages.length - 1))) {
				int productImageId = Prefs.productImages[Integer.parseInt(imageNumber)];
				itemMap.put("image", productImageId);
				// Picture tiles leave itemText null; the description is still kept under
				// itemTextShow.
				itemMap.put("itemText", null);
				itemMap.put("itemTextShow", productDescription);
				itemMap.put("backGround", "blue");
				itemMap.put("imagepath", imageFilePath);
				itemMap.put("web", product.getWeb());
				itemMap.put("squarecode", product.getSquareCode());
				itemMap.put("cardnumber", product.getCardNumber());
			} else {
				// -1 marks a tile with no picture, so its text goes in itemText.
				itemMap.put("image", -1);
				itemMap.put("itemText", productDescription);
				itemMap.put("itemTextShow", productDescription);
				itemMap.put("backGround", "blue");
				itemMap.put("imagepath", imageFilePath);
				itemMap.put("web", product.getWeb());
				itemMap.put("squarecode", product.getSquareCode());
				itemMap.put("cardnumber", product.getCardNumber());
			}
			items.add(itemMap);
		}
		return items;
	}

	/**
	 * Runs two MediaStore queries. The first gathers the distinct "nodleminer" folders, which are
	 * only logged. The second pairs each matching image with products and returns the tiles for
	 * those pairings.
	 */
	private List<HashMap<String, Object>> loadImageItems(String productFileXml, String mode) {
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		List<String> productNames = new ArrayList<String>();
		List<TransactionBatch> orderedProductList = new ArrayList<TransactionBatch>();
		// savedProducts is the same list as the one filled below, so it keeps whatever was added
		// even if an exception ends the loop early.
		savedProducts = orderedProductList;

		List<ImageFolder> folders = new ArrayList<ImageFolder>();
		List<String> filePaths = new ArrayList<String>();

		Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID };
		Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
		try {
			if (cursor != null){
				cursor.moveToFirst();
			}
			// With a null or empty cursor the first getString throws, the catch below absorbs it,
			// and folders stays empty.
			do {
				ImageFolder folder = new ImageFolder();
				String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
				String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
				String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

				if ("nodleminer".equals(folderName)) {
					// Keeps the path up to and including the last "nodleminer/", e.g.
					// "/sdcard/nodleminer/a.jpg" gives "/sdcard/nodleminer/". filePaths holds each
					// folder once; later images in the same folder update that entry and call
					// addPicture on it.
					String folderpaths = datapath.substring(0, datapath.lastIndexOf(folderName + "/")) + folderName + "/";
					if (!filePaths.contains(folderpaths)) {
						filePaths.add(folderpaths);
						folder.setPath(folderpaths);
						folder.setFolderName(folderName);
						folder.setPicturePath(datapath);
						folder.addPicture();
						folders.add(folder);

					} else {
						for (int i = 0; i < folders.size(); i++) {
							if (folders.get(i).getPath().equals(folderpaths)) {
								folders.get(i).setPicturePath(datapath);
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

		for (int i = 0; i < folders.size(); i++) {

			Log.d("picture folders", folders.get(i).getFolderName() + " and path = " + folders.get(i).getPath() + 
		    " "+folders.get(i).getPicturePath());
		}
		uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		// The LIKE pattern matches "nodleminer" anywhere in the full path, not only in the folder
		// name.
		cursor = getActivity().getContentResolver().query(uri, projection, MediaStore.Images.Media.DATA + " like ? ", new String[] { "%nodleminer%" }, null);
		TransactionBatch product = null;
		// lastName ends as the name of the last product examined and is passed to buildGridItems
		// as searchFilter.
		String lastName = null;
		try {
			cursor.moveToFirst();
			do {
				ImageFile file = new ImageFile();
				file.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
				file.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
				boolean isFound = false;
				// Each product, not hidden, whose id appears in this image's name gets its own
				// copy. The copy's imagePath holds the image path, which buildGridItems parses.
				// One image can therefore yield several tiles.
				for (TransactionBatch product1 : productList) {
					// product is left pointing at the last entry of productList once the loop
					// ends, and that entry is what the placeholder below copies value and memo
					// from.
					product = product1;
					lastName = product.getName();
					if (!product.isHidden()) {
						// products that are not hidden only count when the image name contains their id
						if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)).contains(product.getId())) {
							continue;
						}
						TransactionBatch t = new TransactionBatch();
						t.setCategory(product.getCategory());
						t.setWeb(product.getWeb());
						t.setSquareCode(product.getSquareCode());
						t.setCardNumber(product.getCardNumber());
						t.setId(product.getId());
						t.setValue(product.getValue());
						t.setMemo(product.getMemo());
						t.setName(product.getName());
						t.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
						t.setImageNumber(product.getImageNumber());
						orderedProductList.add(t);
						productNames.add(t.getName());
						isFound = true;
					}
				}
				// No product that is not hidden matched this image, so it becomes an "Unknown"
				// placeholder. Image number "60" gives it a picture only if Prefs.productImages
				// has more than 60 entries. If productList is empty, value and memo stay unset.
				if (!isFound) {
					TransactionBatch t = new TransactionBatch();
					t.setCategory("Unknown");
					t.setWeb("Unknown");
					t.setSquareCode("Unknown");
					t.setCardNumber("Unknown");
					t.setId("Unknown");
					if (product != null) {
						t.setValue(product.getValue());
						t.setMemo(product.getMemo());
					}
					t.setName("Unknown");
					t.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
					t.setImageNumber("60");
					orderedProductList.add(t);
					productNames.add(t.getName());
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Empty when no picture was read.
		if (productNames.isEmpty()) {
			return items;
		} else {
			return buildGridItems(orderedProductList, lastName, null, null);
		}
	}

	/**
	 * ProductFileHandler appends to the list while SAX reads. A parse error is only printed, so
	 * the list is returned partly filled; it is null only if creating the parser fails.
	 */
	private static List<TransactionBatch> parseProductFile(String productFileXml) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;
		XMLReader xr;
		StringReader strReader = null;
		List<TransactionBatch> productList = null;
		try {
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			productList = new ArrayList<TransactionBatch>();
			ProductFileHandler productFile = new ProductFileHandler(productList);
			xr.setContentHandler(productFile);
			strReader = new StringReader(productFileXml);
			xr.parse(new InputSource(strReader));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return productList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Empty text restores all entries of savedProducts that are not hidden. This branch uses
		// the mttestgrid tile layout, while onCreateView and filterItems use mttestgridsavedprod.
		if (TextUtils.isEmpty(newText)) {
			gridItems.clear();
			List<String> productNames = new ArrayList<String>();
			List<TransactionBatch> orderedProductList = new ArrayList<TransactionBatch>();

			for (TransactionBatch product : savedProducts) {
				if (!product.isHidden()) {
					productNames.add(product.getName());
					orderedProductList.add(product);
				}
			}
			List<HashMap<String, Object>> items;
			items = buildGridItems(orderedProductList, null, null, null);
			adapter = new ProductAdapter(getActivity(), items, R.layout.mttestgrid, new String[] { "itemText", "image", "backGround" }, new int[] { R.id.itemText, R.id.itembutton });
			gridView.setAdapter(adapter);
		} else {

			filterItems(newText);

		}

		// Returning false lets the SearchView carry out its default action as well.
		return false;

	}

	/**
	 * Rebuilds the grid with a new adapter each time, keeping the order of savedProducts.
	 */
	private void filterItems(String newText) {
		gridItems.clear();
		List<String> productNames = new ArrayList<String>();
		List<TransactionBatch> orderedProductList = new ArrayList<TransactionBatch>();

		for (TransactionBatch product : savedProducts) {
			if (!product.isHidden()) {
				// Case-insensitive substring match on the name.
				if ((product.getName()).toLowerCase().contains(newText.toLowerCase())) {
					productNames.add(product.getName());
					orderedProductList.add(product);
				}
			}
		}
		adapter = new ProductAdapter(getActivity(), buildGridItems(orderedProductList, null, null, null), R.layout.mttestgridsavedprod, new String[] { "itemText", "image", "backGround" }, new int[] { R.id.itemText, R.id.itembutton });
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The grid is already filtered on each text change, so submitting only hides the keyboard
		// and clears focus. Returning true marks the submit as handled.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		searchView.clearFocus();
		return true;
	}

}
