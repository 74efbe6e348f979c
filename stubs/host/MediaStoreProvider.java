/*
 * Stand-in for the device's media store, which Robolectric lacks: a ContentProvider for the
 * authority "media" that lists the image files under a folder (the system property media.root,
 * by default stubs/media) with the columns the app reads, and honours "_data like ?".
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Pattern like = null;
		// Any other selection is ignored here, as is sortOrder: rows always come in file-path
		// order, while the real media store applies both.
		if (selection != null && selection.trim().toLowerCase().equals("_data like ?")) {
			like = likePattern(selectionArgs[0]);
		}
		List<File> images = new ArrayList<File>();
		collectImages(new File(System.getProperty("media.root", "stubs/media")), images);
		Collections.sort(images);
		MatrixCursor cursor = new MatrixCursor(projection);
		for (File image : images) {
			String data = image.getAbsolutePath();
			if (like != null && !like.matcher(data).matches()) {
				continue;
			}
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				switch (projection[i]) {
				case "_data":
					row[i] = data;
					break;
				case "_display_name":
					row[i] = image.getName();
					break;
				case "bucket_display_name":
					row[i] = image.getParentFile().getName();
					break;
				case "bucket_id":
					row[i] = String.valueOf(image.getParentFile().getAbsolutePath().toLowerCase().hashCode());
					break;
				default:
					row[i] = null;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	/** SQL LIKE: % any run, _ any one character, case-insensitive. */
	static Pattern likePattern(String like) {
		StringBuilder regex = new StringBuilder();
		for (char c : like.toCharArray()) {
			if (c == '%') {
				regex.append(".*");
			} else if (c == '_') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	private static void collectImages(File folder, List<File> images) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				collectImages(file, images);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(file);
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Insert stores nothing and gives null, and delete and update change nothing, unlike the
		// real media store.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
