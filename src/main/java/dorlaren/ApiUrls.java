/*
 * Builds the server endpoints for card listings from one base address and maps category names onto
 * those endpoints. The fields are joined once, when the class initializes. getUrlForCategory picks
 * a listing URL by exact name and falls back to an empty string. Most category paths are appended
 * at call time to the Festival, Personal or Daily prefix, followed by ALL_SUFFIX.
 */
package dorlaren;

import android.util.Log;

public class ApiUrls {

    /**
     * This field is public and non-final, but API_URL, PERSONAL_URL and every URL built on API_URL
     * copy its value at class initialization. Reassigning it later changes none of them.
     */
    public static String BASE_URL = "http://cards-api.example/";
    public static String API_URL = BASE_URL + "api/";
    public static String APP_FOLDER = "Greeting_Cards_maker/";
    public static String PERSONAL_URL = BASE_URL +APP_FOLDER+ "Personal/";
    /**
     * Appended after a path segment, it both closes the path with a slash and adds the query, e.g.
     * good_luck becomes good_luck/?all=yes.
     */
    public static String ALL_SUFFIX="/?all=yes";

    /**
     * This URL already carries ALL_SUFFIX, so getUrlForCategory returns it unchanged for Good Luck
     * instead of appending the suffix again.
     */
    public static String GOOD_LUCK_URL = API_URL + APP_FOLDER + "good_luck"+ALL_SUFFIX;
    public static String GOOD_MORNING_URL = API_URL + "Greeting_Cards_maker/good_morning_notifications/?all=yes";

    /**
     * These three prefixes have no trailing slash or query; getUrlForCategory appends a slash-led
     * subpath and then ALL_SUFFIX.
     */
    public static String DAILY_URL = API_URL + "Greeting_Cards_maker/Daily";
    public static String PERSONAL_CARDS_URL = API_URL + "Greeting_Cards_maker/Personal";
    public static String FESTIVAL_URL = API_URL + "Greeting_Cards_maker/Festival";


    //Other/independence card urls
    public static String PAKISTAN_DAY_URL = API_URL + "23_march_resolution_day/23_march_greeting_cards";
    public static String IRAN_URL = API_URL + "Greeting_Cards_maker/Festival"+"/iran_independence";
    /**
     * The Brazil and Srilanka paths sit directly under API_URL, not under the Festival prefix that
     * IRAN_URL uses; getUrlForCategory adds ALL_SUFFIX to each.
     */
    public static String BRAZIL_URL = API_URL + "brazil_independence_day/brazil_greeting_cards";
    public static String SRILANKA_URL = API_URL + "srilanka_independence_day/srilanka_greeting_cards";

    /**
     * These JSON listing URLs already include the query, and getUrlForCategory never returns them.
     */
    public static String PERSONAL_JSON_URL=API_URL + "Greeting_Cards_maker/Json_Files/personal_json_file/?all=yes";
    public static String FESTIVAL_JSON_URL=API_URL + "Greeting_Cards_maker/Json_Files/festival_json_file/?all=yes";
    public static String INDEPENDENCE_JSON_URL=API_URL + "Greeting_Cards_maker/Json_Files/independence_json_file/?all=yes";

