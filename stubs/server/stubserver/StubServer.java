// Stand-in servers on this machine, for the tests and the start: one HTTPS server on
// 127.0.0.1:443 (the app's hosts files.example, mirror.example, updates.example and
// game-portal.example reach it through the JVM's hosts file and trust store, see pom.xml),
// with a handler per path. Runs inside the JVM that hosts the app.
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public final class StubServer {
    private static HttpsServer server;

    private StubServer() {}

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub/server.p12")) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password.toCharArray());
        // A SunJSSE server dies inside the Robolectric JVM; Conscrypt's does not.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(factory.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        register(https);
        https.start();
        server = https;
        GameServer.start();
    }

    private static void register(HttpsServer https) {
        HttpHandler notFound = exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        };
        https.createContext("/", notFound);
        https.createContext("/mobile/", new UpdateFiles());
        https.createContext(PaymentsApi.PATH, new PaymentsApi());
    }
}
