// Stand-in for the game's web API server (https://<host>/api/account/<Name>), on 127.0.0.1 only.
// Not the server rebuilt: a plain answer to each request so that the code runs. Each request is
// answered from a replies file (-Dweb.replies=FILE, by default stubs/host/web-replies.json): a JSON
// object keyed by request name, where {Field} in a reply stands for that request's form field or,
// when the request has none, the value the player last set in that field: the file's "remember"
// object names, per request, the fields that request sets (CreateClan's ClanName) and its "forget"
// object the fields a request clears (LeaveClan's ClanName), so GetClanInfo names the clan that
// CreateClan created. An entry may be a list of replies: the first whose fields all have a
// value is sent; an empty field counts as no value. A request with no entry (or no such reply)
// gets {}. Whatever the file says, purchases and what is bought with coins (a team, a new or
// skipped daily quest) are refused (an "Error" reply), and the player owns nothing paid:
// GetMyPurchases answers no orders, RemoveAds and VIPEnabled false, GetActiveEffects no XP boost,
// GetPlayerStats no purchased avatars and no skin map (start sets them on each of those replies,
// after its fields are filled in; only a test's own call may set them otherwise).
// The certificate is self-signed, made at start with keytool, and this JVM trusts it.
package host;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebStandIn {
    static final String PASSWORD = "stand-in";
    static final Pattern FIELD = Pattern.compile("\\{(\\w+)\\}");
    static JSONObject replies;
    /** The values the player set, by field (the requests and fields under "remember"). */
    static final Map<String, String> kept = new HashMap<>();
    /** The values that each request answers whatever its reply and fields say (nothing paid). */
    static final Map<String, JSONObject> unpaid = new HashMap<>();

    /**
     * Starts the server on a free port and returns the port. Once a JVM (the start, or the tests)
     * has one, later calls return its port: the JVM trusts that server's certificate only.
     */
    public static int start(File dir) throws Exception {
        if (System.getProperty("web.stand-in.port") != null)
            return Integer.parseInt(System.getProperty("web.stand-in.port"));
        replies = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("web.replies", "stubs/host/web-replies.json"))), StandardCharsets.UTF_8));
        unpaid.put("GetMyPurchases", new JSONObject().put("RemoveAds", false).put("VIPEnabled", false).put("Purchases", new JSONArray()));
        unpaid.put("GetActiveEffects", new JSONObject().put("XPMultiplier", 1).put("XPMultiplierDurationRemainingS", 0));
        unpaid.put("GetPlayerStats", new JSONObject().put("PurchasedAvatars", new JSONArray()).put("PurchasedSkinMap", false));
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
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            byte[] body = answer(name, form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.err.println("[web stand-in] " + name);
        });
        server.start();
        System.setProperty("web.stand-in.port", String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    static synchronized String answer(String name, Map<String, String> form) {
        if (name.equals("RedeemPurchase") || name.equals("CoinPurchase") || name.equals("CreateTeam") || name.equals("ResetDQ") || name.equals("RandomizeDQ"))
            return "{\"Error\":\"Purchases are not available here (stand-in server).\"}";
        JSONArray sets = replies.optJSONObject("remember") == null ? null : replies.optJSONObject("remember").optJSONArray(name);
        for (int i = 0; sets != null && i < sets.length(); i++)
            if (form.get(sets.optString(i)) != null && !form.get(sets.optString(i)).isEmpty())
                kept.put(sets.optString(i), form.get(sets.optString(i)));
        JSONArray clears = replies.optJSONObject("forget") == null ? null : replies.optJSONObject("forget").optJSONArray(name);
        for (int i = 0; clears != null && i < clears.length(); i++)
            kept.remove(clears.optString(i));
        Object entry = replies.opt(name);
        JSONArray choices = entry instanceof JSONArray ? (JSONArray) entry : new JSONArray().put(entry);
        for (int i = 0; i < choices.length(); i++) {
            JSONObject reply = choices.optJSONObject(i);
            if (reply == null)
                continue;
            Matcher field = FIELD.matcher(reply.toString());
            StringBuilder out = new StringBuilder();
            boolean known = true;
            while (field.find()) {
                String value = form.get(field.group(1)) != null && !form.get(field.group(1)).isEmpty() ? form.get(field.group(1)) : kept.get(field.group(1));
                known &= value != null;
                String quoted = JSONObject.quote(value == null ? "" : value);
                field.appendReplacement(out, Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1)));
            }
            if (!known)
                continue;
            String text = field.appendTail(out).toString();
            JSONObject forced = unpaid.get(name);
            if (forced == null)
                return text;
            try {
                // Put after the fields are filled in, so no field's value makes a key that overrides them.
                JSONObject sent = new JSONObject(text);
                for (Iterator<String> keys = forced.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    sent.put(key, forced.get(key));
                }
                return sent.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return "{}";
    }
}
