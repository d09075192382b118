/*
 * Shared by the Robolectric tests to route the app's network traffic to one in-process CardServer
 * and to pump the main looper while work completes. start creates the server and sets the JVM
 * proxy properties only on the first call, but reapplies the proxy settings and TLS context to the
 * default Ion instance on every call. idleUntil then advances the main looper in small steps, with
 * a wall-clock cap, so posted work and network callbacks get to run.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cardserver.CardServer;
import com.koushikdutta.ion.Ion;
import org.robolectric.RuntimeEnvironment;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the card-server replacement once and points the app's HTTP at it: the JVM's proxy setting,
 * and Ion's own (Ion does not read http.proxyHost), for https too (a CONNECT tunnel to the same
 * port), with Ion trusting the replacement's test certificate. Idles the main looper.
 */
public final class TestServer {
    /**
     * One server for the whole JVM, shared by every test. It is never stopped here, and its
     * threads are daemons.
     */
    private static CardServer server;

    public static synchronized void start() {
        if (server == null) {
            // Port 0 lets the system choose a free port, and port() reports the one chosen.
            server = CardServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        Ion ion = Ion.getDefault(RuntimeEnvironment.getApplication());
        ion.configure().proxy("127.0.0.1", server.port());
        ion.configure().proxySecure("127.0.0.1", server.port());
        // This TLS context trusts only the test certificate, so https through this client to any
        // server without that certificate fails verification.
        ion.getHttpClient().getSSLSocketMiddleware().setSSLContext(trustingTheServer());
    }

    /** TLS that trusts the card-server replacement's test certificate. */
    private static SSLContext trustingTheServer() {
        try (InputStream in = Files.newInputStream(CardServer.keystore())) {
            KeyStore server = KeyStore.getInstance("PKCS12");
            server.load(in, CardServer.KEYSTORE_PASSWORD.toCharArray());
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            // load(null, null) creates an empty keystore. Only the server's certificate is copied
            // into it, never its private key.
            trusted.load(null, null);
            // The alias must match the one in CardServer's keystore, because getCertificate
            // returns null for an alias that is not there.
            trusted.setCertificateEntry("cardserver", server.getCertificate("cardserver"));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            // Any failure, such as a missing file, a wrong password or a missing alias, surfaces
            // as one unchecked exception, so start() needs no throws clause.
            throw new IllegalStateException("card server certificate", e);
        }
    }

    /** Runs the main looper, 50 ms of clock a step, until the condition holds or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idleFor also advances Robolectric's clock by 50 ms, so delayed posts come due. The
            // 10 ms real sleep gives background threads, such as the server's, time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, and the final check still reports
                // the condition.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The condition is checked again rather than remembered, so one met on the last step still
        // counts. false means the 10 s ran out.
        return done.getAsBoolean();
    }
}
