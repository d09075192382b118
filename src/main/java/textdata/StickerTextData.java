/*
 * Holds one string, empty until setText replaces it.
 */
package textdata;

/**
 * The text of one text sticker, kept in step with its view and tag.
 */
public class StickerTextData {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
