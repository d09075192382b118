package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cardserver.CardServer;
import com.koushikdutta.ion.Ion;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the card-server replacement once and points the app's HTTP at it: the JVM's proxy setting,
 * and Ion's own (Ion does not read http.proxyHost). Idles the main looper.
 */
public final class TestServer {
    private static CardServer server;

    public static synchronized void start() {
        if (server == null) {
            server = CardServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure().proxy("127.0.0.1", server.port());
    }

    /** Runs the main looper, 50 ms of clock a step, until the condition holds or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return done.getAsBoolean();
    }
}
