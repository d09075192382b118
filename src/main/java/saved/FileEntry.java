package saved;

/** A file found in a folder: its name and absolute path. */
public class FileEntry {
    String name;
    String path;

    public FileEntry(String name, String path) {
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
