package app.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a list screen: it makes its own view and says whether it can be selected.
 */
public interface ListEntry {
    View getView(int position, LayoutInflater inflater, Context context, View convertView);

    boolean isSelectable();
}
