/*
 * Parses the product file shipped in the assets twice with ProductFileHandler: once built with a
 * category list and once with a product list. It checks the counts and every attribute of the
 * first product. From the same XML, the first pass collects only Category elements and the second
 * only Product elements.
 */
package app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavinor.simpay.Prefs;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class ProductFileHandlerTest {

	/**
	 * A plain SAX reader driven by the given handler. The handler only collects, so the results
	 * are read from the lists passed to its constructor.
	 */
	private static void parse(String xml, DefaultHandler handler) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void shippedProductFileGivesItsCategoriesAndProducts() throws Exception {
		// true reads the asset copy, so the name argument is not used and can be null.
		String xml = Prefs.readProductFile(RuntimeEnvironment.getApplication(), true, null);

		List<MenuCategory> categories = new ArrayList<MenuCategory>();
		// The int argument only selects the category constructor. The handler does not store it.
		parse(xml, new ProductFileHandler(categories, 1));
		assertEquals(7, categories.size());
		assertEquals("Coffee", categories.get(0).getName());
		assertEquals("1", categories.get(0).getImageIndex());

		List<TransactionBatch> products = new ArrayList<TransactionBatch>();
		parse(xml, new ProductFileHandler(products));
		assertEquals(4, products.size());
		TransactionBatch espresso = products.get(0);
		assertEquals("Coffee", espresso.getCategory());
		assertEquals("COF", espresso.getId());
		assertEquals("Espresso", espresso.getName());
		assertEquals("1", espresso.getImageNumber());
		assertEquals("https://shop.example/espresso", espresso.getWeb());
		assertEquals("SQ-COF", espresso.getSquareCode());
		assertEquals("4000000000000002", espresso.getCardNumber());
		assertEquals("4.50", espresso.getValue());
		assertEquals(1, espresso.getStatus());
		assertFalse(espresso.isHidden());
		// The fourth product is marked hidden, yet the handler still adds it to the list.
		assertTrue(products.get(3).isHidden());
	}
}
