package app.square;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.List;

/**
 * Reads the product file: one Category element per category and one Product element per
 * product, each holding its values as attributes. Built with a product list it fills products,
 * built with a category list it fills categories.
 */
public class ProductFileHandler extends DefaultHandler {
    private List<TransactionBatch> products;
    private List<MenuCategory> categories;

    public ProductFileHandler(List<TransactionBatch> products) {
        this.products = products;
    }

    public ProductFileHandler(List<MenuCategory> categories, int mode) {
        this.categories = categories;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (categories != null && qName.equals("Category")) {
            categories.add(new MenuCategory(attributes.getValue("name"), attributes.getValue("image")));
        } else if (products != null && qName.equals("Product")) {
            TransactionBatch product = new TransactionBatch();
            product.setCategory(attributes.getValue("category"));
            product.setId(attributes.getValue("id"));
            product.setName(attributes.getValue("name"));
            product.setImageNumber(attributes.getValue("image"));
            product.setWeb(attributes.getValue("web"));
            product.setSquareCode(attributes.getValue("squarecode"));
            product.setCardNumber(attributes.getValue("cardnumber"));
            product.setValue(attributes.getValue("value"));
            product.setStatus(Integer.parseInt(attributes.getValue("status")));
            product.setHidden(Boolean.parseBoolean(attributes.getValue("hidden")));
            products.add(product);
        }
    }
}
