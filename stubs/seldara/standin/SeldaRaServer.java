/*
 * Stand-in for the SeldaRa offer-wall server, an ad and offer service that can't be had here: a
 * small HTTP server on this machine that serves the SDK's endpoints (SeldaRaApi), the wall page
 * whose links use the seldara scheme, and the video of its rewarded offer. It keeps every request
 * it hears. The app finds it through the manifest's com.seldara.android.BASE_URL setting.
 */
package seldara.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class SeldaRaServer {
    private static final String[][] WALL_OFFERS = {
            {"11", "Reach level 5 in Tower Builder", "150"},
            {"12", "Sign up for the Recipe Box newsletter", "80"},
    };
    private static final long VIDEO_CAMPAIGN = 21;

    private final HttpServer server;
    private final String baseUrl;
    private final List<String> requests = new ArrayList<>();

    private SeldaRaServer(HttpServer server, String baseUrl) {
        this.server = server;
        this.baseUrl = baseUrl;
    }

    /** Listens on this machine at the port and path of baseUrl, e.g. http://localhost:8765/api/. */
    public static SeldaRaServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        SeldaRaServer standIn = new SeldaRaServer(http, baseUrl);
        http.createContext(uri.getPath(), standIn::handle);
        http.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The path and query of every request heard, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        synchronized (this) {
            requests.add(uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        }
        String endpoint = uri.getPath().substring(URI.create(baseUrl).getPath().length());
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        switch (endpoint) {
            case "wall":
                send(exchange, 200, "text/html", wallPage(param(query, "salt")).getBytes(StandardCharsets.UTF_8));
                break;
            case "session":
                sendJson(exchange, "{\"skipEnabled\":true}");
                break;
            case "cache":
                sendJson(exchange, "true".equals(param(query, "rewarded")) ? "[" + videoOffer() + "]" : "[]");
                break;
            case "statuscheck":
                sendJson(exchange, "true");
                break;
            case "checkforoffercompletion":
                sendJson(exchange, "{\"offerId\":null,\"reward\":0}");
                break;
            case "wallopen":
            case "click":
            case "videoplay":
            case "videocomplete":
            case "track":
                send(exchange, 200, "text/plain", new byte[0]);
                break;
            default:
                if (endpoint.equals("videos/" + VIDEO_CAMPAIGN + ".wav")) {
                    send(exchange, 200, "audio/wav", silentWav(2));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private String videoOffer() {
        return "{\"campaignId\":" + VIDEO_CAMPAIGN + ",\"title\":\"Tower Builder\",\"clickUrl\":\"https://example.com/tower-builder\","
                + "\"videoUrl\":\"" + baseUrl + "videos/" + VIDEO_CAMPAIGN + ".wav\",\"skipTime\":5}";
    }

    /** The wall: each offer's reward link, a page in the browser, the app store, and close. */
    private String wallPage(String salt) {
        StringBuilder page = new StringBuilder("<html><body><h1>Offers</h1>\n");
        for (String[] offer : WALL_OFFERS) {
            page.append("<p><a href=\"").append(link("{\"action\":\"reward\",\"offerId\":\"" + offer[0]
                    + "\",\"reward\":\"" + offer[2] + "\"}")).append("\">").append(offer[1]).append(": +")
                    .append(offer[2]).append("</a></p>\n");
        }
        page.append("<p><a href=\"").append(link("{\"action\":\"browser\",\"url\":\"https://example.com/recipe-box\"}"))
                .append("\">Recipe Box</a></p>\n");
        page.append("<p><a href=\"").append(link("{\"action\":\"appstore\",\"storeUrl\":\"market://details?id=com.example.towerbuilder\","
                + "\"trackingUrl\":\"" + baseUrl + "track?salt=" + salt + "\"}")).append("\">Tower Builder</a></p>\n");
        return page.append("<p><a href=\"seldara://close\">Close</a></p></body></html>\n").toString();
    }

    private static String link(String json) {
        return "seldara://" + Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    /** A mono 8 kHz 8-bit PCM WAV of silence, seconds long. */
    private static byte[] silentWav(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }

    private static void sendJson(HttpExchange exchange, String data) throws IOException {
        send(exchange, 200, "application/json", ("{\"status\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
