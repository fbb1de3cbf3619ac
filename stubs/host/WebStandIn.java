// Stand-in for the game's web API server (https://<host>/api/account/<Name>), on 127.0.0.1 only.
// Not the server rebuilt: a plain answer to each request so that the code runs. Sign-in and
// purchases are refused (an "Error" reply); any other request gets one reply with empty lists.
// The certificate is self-signed, made at start with keytool, and this JVM trusts it.
package host;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class WebStandIn {
    static final String PASSWORD = "stand-in";

    /** Starts the server on a free port and returns the port. */
    static int start(File dir) throws Exception {
        File store = new File(dir, "stand-in-web.p12");
        dir.mkdirs();
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "web", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        String said = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0)
            throw new IllegalStateException("keytool failed: " + said);
        // The game's HTTPS requests trust this certificate, and only through this setting.
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/account/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/api/account/".length());
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer(name).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.err.println("[web stand-in] " + name);
        });
        server.start();
        return server.getAddress().getPort();
    }

    static String answer(String name) {
        if (name.equals("GoogleLogin") || name.equals("VerifyToken"))
            return "{\"Error\":\"Sign-in is not available here (stand-in server).\"}";
        if (name.equals("RedeemPurchase") || name.equals("CoinPurchase"))
            return "{\"Error\":\"Purchases are not available here (stand-in server).\"}";
        // the leaderboards' and lists' fields, all empty
        return "{\"Count\":0,\"StartIndex\":0,\"Names\":[],\"Scores\":[],\"XPs\":[],\"Items\":[],\"AchievementStats\":[]}";
    }
}
