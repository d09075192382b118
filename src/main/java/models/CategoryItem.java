/*
 * Immutable tile data: three final strings set once by the constructor and read through getters.
 */
package models;

/** A category tile: its icon, its display name and its English key (the id the card server knows). */
public class CategoryItem {
    private final String imageUrl;
    private final String name;
    private final String id;

    public CategoryItem(String imageUrl, String name, String id) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
