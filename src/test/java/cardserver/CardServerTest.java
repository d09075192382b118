package cardserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorlaren.ApiUrls;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.TestServer;

/** The app's own URLs reach the card-server replacement through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class CardServerTest {
    @Before
    public void startServer() {
        TestServer.start();
    }

    private static String get(String url, int expectedCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(expectedCode, c.getResponseCode());
        if (expectedCode != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesTheTabIndexAndACategorysCardsAnd404ForTheRest() throws Exception {
        String index = get(ApiUrls.PERSONAL_JSON_URL, 200);
        assertTrue(index, index.trim().startsWith("[") || index.trim().startsWith("{"));

        JSONArray cards = new JSONArray(get(ApiUrls.getUrlForCategory("Birthday"), 200));
        assertTrue(cards.length() > 1);
        JSONObject card = cards.getJSONObject(0);
        assertTrue(card.has("template_json_link"));

        get(ApiUrls.BASE_URL + "no/such/path.json", 404);
    }
}
