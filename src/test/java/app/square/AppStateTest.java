/*
 * Tests the shared storage in AppState. Instance setters write static fields, so every instance
 * sees the same values. Some values are also copied into the static fields of VoucherScreen and
 * Result. Creating a new instance clears the session values but keeps the account values.
 */
package app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavinor.simpay.Result;
import com.quavinor.simpay.VoucherScreen;

import java.lang.reflect.Field;

import org.junit.Test;

public class AppStateTest {

	@Test
	public void everyInstanceSharesOneCopyAndMirrorsIntoTheScreens() {
		AppState first = new AppState();
		AppState second = new AppState();
		first.setTip("1.00");
		first.setFooterText("Thanks");
		first.setVoucher("V-1");
		first.setUuid("U-1");

		// second was created before the setters ran and still reads the tip, which shows the value
		// is held per class, not per instance.
		assertEquals("1.00", second.getTip());
		assertEquals("Thanks", VoucherScreen.footerText);
		assertEquals("V-1", VoucherScreen.voucher);
		assertEquals("U-1", VoucherScreen.uuid);
	}

	@Test
	public void blankExtraValuesReachOnlyTheVoucherScreen() {
		AppState.setExtraValue("R-7");
		assertEquals("R-7", Result.extraValue);
		// Each of these counts as blank. It still updates VoucherScreen and AppState, but Result
		// keeps the earlier "R-7".
		for (String blank : new String[] { "", " ", "empty" }) {
			AppState.setExtraValue(blank);
			assertEquals(blank, VoucherScreen.extraValue);
			assertEquals(blank, AppState.getExtraValue());
			assertEquals("R-7", Result.extraValue);
		}
	}

	/**
	 * Writes a private static field through reflection, so the account values can be seeded
	 * directly.
	 */
	private static void setStatic(String name, String value) throws Exception {
		Field field = AppState.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void aNewInstanceResetsTheSessionButKeepsTheAccount() throws Exception {
		AppState state = new AppState();
		state.setTip("1.00");
		state.setVoucher("V-1");
		AppState.setExtraValue("R-7");
		setStatic("accountKey", "key");
		setStatic("baseUrl", "https://pay.example");
		setStatic("code", "C1");

		AppState fresh = new AppState();

		assertNull(fresh.getTip());
		assertNull(fresh.getVoucher());
		assertNull(AppState.getExtraValue());
		// The reset clears only AppState's own copy. The value already copied into VoucherScreen
		// stays.
		assertEquals("V-1", VoucherScreen.voucher);
		assertEquals("key", fresh.getAccountKey());
		assertEquals("https://pay.example", fresh.getBaseUrl());
		assertEquals("C1", fresh.getCode());
	}
}
