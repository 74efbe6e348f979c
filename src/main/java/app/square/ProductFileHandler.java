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
            product.setReference(attributes.getValue("category"));
            product.setGateway(attributes.getValue("id"));
            product.setOwnerName(attributes.getValue("name"));
            product.setSignature(attributes.getValue("image"));
            product.setAccountNumber(attributes.getValue("web"));
            product.setPhone(attributes.getValue("squarecode"));
            product.setMessage(attributes.getValue("cardnumber"));
            product.setHash(attributes.getValue("value"));
            product.setStatus(Integer.parseInt(attributes.getValue("status")));
            product.setOnline(Boolean.parseBoolean(attributes.getValue("hidden")));
            products.add(product);
        }
    }
}
