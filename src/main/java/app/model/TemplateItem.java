/*
 * Plain data holder for one catalogue entry, filled through setters and read back through getters.
 * Nothing here checks, derives or links the values to one another.
 */
package app.model;

/**
 * One entry of the template catalogue: its name, its "Group/Type" category, the template JSON path
 * and the thumbnail (a server path, or a drawable name for the bundled catalogue).
 */
public class TemplateItem {
    private String name;
    private String category;
    /**
     * A relative path, as in the bundled catalogue's "templates/posters/flyer_sale.json";
     * resolving it against a base address or folder happens elsewhere.
     */
    private String templateJsonLink;
    private String thumbnailLink;
    /**
     * Only stored and returned; no method in this class reads it.
     */
    private boolean offline;

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTemplateJsonLink() {
        return templateJsonLink;
    }

    public void setTemplateJsonLink(String templateJsonLink) {
        this.templateJsonLink = templateJsonLink;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    public void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
