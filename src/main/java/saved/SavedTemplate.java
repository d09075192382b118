/*
 * Plain holder of a poster's file name and path, fixed at construction, plus a public inServer
 * flag that starts false.
 */
package saved;

/**
 * One saved poster: the image file (name such as "card1.png" and its absolute path). The
 * template JSON of the same name sits next to it.
 */
public class SavedTemplate {
    String name;
    String path;
    public boolean inServer = false;

    public SavedTemplate(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
