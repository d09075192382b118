/*
 * Immutable value object: all four fields are final, set once in the constructor, with getters for
 * name, category and JSON link.
 */
package models;

/** A card of the card server: its name, category, template JSON link and thumbnail link. */
public class CardModel {
    private final String name;
    private final String category;
    private final String jsonLink;
    private final String thumbnailLink;

    public CardModel(String name, String category, String jsonLink, String thumbnailLink) {
        this.name = name;
        this.category = category;
        this.jsonLink = jsonLink;
        this.thumbnailLink = thumbnailLink;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getJsonLink() {
        return jsonLink;
    }
}
