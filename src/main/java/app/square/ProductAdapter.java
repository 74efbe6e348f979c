/*
 * Binds each grid tile the way SimpleAdapter does and then gives it a background colour chosen
 * from the "backGround" entry of that row's map. Only "blue", "grey" or "gray", and "yellow" set a
 * colour. Any other value, or no value, leaves the background as the view already had it.
 */
package app.square;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Binds grid tiles as SimpleAdapter does and paints each tile with the colour its "backGround"
 * value names.
 */
public class ProductAdapter extends SimpleAdapter {

    public ProductAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = super.getView(position, convertView, parent);
        // getItem returns this row's map from the data list. A missing key gives null, which
        // matches none of the names below, so no colour is set.
        Object backGround = ((Map<?, ?>) getItem(position)).get("backGround");
        if ("blue".equals(backGround)) {
            tile.setBackgroundColor(Color.rgb(0, 90, 170));
        } else if ("grey".equals(backGround) || "gray".equals(backGround)) {
            tile.setBackgroundColor(Color.rgb(96, 96, 96));
        } else if ("yellow".equals(backGround)) {
            tile.setBackgroundColor(Color.rgb(230, 190, 0));
        }
        return tile;
    }
}
