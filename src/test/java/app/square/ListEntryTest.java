/*
 * Robolectric tests of two ListEntry rows. The first is an amount row that remembers, for each
 * position, the text typed into its fields between getView calls. The second is a section title
 * that cannot be selected and picks its layout from LoginScreen.layoutMode. Every getView call
 * passes no convertView, so any text seen again must come from the row object, not from a reused
 * view.
 */
package app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavinor.simpay.LoginScreen;
import com.technoprepay.uniquepos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListEntryTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final LayoutInflater inflater = LayoutInflater.from(context);

	@After
	public void tearDown() {
		// layoutMode is a process-wide static. Restoring "0" stops the big layout from leaking
		// into later tests.
		LoginScreen.layoutMode = "0";
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void amountRowKeepsTypedTextPerPositionAcrossViews() {
		ListEntry row = new AmountRowView();
		((AmountRowView) row).setTitle("Cash");

		View first = row.getView(0, inflater, context, null);
		assertEquals("Cash", text(first, R.id.amount));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.vamount).getVisibility());
		((EditText) first.findViewById(R.id.entervalue)).setText("Ann");
		((EditText) first.findViewById(R.id.vamount)).setText("4.50");
		// Building position 1 in between shows that typed text is stored per position, not in one
		// shared slot.
		row.getView(1, inflater, context, null);

		View again = row.getView(0, inflater, context, null);
		assertEquals("Ann", text(again, R.id.entervalue));
		assertEquals("4.50", text(again, R.id.vamount));
		// Nothing was typed at position 1, so its field starts empty.
		assertEquals("", text(row.getView(1, inflater, context, null), R.id.entervalue));

		((AmountRowView) row).setAmountVisible(true);
		assertEquals(View.VISIBLE, row.getView(0, inflater, context, null).findViewById(R.id.vamount).getVisibility());
	}

	@Test
	public void sectionTitleUsesTheLayoutOfTheLayoutModeAndIsNotSelectable() {
		SectionTitleRow row = new SectionTitleRow();
		row.setTitle("Payment");
		View normal = row.getView(0, inflater, context, null);
		assertEquals("Payment", text(normal, R.id.section_title));
		assertFalse(row.isSelectable());

		// Any value other than "0" selects the _big layout, whose title text is 24sp. The 0.01
		// tolerance allows for float rounding in the sp-to-pixel conversion.
		LoginScreen.layoutMode = "1";
		View big = row.getView(0, inflater, context, null);
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()),
				((TextView) big.findViewById(R.id.section_title)).getTextSize(), 0.01);
	}
}
