/*
 * Stand-in for the game's back end (api, log and oss hosts, ad config, gift exchange): a small
 * local HTTP server so the project's code runs. While it runs, http(s) URLs whose host ends in
 * ".example" are sent to it (see HostHandler); the data it answers with lives here and tests may
 * change it through the static setters.
 */
package com.dalnezo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class BackendServer {

    /** The port lives in a system property, so the one URL handler factory of the JVM finds it. */
    private static final String PORT_PROPERTY = "com.dalnezo.backend.port";
    private static final String HOST_HEADER = "X-Backend-Host";

    /** Every JSON body posted to the log host's report path, in arrival order. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;
    private static volatile long now;
    private static volatile boolean rejectNextPlayerSign;
    private static final Set<String> holidays = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Map<String, String[]> gifts = new ConcurrentHashMap<>();
    private static volatile String protocolConfig = "{\"style\":1,\"version\":\"1\",\"protocols\":[]}";
    private static volatile String adConfig = "{\"nativeBannerStatus\":1,\"bannerStrategy\":2,\"insertStrategy\":1,"
            + "\"nativeInsertShowRate\":70,\"tplInsertShowRate\":70,\"insertFrequency\":2,\"insertVideoStatus\":0,"
            + "\"insertVideoFrequency\":0,\"insertBlendRewardVideoFrequency\":0,\"nativeInsertDelayTime\":0,"
            + "\"nativeInsertShowIntervalTime\":0,\"cronInsertShowIntervalTime\":0,\"nativeBannerRefreshTime\":30,"
            + "\"exitGameAdStatus\":1,\"exitGameAdType\":1,\"antiAddiStatus\":1,\"gameCommentStatus\":0,"
            + "\"gameCommentShowByOpenCount\":3,\"gameCommentShowByDuration\":0,\"rewardVideoLimitShowCount\":10,"
            + "\"checkPlayerLoginSign\":false,\"eventLog\":true}";

    static {
        Collections.addAll(holidays, "01-01", "05-01", "05-02", "05-03", "05-04", "05-05",
                "10-01", "10-02", "10-03", "10-04", "10-05", "10-06", "10-07");
        gifts.put("VIP888", new String[]{"新手礼包", "金币x1000"});
        gifts.put("GIFT2024", new String[]{"豪华礼包", "钻石x100"});
    }

    private BackendServer() {
    }

    /** Starts the server on 127.0.0.1 with a free port; does nothing when it already runs. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        installHandlerFactory();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server; the ".example" hosts are unreachable afterwards. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        System.clearProperty(PORT_PROPERTY);
        server.stop(0);
        server = null;
    }

    /** Sets the server's clock in milliseconds; 0 goes back to the real clock. */
    public static void setNow(long millis) {
        now = millis;
    }

    /** Adds a legal holiday, as "yyyy-MM-dd" (that day only) or "MM-dd" (every year). */
    public static void addHoliday(String date) {
        holidays.add(date);
    }

    /** The next player sign check fails verification (rtnCode "1"). */
    public static void rejectNextPlayerSign() {
        rejectNextPlayerSign = true;
    }

    public static void setProtocolConfig(String json) {
        protocolConfig = json;
    }

    public static void setAdConfig(String json) {
        adConfig = json;
    }

    public static void putGift(String giftCode, String giftName, String giftContent) {
        gifts.put(giftCode, new String[]{giftName, giftContent});
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst(HOST_HEADER);
        String where = host + exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        try {
            answer = route(where, body);
        } catch (Exception e) {
            answer = null;
        }
        int status = 200;
        if (answer == null) {
            status = 404;
            answer = "{\"code\":404,\"message\":\"not found\"}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Answers one request; null means no such resource. */
    private static String route(String where, String body) throws Exception {
        String api = "api.example/adview-api/";
        if (where.startsWith(api + "fcm/getSystemInfo/")) {
            long millis = now != 0 ? now : System.currentTimeMillis();
            Date date = new Date(millis);
            JSONObject data = new JSONObject();
            data.put("serverDate", new SimpleDateFormat("yyyy-MM-dd").format(date));
            data.put("serverDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            data.put("serverTimestamp", millis / 1000);
            return envelope(200, "success", data.toString());
        }
        if (where.startsWith(api + "fcm/checkLegalHoliday/")) {
            String date = where.substring(where.lastIndexOf('/') + 1);
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return envelope(400, "invalid date", "");
            }
            boolean holiday = holidays.contains(date)
                    || (date.length() == 10 && holidays.contains(date.substring(5)));
            JSONObject data = new JSONObject();
            data.put("isHoliday", holiday);
            data.put("legalBeginTime", "20:00:00");
            data.put("legalEndTime", "21:00:00");
            return envelope(200, "success", data.toString());
        }
        if (where.equals(api + "fcm/checkHwPlayerSign")) {
            JSONObject request = new JSONObject(body);
            boolean signed = !rejectNextPlayerSign && !request.optString("playerId").isEmpty()
                    && !request.optString("playerSign").isEmpty()
                    && !request.optString("signTs").isEmpty();
            rejectNextPlayerSign = false;
            String rtnCode = signed ? "0" : "1";
            String ts = String.valueOf(System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("rtnCode", rtnCode);
            data.put("ts", ts);
            data.put("rtnSign", md5(rtnCode + ts));
            return envelope(200, "success", data.toString());
        }
        if (where.startsWith(api + "ad/getAdConfig/")) {
            return envelope(200, "success", adConfig);
        }
        if (where.equals(api + "gift/exchange")) {
            String giftCode = new JSONObject(body).optString("giftCode");
            String[] gift = gifts.get(giftCode);
            if (gift == null) {
                return envelope(404, "兑换码无效", "");
            }
            JSONObject data = new JSONObject();
            data.put("giftCode", giftCode);
            data.put("giftName", gift[0]);
            data.put("giftContent", gift[1]);
            return envelope(200, "success", data.toString());
        }
        if (where.equals("log.studio-one.example/track/hw/v1/report")) {
            reports.add(body);
            return "{\"code\":200,\"message\":\"ok\"}";
        }
        if (where.equals("oss.studio-one.example/config/protocol_config.json")) {
            return protocolConfig;
        }
        return null;
    }

    private static String envelope(int code, String message, String dataJson) throws Exception {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", URLEncoder.encode(dataJson, "UTF-8"));
        return envelope.toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * Once per JVM. A second copy of this class (another class loader) finds the factory already
     * set and leaves it: the installed one reads the port from the system property.
     */
    private static void installHandlerFactory() throws IOException {
        if (System.getProperty(PORT_PROPERTY + ".factory") != null) {
            return;
        }
        // Taken before the factory is set, so they carry the JDK's own handlers.
        final URL plainHttp = new URL("http://localhost/");
        final URL plainHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (protocol.equals("http")) {
                    return new HostHandler(plainHttp, plainHttp, 80);
                }
                if (protocol.equals("https")) {
                    return new HostHandler(plainHttps, plainHttp, 443);
                }
                return null;
            }
        });
        System.setProperty(PORT_PROPERTY + ".factory", "installed");
    }

    /** Sends ".example" hosts to the running server, every other host to the JDK's handler. */
    private static final class HostHandler extends URLStreamHandler {
        private final URL plain;
        private final URL plainHttp;
        private final int defaultPort;

        HostHandler(URL plain, URL plainHttp, int defaultPort) {
            this.plain = plain;
            this.plainHttp = plainHttp;
            this.defaultPort = defaultPort;
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            String host = url.getHost();
            if (!host.endsWith(".example")) {
                return new URL(plain, url.toExternalForm()).openConnection();
            }
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null) {
                throw new UnknownHostException(host);
            }
            URL local = new URL(plainHttp, "http://127.0.0.1:" + port + url.getFile());
            HttpURLConnection connection = (HttpURLConnection) local.openConnection(Proxy.NO_PROXY);
            connection.setRequestProperty(HOST_HEADER, host);
            return connection;
        }
    }
}
