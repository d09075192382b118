/*
 * Holds app-wide static values: a hidden storage folder name and its full path, a set of string
 * keys, a shared bitmap slot and a relative template JSON path.
 */
package dorlaren;

import android.graphics.Bitmap;
import android.os.Environment;

public class AppConstants {

    public static String FOLDER_NAME = ".DorlaRen";
    /**
     * Built once at class load from the external storage root. For example,
     * "<root>/.DorlaRen/".
     */
    public static String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConstants.FOLDER_NAME + "/";
    public static String IMAGE_PATH_KEY = "image_path";

    public static String IMAGE_POSITION_KEY = "image_position";
    public static String CATEGORY_POSITION_KEY = "category_position";
    public static String CATEGORY_NAME_KEY = "category_name";
    public static String ONLY_NAME_KEY = "only_name";
    public static String ID_KEY = "id";
    public static String INVITATION_SELECT_KEY="invitation_select";
    /**
     * Static and mutable, starting null; any code can set or replace it, and the bitmap stays
     * reachable until cleared.
     */
    public static Bitmap sharedBitmap;

    public static String TEMPLATE_JSON_PATH = "Greeting_Card_Template/Json";

}
