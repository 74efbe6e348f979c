package app.square;

/**
 * A category of the product file: its name and the index of its picture ("0" for none).
 */
public class MenuCategory {
    private final String name;
    private final String imageIndex;

    public MenuCategory(String name, String imageIndex) {
        this.name = name;
        this.imageIndex = imageIndex;
    }

    public String getName() {
        return name;
    }

    public String getImageIndex() {
        return imageIndex;
    }
}
