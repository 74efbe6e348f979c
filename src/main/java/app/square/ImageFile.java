package app.square;

/**
 * One picture found in the media store: its display name and its path.
 */
public class ImageFile {
    private String name;
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
