/*
 * Section header row in a list of ListEntry rows. getView shows the title given to setTitle in a
 * layout chosen by LoginScreen.layoutMode, and isSelectable returns false so the row can't be
 * picked.
 */
package app.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinor.simpay.LoginScreen;
import com.technoprepay.uniquepos.R;

public class SectionTitleRow implements ListEntry {
    private String sectionTitle;

    @Override
    public View getView(int position, LayoutInflater inflater, Context context, View convertView) {
        // Inflates a new view on every call and never reuses convertView.
        LinearLayout view = (LinearLayout) inflater.inflate(this.getLayoutResId(), null);

        TextView header = (TextView) view.findViewById(R.id.section_title);
        header.setText(sectionTitle);

        return view;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public int getLayoutResId() {
        if (LoginScreen.layoutMode.equals("0")) {
            return R.layout.title;
        } else {
            return R.layout.title_big;
        }
    }

    public void setTitle(String title) {
        this.sectionTitle = title;
    }
}
