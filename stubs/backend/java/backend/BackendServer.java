/*
 * Stand-in for the app's backend (https://backend.example/panel/api/static/), which can't be had
 * here: an HTTPS server on 127.0.0.1:443 answering from backend.json beside it. The run's settings
 * (a hosts file and a trust store made at build time, see the pom) point backend.example at it.
 *
 *   /panel/api/static/get_category.js          the home JSON
 *   /panel/api/static/get_channels.js?cid=N    the channels of category N, else 404
 *   /panel/api/static/get_post_retry.js?id=N   the retry data of channel N, else 404
 *   /stream/NAME/index.m3u8, /stream/NAME/segK.aac   an HLS playlist of ADTS audio, for the
 *                                              names that "streams" holds; any other name is refused (403)
 *   /lookup/NAME                               a GETURL lookup: the address in "lookups" as text
 *   /page/NAME                                 an HTML page from "pages"
 *   /img/NAME.png                              a small PNG image
 *
 * Each request line is printed with its Referer, Origin, User-Agent and other non-standard headers.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    /** Headers that are not printed: the ones every client sends. */
    private static final List<String> STANDARD = Arrays.asList("host", "connection", "accept", "accept-encoding",
            "content-length", "content-type", "cache-control", "pragma", "range", "icy-metadata");
    private static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();
    private static final Map<String, String[]> ANSWERS = new ConcurrentHashMap<>();
    private static JSONObject data;
    private static HttpsServer server;

    private BackendServer() {}

    /** Starts the server once; a busy port 443 fails with a clear message. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        char[] password = System.getProperty("backend.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            throw new IllegalStateException("The backend stand-in can't listen on 127.0.0.1:443, "
                    + "which is busy: stop whatever holds it (another test run?) and try again.", e);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    /** Answers status and body for this path and query from now on, in place of the data file. */
    public static void answer(String pathAndQuery, int status, String body) {
        ANSWERS.put(pathAndQuery, new String[] {String.valueOf(status), body});
    }

    /** Drops the answers set by answer() and the requests seen so far. */
    public static void reset() {
        ANSWERS.clear();
        REQUESTS.clear();
    }

    /** The requests seen so far, each as its headers with the request line under "request". */
    public static List<Map<String, String>> requests() {
        return REQUESTS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            respond(exchange);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static void respond(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String pathAndQuery = query == null ? path : path + "?" + query;
        Map<String, String> seen = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        StringBuilder line = new StringBuilder(exchange.getRequestMethod() + " " + pathAndQuery);
        exchange.getRequestHeaders().forEach((name, values) -> {
            seen.put(name, values.get(0));
            if (!STANDARD.contains(name.toLowerCase())) line.append(" | ").append(name).append(": ").append(values.get(0));
        });
        seen.put("request", pathAndQuery);
        REQUESTS.add(seen);
        System.out.println("[backend] " + line);

        String type = "application/json";
        int status = 200;
        byte[] body;
        String[] set = ANSWERS.get(pathAndQuery);
        String[] parts = path.split("/");
        if (set != null) {
            status = Integer.parseInt(set[0]);
            body = set[1].getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/panel/api/static/get_category.js")) {
            body = data.getJSONObject("category").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/panel/api/static/get_channels.js")) {
            body = select("channels", query, "cid=");
        } else if (path.equals("/panel/api/static/get_post_retry.js")) {
            body = select("posts", query, "id=");
        } else if (parts.length == 4 && parts[1].equals("stream")) {
            boolean served = data.getJSONObject("streams").has(parts[2]);
            type = parts[3].endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "audio/aac";
            body = !served ? null : parts[3].equals("index.m3u8") ? playlist() : adts(parts[3].replaceAll("\\D", ""));
            if (body == null) status = 403;
        } else if (parts.length == 3 && parts[1].equals("lookup")) {
            type = "text/plain";
            body = text("lookups", parts[2]);
        } else if (parts.length == 3 && parts[1].equals("page")) {
            type = "text/html";
            body = text("pages", parts[2]);
        } else if (parts.length == 3 && parts[1].equals("img")) {
            type = "image/png";
            body = png();
        } else {
            body = null;
        }
        if (body == null) {
            if (status == 200) status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The text under name in the data file's section, or null. */
    private static byte[] text(String section, String name) throws JSONException {
        String value = data.getJSONObject(section).optString(name, null);
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    /** The entry of the data file's section named by the query's key, or null. */
    private static byte[] select(String section, String query, String key) throws JSONException {
        if (query == null || !query.startsWith(key)) return null;
        Object entry = data.getJSONObject(section).opt(query.substring(key.length()));
        return entry == null ? null : entry.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] playlist() {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 3; i++) playlist.append("#EXTINF:2.0,\nseg").append(i).append(".aac\n");
        return playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Segment K: an ID3 tag whose PRIV frame holds the segment's start as a 90 kHz MPEG-TS
     * timestamp (as HLS packed audio carries it), then two seconds of ADTS frames: AAC LC,
     * 44.1 kHz, stereo, with silent payloads.
     */
    private static byte[] adts(String segment) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] owner = "com.apple.streaming.transportStreamTimestamp\0".getBytes(StandardCharsets.US_ASCII);
        int frameSize = owner.length + 8;
        out.write(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) (frameSize + 10)}, 0, 10);
        out.write(new byte[] {'P', 'R', 'I', 'V', 0, 0, 0, (byte) frameSize, 0, 0}, 0, 10);
        out.write(owner, 0, owner.length);
        long timestamp = Long.parseLong(segment) * 2 * 90000;
        for (int shift = 56; shift >= 0; shift -= 8) out.write((int) (timestamp >> shift));
        int length = 7 + 16;
        byte[] frame = new byte[length];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) 0x50;
        frame[3] = (byte) (0x80 | (length >> 11));
        frame[4] = (byte) (length >> 3);
        frame[5] = (byte) (((length & 7) << 5) | 0x1F);
        frame[6] = (byte) 0xFC;
        for (int i = 0; i < 87; i++) out.write(frame, 0, length);
        return out.toByteArray();
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, Color.ORANGE.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
