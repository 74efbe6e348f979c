package app.square;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items a TransactionBatch saved, in its mode, and looks them up by position.
 */
public class ItemStore {
    private final int mode;
    private List<String> items = new ArrayList<String>();

    public ItemStore(int mode) {
        this.mode = mode;
    }

    public void saveItems(List<String> items) {
        this.items = new ArrayList<String>(items);
    }

    public String getItemAt(int pos) {
        return items.get(pos);
    }
}
