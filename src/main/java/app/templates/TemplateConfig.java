/*
 * Static settings shared across the app. They cover category keys matched against catalogue
 * entries, server addresses and paths for fetching templates, local folder names, and an embedded
 * JSON catalogue for offline use. Every field is public static and non-final, so any code can
 * reassign one at run time, and later readers see the new value.
 */
package app.templates;

import dorlaren.ApiUrls;

/** Where poster templates come from and where they are kept; the catalogue's category keys. */
public class TemplateConfig {
    // second segment of a catalogue entry's "category" ("Posters/<key>/...")
    public static String flyerType = "Flyer";
    public static String bannerType = "Banner";
    public static String standeesType = "Standees";
    public static String squareType = "Square";
    public static String billboardHrType = "Billboard Hr";
    public static String billboardVrType = "Billboard Vr";
    /**
     * From here on the keys are whole category names such as "Instagram" and "Invitation Cards";
     * the bundled catalogue uses them as the second segment of its categories, as in
     * "Posters/Instagram".
     */
    public static String businessCategory = "Business Cards";
    public static String instagramCategory = "Instagram";
    public static String facebookCategory = "Facebook";
    public static String twitterCategory = "Twitter";
    public static String invitationCardsCategory = "Invitation Cards";
    public static String logosCategory = "Logos";
    public static String certificatesCategory = "Certificates";

    /** The card server, which also serves the poster templates. */
    public static String baseUrl = ApiUrls.BASE_URL;
    public static String apiUrl = ApiUrls.API_URL;
    /**
     * A relative path with no leading slash, naming the file that lists the whole catalogue.
     */
    public static String allTemplatesPath = "Poster_Maker/all_templates.json";
    public static String apiKey = "stub-app-key";

    /** Folders of saved templates and images, under the app's files and pictures folders. */
    public static String templatesPath = "Templates";
    public static String templatesFolder = "Posters";
    /**
     * saveFolder takes templatesPath's value once, when the class is initialised; reassigning
     * templatesPath later does not change saveFolder.
     */
    public static String saveFolder = templatesPath;

    /** The bundled catalogue, used offline: thumbnails are drawable names. */
    public static String templatesJson = "[{\"name\":\"Big Sale Flyer\",\"category\":\"Posters/Flyer\",\"template_json_link\":\"templates/posters/flyer_sale.json\",\"thumbnail_link\":\"thumb_flyer_sale\"},{\"name\":\"Shop Banner\",\"category\":\"Posters/Banner\",\"template_json_link\":\"templates/posters/banner_shop.json\",\"thumbnail_link\":\"thumb_banner_shop\"},{\"name\":\"Insta Post\",\"category\":\"Posters/Instagram\",\"template_json_link\":\"templates/posters/square_quote.json\",\"thumbnail_link\":\"thumb_square_quote\"},{\"name\":\"Party Invitation\",\"category\":\"Posters/Invitation Cards\",\"template_json_link\":\"templates/posters/flyer_sale.json\",\"thumbnail_link\":\"thumb_flyer_sale\"}]";
}
