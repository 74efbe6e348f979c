/*
 * Checks that items added to a TransactionBatch and then saved can be read back by position
 * through both lookup methods.
 */
package app.square;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransactionBatchTest {

	@Test
	public void savedItemsComeBackByPosition() {
		TransactionBatch batch = new TransactionBatch("Ann", 2);
		batch.addItem("coffee");
		batch.addItem("cake");
		batch.saveItems();

		assertEquals("coffee", batch.getItemAt(0));
		assertEquals("cake", batch.getItemByIndex(1));
	}
}
