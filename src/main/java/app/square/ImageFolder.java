package app.square;

/**
 * A folder of pictures found in the media store: its path, its name, the latest picture seen in
 * it and how many pictures it holds.
 */
public class ImageFolder {
    private String path;
    private String folderName;
    private String picturePath;
    private int pictureCount = 0;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void addPicture() {
        pictureCount++;
    }
}
