/*
 * Builds one list row with a title, an entry field and an optional value field, and keeps what the
 * user types in either field in two maps keyed by row position. getView inflates a new layout on
 * every call and tags both fields with the position. It then attaches watchers that write each
 * edit into the maps and copies any saved text back into the fields. The maps belong to the entry
 * object, so typed text lasts as long as the entry does.
 */
package app.square;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.technoprepay.uniquepos.R;

import java.util.HashMap;

public class AmountRowView implements ListEntry {
	private String title;
    private String subtitle;
    private String description;
    private String hintText;
    private String unit;
    /**
     * getView overwrites these on every call, so they point at the fields of the row built most
     * recently, not at a chosen position.
     */
    public EditText valueField = null;
    public EditText enterField = null;
    private boolean amountVisible = false;
    /**
     * Keyed by row position. Each map holds the last text of its field until that position is
     * edited again; a cleared field is stored as an empty string, not removed.
     */
    HashMap<Integer, String> enteredTexts = new HashMap<Integer, String>();
    HashMap<Integer, String> valueTexts = new HashMap<Integer, String>();

    @Override
    public boolean isSelectable() {
		return false;
	}

    public String getSubtitle() {
		return subtitle;
	}

    public int getLayoutId() {
		return R.layout.phycontent;
	}

    public String getHintText() {
		return hintText;
    }

    public String getUnit() {
		return unit;
    }

    public boolean isAmountVisible() {
		return amountVisible;
    }

    public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
    }

    public void setTitle(String title) {
    	this.title = title;
    }

    public void setHintText(String hintText) {
		this.hintText = hintText;
    }

    public void setUnit(String unit) {
		this.unit = unit;
    }

    public void setAmountVisible(boolean amountVisible) {
		this.amountVisible = amountVisible;
    }

    public void setDescription(String description) {
		this.description = description;
    }

	@Override
	public View getView(final int position,LayoutInflater inflater, Context context,
			View convertView) {
        // convertView is ignored and a new layout is inflated on each call, so text reaches the
        // new fields only through the maps.
        RelativeLayout l = (RelativeLayout)inflater.inflate(this.getLayoutId(), null);
        TextView titleView = (TextView) l.findViewById(R.id.amount);
        valueField = (EditText) l.findViewById(R.id.vamount);
        enterField = (EditText) l.findViewById(R.id.entervalue);
        enterField.setTag(Integer.valueOf(position));
        valueField.setTag(Integer.valueOf(position));

        // INVISIBLE rather than GONE keeps the value field's space in the layout.
        if (isAmountVisible())
        	valueField.setVisibility(View.VISIBLE);
        else    
        	valueField.setVisibility(View.INVISIBLE);
        // remember typed text per row so recycled views can restore it
        enterField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enteredTexts.put(Integer.valueOf(position),s.toString());
            }
        });
        
        valueField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                valueTexts.put(Integer.valueOf(position),s.toString());
            }
        });
        // Restoring runs after the watchers are attached, so each setText fires afterTextChanged
        // and writes the same string back; a saved "12" for position 3 is put again as "12".
        if(enteredTexts.get(Integer.valueOf(position)) != null){
            enterField.setText(enteredTexts.get(Integer.valueOf(position)));
        }
        if(valueTexts.get(Integer.valueOf(position)) != null){
        	valueField.setText(valueTexts.get(Integer.valueOf(position)));
        }
        titleView.setText(title);
        return l;
	}
}