    /**
     * Names are matched exactly and case-sensitively with String.equals, in order, until one
     * matches, and the spellings are taken as they stand. An unknown name returns an empty string
     * rather than null, so callers must test for emptiness. A null name passes the log line, where
     * concatenation prints null, but throws NullPointerException at the first equals.
     */
    public static String getUrlForCategory(String categoryname){
        Log.d("myfilters","getCardsByName: Pssing category name -> "+categoryname);
        // Personal names build on PERSONAL_CARDS_URL and daily ones on DAILY_URL. Most festival
        // and country names build on FESTIVAL_URL; Brazil, Sirilanka, Pakistan Day and Iran use
        // their own constants plus ALL_SUFFIX. Example: Diwali gives API_URL +
        // Greeting_Cards_maker/Festival/Diwali/?all=yes, and Wedding gives API_URL +
        // Greeting_Cards_maker/Personal/Wedding/?all=yes.
        return categoryname.equals("Charistmas") ? FESTIVAL_URL + "/Christmas"+ALL_SUFFIX : categoryname.equals("New Year") ? FESTIVAL_URL + "/new_year"+ALL_SUFFIX : categoryname.equals("Shab e Barat") ? FESTIVAL_URL + "/Shab_e_Barat"+ALL_SUFFIX : categoryname.equals("Season's Greeting") ? FESTIVAL_URL + "/Seasons_greeting"+ALL_SUFFIX : categoryname.equals("Hanukkah") ? FESTIVAL_URL + "/Hanukkah"+ALL_SUFFIX : categoryname.equals("Pongal") ? FESTIVAL_URL + "/pongal"+ALL_SUFFIX : categoryname.equals("Thanksgiving") ? FESTIVAL_URL + "/Thanks_giving"+ALL_SUFFIX : categoryname.equals("Diwali") ? FESTIVAL_URL + "/Diwali"+ALL_SUFFIX : categoryname.equals("Labour Day") ? FESTIVAL_URL + "/Labour_day"+ALL_SUFFIX : categoryname.equals("Father Day") ? FESTIVAL_URL + "/Father_day"+ALL_SUFFIX : categoryname.equals("Mother Day") ? FESTIVAL_URL + "/mother_day"+ALL_SUFFIX : categoryname.equals("Easter") ? FESTIVAL_URL + "/Easter"+ALL_SUFFIX : categoryname.equals("Teachers Day") ? FESTIVAL_URL + "/Teachers_day"+ALL_SUFFIX : categoryname.equals("Summers") ? FESTIVAL_URL + "/Summer"+ALL_SUFFIX : categoryname.equals("Valentines") ? FESTIVAL_URL + "/valentines"+ALL_SUFFIX : categoryname.equals("Eid ul Fitar") ? FESTIVAL_URL + "/Eid/Eid_General"+ALL_SUFFIX : categoryname.equals("Ramadan") ? FESTIVAL_URL + "/Ramadan"+ALL_SUFFIX : categoryname.equals("Hajj") ? FESTIVAL_URL + "/Hajj"+ALL_SUFFIX : categoryname.equals("Birthday") ? PERSONAL_CARDS_URL + "/Birthday"+ALL_SUFFIX : categoryname.equals("Good Luck") ? GOOD_LUCK_URL : categoryname.equals("Get Well") ? PERSONAL_CARDS_URL + "/Get_well_soon"+ALL_SUFFIX : categoryname.equals("Retirement") ? PERSONAL_CARDS_URL + "/Retirement"+ALL_SUFFIX : categoryname.equals("Congratulation") ? PERSONAL_CARDS_URL + "/Congratulation"+ALL_SUFFIX : categoryname.equals("Wedding") ? PERSONAL_CARDS_URL + "/Wedding"+ALL_SUFFIX : categoryname.equals("Miss You") ? PERSONAL_CARDS_URL + "/Miss_you"+ALL_SUFFIX : categoryname.equals("Sorry") ? PERSONAL_CARDS_URL + "/Sorry"+ALL_SUFFIX : categoryname.equals("Anniversary") ? PERSONAL_CARDS_URL + "/anniversary"+ALL_SUFFIX : categoryname.equals("Friendship") ? PERSONAL_CARDS_URL + "/Friendship"+ALL_SUFFIX : categoryname.equals("School") ? PERSONAL_CARDS_URL + "/School"+ALL_SUFFIX : categoryname.equals("Baby Shower") ? PERSONAL_CARDS_URL + "/baby_Shower"+ALL_SUFFIX : categoryname.equals("Thank You") ? PERSONAL_CARDS_URL + "/Thank_you" +ALL_SUFFIX: categoryname.equals("Good Morning") ? DAILY_URL + "/good_morning" +ALL_SUFFIX: categoryname.equals("Good Night") ? DAILY_URL + "/good_night" +ALL_SUFFIX: categoryname.equals("Dua") ? DAILY_URL + "/dua" +ALL_SUFFIX: categoryname.equals("Friday") ? DAILY_URL + "/friday" +ALL_SUFFIX: categoryname.equals("Holiday") ? DAILY_URL + "/Holiday" +ALL_SUFFIX: categoryname.equals("Halloween") ? FESTIVAL_URL + "/Halloween" +ALL_SUFFIX: categoryname.equals("Milad Un Nabi") ? FESTIVAL_URL + "/Milaad" +ALL_SUFFIX: categoryname.equals("Baisakhi") ? FESTIVAL_URL + "/Baisakhi" +ALL_SUFFIX: categoryname.equals("Hanuman Janam") ? FESTIVAL_URL + "/hanuman" +ALL_SUFFIX: categoryname.equals("Holi") ? FESTIVAL_URL + "/Holi" +ALL_SUFFIX: categoryname.equals("Raksha Bandhan") ? FESTIVAL_URL + "/raksha_bandhan" +ALL_SUFFIX: categoryname.equals("Canada") ? FESTIVAL_URL + "/canada_independence" +ALL_SUFFIX: categoryname.equals("USA") ? FESTIVAL_URL + "/USA_Independence" +ALL_SUFFIX: categoryname.equals("Algeria") ? FESTIVAL_URL + "/algeria_independence" +ALL_SUFFIX: categoryname.equals("France") ? FESTIVAL_URL + "/France_independence" +ALL_SUFFIX: categoryname.equals("Belgium") ? FESTIVAL_URL + "/belgium_independence" +ALL_SUFFIX: categoryname.equals("Russia") ? FESTIVAL_URL + "/Russia_Independence_" +ALL_SUFFIX: categoryname.equals("Ireland") ? FESTIVAL_URL + "/Ireland_independence" +ALL_SUFFIX: categoryname.equals("Pakistan") ? FESTIVAL_URL + "/pakistan_independence_" +ALL_SUFFIX: categoryname.equals("India") ? FESTIVAL_URL + "/india_independenceday" +ALL_SUFFIX: categoryname.equals("Saudi Arabia") ? FESTIVAL_URL + "/saudia_independence" +ALL_SUFFIX: categoryname.equals("Spain") ? FESTIVAL_URL + "/spain_independanceday" +ALL_SUFFIX: categoryname.equals("Portugal") ? FESTIVAL_URL + "/portugese_independence" +ALL_SUFFIX: categoryname.equals("Eid al Adha") ? FESTIVAL_URL + "/Eid_al_Adha/Eid_al_Adha_General" +ALL_SUFFIX: categoryname.equals("Brazil") ? BRAZIL_URL +ALL_SUFFIX: categoryname.equals("Sirilanka") ? SRILANKA_URL +ALL_SUFFIX: categoryname.equals("Pakistan Day") ? PAKISTAN_DAY_URL +ALL_SUFFIX : categoryname.equals("Iran") ? IRAN_URL +ALL_SUFFIX : "";
    }
}
