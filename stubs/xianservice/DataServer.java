/*
 * route strips the root and serves captcha PNGs and GET images first. It then merges the query and
 * body into params and hands them to a handler on the path. The handler returns a plain object,
 * which Gson writes with nulls kept. An unknown path gives 404, and a RuntimeException is logged
 * and answered 500. Login runs in order: getImgCode opens a captcha session, sendCode spends it
 * (it needs the JSESSIONID cookie) and logs an SMS code, and login spends that code and issues the
 * token that savePhoto and the user's photo list look up. The maps of users, codes, uploads and
 * devices are read and written under the server's lock.
 */
package xianservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the city's data server (not reachable here): a small HTTP server on 127.0.0.1. It
 * keeps what the app sends it (users, registrations, positions) and answers the rest from a store:
 * one JSON file that maps each table name to its rows. A string such as "now-30m|yyyyMMddHHmm" in a
 * row is a time relative to the server's start (m, h or d; without a pattern, epoch milliseconds).
 * The app reaches it through the xianmlog.server setting, which points every 203.0.113.x address at
 * it. SMS codes go to this server's log in place of an SMS gateway.
 *
 * Run on its own: java -cp target/classes:... xianservice.DataServer [port [store.json]]
 */
public class DataServer {
    private static final String ROOT = "/xianService/";
    /** the relay's root (Mlog.xianApi2) */
    private static final String ROOT2 = "/inside2/";
    /** the relay's tables, by the type of the url its requests carry */
    private static final Map<String, String> RELAY_TABLES = new HashMap<>();

    static {
        RELAY_TABLES.put("1529564594037", "geologyPoints");
        RELAY_TABLES.put("1529364976434", "quakes");
    }
    private static final String[] POLICY_TYPES = {"userAgreementUnread", "privacyPolicyUnread"};
    /**
     * Segments a..g of each digit 0..9, as bits 0..6.
     */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    /** captcha session id -> {mobile, code} */
    private final Map<String, String[]> captchas = new HashMap<>();
    /** mobile -> SMS code waiting for login */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** mobile -> user */
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    /** mobile -> unread flag of each policy type */
    private final Map<String, Map<String, Boolean>> unread = new HashMap<>();
    /** uploaded image path -> its bytes */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** table -> the records the app saved into it (photos, waterReports) */
    private final Map<String, List<Map<String, Object>>> saved = new HashMap<>();
    /** the folder of the store, whose files the server serves as images */
    private final File storeDir;
    /** user token -> when it last read the forecast list */
    private final Map<String, Long> forecastRead = new HashMap<>();
    /** push token -> what the device registered and the positions it uploaded */
    private final Map<String, Map<String, Object>> devices = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final JsonObject store;

    /**
     * store: the JSON file of rows, or null for an empty store.
     */
    public DataServer(int port, String store) throws IOException {
        storeDir = store == null ? null : new File(store).getAbsoluteFile().getParentFile();
        if (store == null) {
            this.store = new JsonObject();
        } else {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(store), StandardCharsets.UTF_8)) {
                this.store = resolveTimes(new JsonParser().parse(in), System.currentTimeMillis()).getAsJsonObject();
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    log("error " + exchange.getRequestURI() + ": " + e);
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public static void main(String[] args) throws IOException {
        DataServer server = new DataServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : null);
        server.start();
        System.out.println("data server at " + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * What this server has logged, SMS messages included.
     */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    /**
     * The code that the captcha image of a session shows, as a person reads it off the screen.
     */
    public synchronized String captchaOf(String sessionId) {
        String[] captcha = captchas.get(sessionId);
        return captcha == null ? null : captcha[1];
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[data server] " + line);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(ROOT) && !path.startsWith(ROOT2)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        path = path.substring(path.startsWith(ROOT) ? ROOT.length() : ROOT2.length());
        if (path.startsWith("captcha/")) {
            captchaImage(exchange, path.substring("captcha/".length()).replace(".png", ""));
            return;
        }
        if (exchange.getRequestMethod().equals("GET") && image(path) != null) {
            send(exchange, 200, "image/jpeg", image(path));
            return;
        }
        Map<String, String> params = params(exchange);
        Object answer;
        switch (path) {
            case "users/api/getImgCode":
                answer = imgCode(exchange, params.get("mobile"));
                break;
            case "users/api/sendCode":
                answer = sendCode(cookie(exchange, "JSESSIONID"), params.get("mobile"), params.get("code"));
                break;
            case "users/api/login":
                answer = login(params.get("mobile"), params.get("code"));
                break;
            case "users/api/updateRead":
                answer = updateRead(params.get("mobile"), params.get("type"));
                break;
            case "users/api/checkPolicy":
                answer = checkPolicy(params.get("mobile"));
                break;
            case "weather/todayBatch":
                answer = todayBatch(params.get("center"));
                break;
            case "weather/today":
            case "weather/nowcast":
            case "weather/week":
            case "weather/aqi7day":
            case "weather/hourly":
            case "weather/aqiHourly":
                answer = nearest(rows(path.substring("weather/".length())), Double.parseDouble(params.get("lat")),
                        Double.parseDouble(params.get("lng")));
                break;
            case "weather/warnings":
                JsonObject warnings = nearest(rows("warnings"), Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")));
                answer = warnings == null ? new JsonArray() : warnings.get("warns");
                break;
            case "weather/api/warningTimestamps":
                answer = Collections.singletonMap("result", Collections.singletonMap("timestamps", store.get("warningTimestamps")));
                break;
            case "weather/api/weaForecast":
                answer = forecasts(params.get("token"), Integer.parseInt(params.get("pageIndex")), Integer.parseInt(params.get("pageSize")));
                break;
            case "weather/api/checkNewWea":
                answer = checkNewWea(params.get("token"));
                break;
            case "station/api/aqi":
                answer = stationAqi(params.get("city"), params.get("start"), params.get("end"));
                break;
            case "station/api/list":
                answer = inCity(rows("stations"), params.get("city"));
                break;
            case "station/api/wind":
                answer = stationWind(params.get("staCode"), params.get("start"), params.get("end"));
                break;
            case "rain/api/all":
            case "rain/api/countyDetail":
            case "rain/api/valleyDetail":
                answer = rainStations(path, params);
                break;
            case "rain/api/county":
            case "rain/api/valley":
                answer = rainAreas(path.endsWith("county"), params);
                break;
            case "rain/api/graph":
                answer = rainGraph(params.get("url"));
                break;
            case "rain/api/forecast":
                answer = newestUpTo(params.get("type"), params.get("time"));
                break;
            case "scene/api/getPhotoList":
            case "scene/api/getUserPhotoList":
                answer = photos(path.endsWith("getUserPhotoList") ? params.get("token") : null,
                        Integer.parseInt(params.get("pageIndex")), Integer.parseInt(params.get("pageSize")));
                break;
            case "scene/api/uploadImage":
            case "water/api/uploadImage":
                answer = upload(params.get("file"));
                break;
            case "scene/api/savePhoto":
            case "water/api/savewater":
                answer = saveRecord(path.startsWith("scene") ? "photos" : "waterReports", params);
                break;
            case "river/get":
                answer = waterStations("rivers", "riverReadings", params);
                break;
            case "rsvr/get":
                answer = waterStations("reservoirs", "rsvrReadings", params);
                break;
            case "water/api/GetWaterInfo":
                answer = waterPoints(params.get("sort"));
                break;
            case "water/api/dangerousArea":
                answer = Collections.singletonMap("items", params.containsKey("code") ? ofDistrict("torrents", params.get("code")) : rows("torrents"));
                break;
            case "geology/api/get":
                answer = relayAnswer(ofDistrict("geologyPoints", params.get("code")));
                break;
            case "quake/api/getearthquake":
                List<JsonObject> quakes = newestFirst("quakes", "TIME");
                int from = Math.min(quakes.size(), (Integer.parseInt(params.get("pageIndex")) - 1) * 20);
                answer = relayAnswer(gson.toJson(quakes.subList(from, Math.min(quakes.size(), from + 20))));
                break;
            case "data/fetch":
                answer = relayAnswer(gson.toJson(rows(RELAY_TABLES.get(params.get("url").replaceAll(".*[?&]type=(\\d+).*", "$1")))));
                break;
            case "push/register":
            case "push/change":
            case "push/location":
            case "push/control":
                answer = push(path.substring("push/".length()), params);
                break;
            case "app/api/checkAppUpdate":
                answer = store.get("appVersion");
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Object imgCode(HttpExchange exchange, String mobile) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        captchas.put(sessionId, new String[]{mobile, digits(4)});
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + ROOT + "captcha/" + sessionId + ".png");
        answer.put("sessionid", sessionId);
        return answer;
    }

    /**
     * A captcha is good for one try: right or wrong, the session's code is spent.
     */
    private synchronized Object sendCode(String sessionId, String mobile, String code) {
        String[] captcha = sessionId == null ? null : captchas.remove(sessionId);
        if (captcha == null || mobile == null || !mobile.equals(captcha[0]) || !captcha[1].equals(code)) {
            return status(400, "验证码错误");
        }
        String sms = digits(6);
        smsCodes.put(mobile, sms);
        log("SMS to " + mobile + ": 您的验证码是 " + sms);
        return status(200, "发送成功");
    }

    private synchronized Object login(String mobile, String code) {
        String sms = mobile == null ? null : smsCodes.get(mobile);
        if (sms == null || !sms.equals(code)) {
            return status(400, "短信验证码错误");
        }
        smsCodes.remove(mobile);
        Map<String, Object> user = users.get(mobile);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("id", users.size() + 1);
            user.put("mobile", mobile);
            user.put("username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            users.put(mobile, user);
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> answer = status(200, "登录成功");
        answer.put("data", Collections.singletonMap("user", user));
        return answer;
    }

    private synchronized Object updateRead(String mobile, String type) {
        if (!flags(mobile).containsKey(type)) {
            return status(400, "未知类型");
        }
        flags(mobile).put(type, false);
        return status(200, "ok");
    }

    private synchronized Object checkPolicy(String mobile) {
        Map<String, Object> answer = status(200, "ok");
        answer.put("data", Collections.singletonMap("userPolicy", new HashMap<>(flags(mobile))));
        return answer;
    }

    /**
     * centers: "lng,lat,id" joined by ';'. Each gets the stored today-overview nearest to it.
     */
    private Object todayBatch(String centers) {
        List<Object> answer = new ArrayList<>();
        for (String center : centers == null ? new String[0] : centers.split(";")) {
            String[] parts = center.split(",");
            JsonObject row = nearest(rows("today"), Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
            if (row != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("index", Long.parseLong(parts[2]));
                item.put("w", row);
                answer.add(item);
            }
        }
        return answer;
    }

    /**
     * The forecast list, newest first, one page (from 1) of pageSize; reading it marks it read.
     */
    private synchronized Object forecasts(String token, int pageIndex, int pageSize) {
        List<JsonObject> rows = newestFirst("forecasts");
        forecastRead.put(token, System.currentTimeMillis());
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    /**
     * status "1" when a forecast is newer than the token's last read of the list.
     */
    private synchronized Object checkNewWea(String token) {
        List<JsonObject> rows = newestFirst("forecasts");
        Long read = forecastRead.get(token);
        boolean unread = !rows.isEmpty() && (read == null || rows.get(0).get("timestamp").getAsLong() > read);
        return Collections.singletonMap("status", unread ? "1" : "0");
    }

    private List<JsonObject> newestFirst(String table) {
        return newestFirst(table, "timestamp");
    }

    private List<JsonObject> newestFirst(String table, final String timeKey) {
        List<JsonObject> rows = rows(table);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(timeKey).getAsLong(), a.get(timeKey).getAsLong());
            }
        });
        return rows;
    }

    /**
     * The rows whose district code ADCD starts with the code.
     */
    private List<JsonObject> ofDistrict(String table, String code) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (code != null && row.get("ADCD").getAsString().startsWith(code)) {
                answer.add(row);
            }
        }
        return answer;
    }

    private static Map<String, Object> relayAnswer(Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responseSts", 0);
        answer.put("message", "ok");
        answer.put("excuteResult", result);
        return answer;
    }

    /**
     * The stations' hourly readings (datatime yyyyMMddHH) in the city from start to end.
     */
    private Object stationAqi(String city, String start, String end) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject row : inCity(rows("stationAqi"), city)) {
            String time = row.get("datatime").getAsString();
            if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                answer.add(row);
            }
        }
        return answer;
    }

    private static List<JsonObject> inCity(List<JsonObject> rows, String city) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get("city").getAsString().equals(city)) {
                answer.add(row);
            }
        }
        return answer;
    }

    /**
     * Each asked station (codes joined by ';') with its wind readings (time yyyyMMddHHmm) of the
     * hours from start to end, oldest first.
     */
    private Object stationWind(String codes, String start, String end) {
        List<Object> answer = new ArrayList<>();
        for (String code : codes == null ? new String[0] : codes.split(";")) {
            List<JsonObject> values = new ArrayList<>();
            for (JsonObject row : rows("stationWind")) {
                String hour = row.get("time").getAsString().substring(0, 10);
                if (row.get("staCode").getAsString().equals(code) && hour.compareTo(start) >= 0 && hour.compareTo(end) <= 0) {
                    values.add(row);
                }
            }
            Collections.sort(values, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return a.get("time").getAsString().compareTo(b.get("time").getAsString());
                }
            });
            Map<String, Object> station = new LinkedHashMap<>();
            station.put("staCode", code);
            station.put("values", values);
            answer.add(station);
        }
        return answer;
    }

    /**
     * Rain in mm of a station's readings after from up to to, or null when it has none then.
     */
    private Double rain(String code, long from, long to) {
        Double sum = null;
        for (JsonObject reading : rows("rainReadings")) {
            long time = reading.get("time").getAsLong();
            if (reading.get("code").getAsString().equals(code) && time > from && time <= to) {
                sum = (sum == null ? 0 : sum) + reading.get("rain").getAsDouble();
            }
        }
        return sum;
    }

    /**
     * The stations (all, of a county by code, or of a valley by name) with their rain of the last
     * hour and of the window (st/start to et/end; by default the last 24 hours).
     */
    private Object rainStations(String path, Map<String, String> params) {
        String end = params.containsKey("et") ? params.get("et") : params.get("end");
        String start = params.containsKey("st") ? params.get("st") : params.get("start");
        long to = end == null ? System.currentTimeMillis() : Long.parseLong(end);
        long from = start == null ? to - 86400000L : Long.parseLong(start);
        List<Object> items = new ArrayList<>();
        for (JsonObject station : rows("rainStations")) {
            if (path.endsWith("countyDetail") && !station.get("countyCode").getAsString().equals(params.get("code"))
                    || path.endsWith("valleyDetail") && !station.get("valley").getAsString().equals(params.get("name"))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"code", "name", "country", "lat", "lng"}) {
                item.put(key, station.get(key));
            }
            // A station with no reading in the window has no rain values at all.
            Double rain24 = rain(station.get("code").getAsString(), from, to);
            Double rain1 = rain(station.get("code").getAsString(), Math.max(from, to - 3600000L), to);
            item.put("rain1", rain24 == null ? null : rain1 == null ? 0 : rain1);
            item.put("rain24", rain24);
            items.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", items.size());
        result.put("items", items);
        Map<String, Object> answer = status(0, "ok");
        answer.put("result", result);
        return answer;
    }

    /**
     * The counties (or valleys) with their station count and whether any station had rain in the
     * last hour and the last 24 hours.
     */
    private Object rainAreas(boolean county, Map<String, String> params) {
        long to = params.get("end") == null ? System.currentTimeMillis() : Long.parseLong(params.get("end"));
        Map<String, Map<String, Object>> areas = new LinkedHashMap<>();
        for (JsonObject station : rows("rainStations")) {
            String key = station.get(county ? "countyCode" : "valley").getAsString();
            Map<String, Object> area = areas.get(key);
            if (area == null) {
                area = new LinkedHashMap<>();
                area.put("code", key);
                area.put("name", station.get("country").getAsString());
                area.put("valleyName", station.get("valley").getAsString());
                area.put("count", 0);
                area.put("rainy1", false);
                area.put("rainy24", false);
                areas.put(key, area);
            }
            area.put("count", (Integer) area.get("count") + 1);
            Double rain1 = rain(station.get("code").getAsString(), to - 3600000L, to);
            Double rain24 = rain(station.get("code").getAsString(), to - 86400000L, to);
            area.put("rainy1", (Boolean) area.get("rainy1") || rain1 != null && rain1 > 0);
            area.put("rainy24", (Boolean) area.get("rainy24") || rain24 != null && rain24 > 0);
        }
        Map<String, Object> answer = status(0, "ok");
        answer.put("result", Collections.singletonMap("items", new ArrayList<>(areas.values())));
        return answer;
    }

    /**
     * A station's readings between the START and END of the url (the request's data; it is not
     * fetched), oldest first.
     */
    private Object rainGraph(String url) throws IOException {
        Map<String, String> query = new HashMap<>();
        decodeForm(url.substring(url.indexOf('?') + 1), query);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, String>> answer = new ArrayList<>();
        try {
            long from = format.parse(query.get("START")).getTime();
            long to = format.parse(query.get("END")).getTime();
            for (JsonObject reading : rows("rainReadings")) {
                long time = reading.get("time").getAsLong();
                if (reading.get("code").getAsString().equals(query.get("STCD")) && time >= from && time <= to) {
                    Map<String, String> point = new LinkedHashMap<>();
                    point.put("TM", format.format(new Date(time)));
                    point.put("VAL", reading.get("rain").getAsString());
                    answer.add(point);
                }
            }
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
        Collections.sort(answer, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return a.get("TM").compareTo(b.get("TM"));
            }
        });
        return answer;
    }

    /**
     * The rows of the table whose stamp is the newest at or before the asked one, which must be
     * digits only (yyyyMMddHH or yyyyMMdd).
     */
    private Object newestUpTo(String table, String stamp) {
        if (!stamp.matches("\\d+")) {
            throw new IllegalArgumentException("not a stamp: " + stamp);
        }
        String newest = null;
        for (JsonObject row : rows(table)) {
            String time = row.get("stamp").getAsString();
            if (time.compareTo(stamp) <= 0 && (newest == null || time.compareTo(newest) > 0)) {
                newest = time;
            }
        }
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (row.get("stamp").getAsString().equals(newest)) {
                answer.add(row);
            }
        }
        return answer;
    }

    /**
     * An uploaded image, or a file beside the store, under its path; null when there is none.
     */
    private synchronized byte[] image(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        File file = storeDir == null || path.isEmpty() ? null : new File(storeDir, path);
        return file != null && file.isFile() && file.getCanonicalPath().startsWith(storeDir.getCanonicalPath())
                ? Files.readAllBytes(file.toPath()) : null;
    }

    /**
     * file: the image's bytes, one char each (see params). Answers the path it is served under.
     */
    private synchronized Object upload(String file) {
        if (file == null || file.isEmpty()) {
            return status(400, "没有图片");
        }
        String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        uploads.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
        Map<String, Object> answer = status(200, "ok");
        answer.put("imageurl", path);
        return answer;
    }

    /**
     * A photo or water-point report of a logged-in user; a photo waits for review (status 0).
     */
    private synchronized Object saveRecord(String table, Map<String, String> params) {
        Map<String, Object> user = userOf(params.get("token"));
        if (user == null || !uploads.containsKey(params.get("imageurl"))) {
            return status(400, user == null ? "请先登录" : "图片不存在");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : params.entrySet()) {
            record.put(field.getKey().equals("imageurl") ? "scenepicture" : field.getKey(), field.getValue());
        }
        // The session token stays with the user: readers of the feed get the record as it is.
        record.remove("token");
        record.put("username", user.get("username"));
        record.put("mobile", user.get("mobile"));
        record.put("status", 0);
        if (!saved.containsKey(table)) {
            saved.put(table, new ArrayList<Map<String, Object>>());
        }
        saved.get(table).add(record);
        log("saved to " + table + ": " + record.get("scenepicture"));
        return status(200, "ok");
    }

    /**
     * The logged-in user whose session the token is, or null.
     */
    private Map<String, Object> userOf(String token) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("token").equals(token)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The approved photos of the store and of the users (token null), or every photo of the token's
     * user (those it saved, and the store's rows with its mobile), newest first, one page (from 1).
     */
    private synchronized Object photos(String token, int pageIndex, int pageSize) {
        Map<String, Object> user = userOf(token);
        Object mobile = user == null ? null : user.get("mobile");
        List<JsonObject> rows = new ArrayList<>();
        List<Map<String, Object>> kept = saved.containsKey("photos") ? saved.get("photos") : new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : kept) {
            if (token == null ? Integer.valueOf(1).equals(record.get("status")) : record.get("mobile").equals(mobile)) {
                rows.add(gson.toJsonTree(record).getAsJsonObject());
            }
        }
        for (JsonObject row : rows("photos")) {
            if (token == null || row.has("mobile") && row.get("mobile").getAsString().equals(mobile)) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("uploadtime").getAsLong(), a.get("uploadtime").getAsLong());
            }
        });
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        Map<String, Object> answer = status(200, "ok");
        answer.put("data", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        return answer;
    }

    /**
     * Each river (or reservoir) station with its readings from start to end (epoch ms; by default
     * the last 72 hours), oldest first; its current values are those of the latest one.
     */
    private Object waterStations(String table, String readingsTable, Map<String, String> params) {
        long to = params.get("end") == null ? System.currentTimeMillis() : Long.parseLong(params.get("end"));
        long from = params.get("start") == null ? to - 3 * 86400000L : Long.parseLong(params.get("start"));
        boolean river = table.equals("rivers");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject station : rows(table)) {
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject reading : rows(readingsTable)) {
                long time = reading.get("timestamp").getAsLong();
                if (reading.get("code").equals(station.get("code")) && time >= from && time <= to) {
                    records.add(reading);
                }
            }
            Collections.sort(records, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong());
                }
            });
            // No reading: no current values.
            JsonObject latest = records.isEmpty() ? null : records.get(records.size() - 1);
            JsonObject item = station.deepCopy();
            item.add("records", gson.toJsonTree(records));
            item.add("currentStamp", latest == null ? JsonNull.INSTANCE : new JsonPrimitive(latest.get("timestamp").getAsString()));
            item.add(river ? "currentDischarge" : "currentStorage", latest == null ? JsonNull.INSTANCE : latest.get(river ? "discharge" : "storage"));
            item.add(river ? "currentstage" : "currentStage", latest == null ? JsonNull.INSTANCE : latest.get("stage"));
            items.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", items.size());
        result.put("items", items);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("message", "ok");
        answer.put("result", result);
        return answer;
    }

    /**
     * The water points, by name when sort is "1".
     */
    private Object waterPoints(String sort) {
        List<JsonObject> points = rows("waterPoints");
        if ("1".equals(sort)) {
            Collections.sort(points, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return a.get("CNAME").getAsString().compareTo(b.get("CNAME").getAsString());
                }
            });
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responseSts", 0);
        answer.put("excuteResult", points);
        return answer;
    }

    /**
     * register, change (from oldToken to token), location (an uploaded position) and control (push
     * switches) of a device.
     */
    private synchronized Object push(String call, Map<String, String> params) {
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            return status(400, "token不能为空");
        }
        Map<String, Object> device = call.equals("change") ? devices.remove(params.get("oldToken")) : devices.get(token);
        if (device == null && !call.equals("register") && !call.equals("control")) {
            return status(404, "设备未注册");
        }
        if (device == null) {
            device = new LinkedHashMap<>();
            device.put("positions", new ArrayList<String>());
        }
        if (params.containsKey("deviceId")) {
            device.put("deviceId", params.get("deviceId"));
        }
        device.put("channel", params.get("channel"));
        devices.put(token, device);
        if (call.equals("control")) {
            // Each kind of push the request names is turned on ("1") or off ("0").
            for (int i = 1; i <= 4; i++) {
                if (params.get("config" + i) != null) {
                    device.put("config" + i, params.get("config" + i));
                }
            }
        }
        if (call.equals("location")) {
            @SuppressWarnings("unchecked")
            List<String> positions = (List<String>) device.get("positions");
            positions.add(params.get("lat") + "," + params.get("lng"));
        }
        log("push " + call + " " + token + " " + device);
        return status(200, "ok");
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        if (store.has(table)) {
            for (JsonElement row : store.getAsJsonArray(table)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * The row whose lat and lng lie nearest to the point, or null when there are none.
     */
    private static JsonObject nearest(List<JsonObject> rows, double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject row : rows) {
            double dLat = row.get("lat").getAsDouble() - lat;
            double dLng = (row.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < bestDistance) {
                bestDistance = dLat * dLat + dLng * dLng;
                best = row;
            }
        }
        return best;
    }

    /**
     * The store with each "now[+-N(m|h|d)][|pattern]" string replaced by that time after start.
     */
    private static JsonElement resolveTimes(JsonElement element, long start) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(resolveTimes(item, start));
            }
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.add(entry.getKey(), resolveTimes(entry.getValue(), start));
            }
            return object;
        }
        Matcher m = Pattern.compile("^now(?:([+-]\\d+)([mhd]))?(?:\\|(.+))?$").matcher(
                element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() ? element.getAsString() : "");
        if (!m.matches()) {
            return element;
        }
        long time = start;
        if (m.group(1) != null) {
            long unit = m.group(2).equals("m") ? 60000L : m.group(2).equals("h") ? 3600000L : 86400000L;
            time += Long.parseLong(m.group(1).replace("+", "")) * unit;
        }
        return m.group(3) == null ? new JsonPrimitive(time) : new JsonPrimitive(new SimpleDateFormat(m.group(3)).format(new Date(time)));
    }

    private Map<String, Boolean> flags(String mobile) {
        String key = mobile == null ? "" : mobile;
        Map<String, Boolean> flags = unread.get(key);
        if (flags == null) {
            flags = new HashMap<>();
            for (String type : POLICY_TYPES) {
                flags.put(type, true);
            }
            unread.put(key, flags);
        }
        return flags;
    }

    private void captchaImage(HttpExchange exchange, String sessionId) throws IOException {
        String code = captchaOf(sessionId);
        if (code == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int width = 24, height = 40, gap = 8;
        BufferedImage image = new BufferedImage(gap + code.length() * (width + gap), height + 2 * gap, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1E88E5));
        for (int i = 0; i < code.length(); i++) {
            drawDigit(g, code.charAt(i) - '0', gap + i * (width + gap), gap, width, height);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /**
     * A seven-segment digit, so that no font is needed.
     */
    private static void drawDigit(Graphics2D g, int digit, int x, int y, int w, int h) {
        int t = 4, half = h / 2;
        int[][] rects = {{x, y, w, t}, {x + w - t, y, t, half}, {x + w - t, y + half, t, half},
                {x, y + h - t, w, t}, {x, y + half, t, half}, {x, y, t, half}, {x, y + half - t / 2, w, t}};
        for (int s = 0; s < 7; s++) {
            if ((SEGMENTS[digit] & (1 << s)) != 0) {
                g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
            }
        }
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private static String cookie(HttpExchange exchange, String name) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /**
     * The query, form-urlencoded, multipart/form-data and JSON object fields of a request.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        if (type == null) {
            return params;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body, params);
        } else if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> field : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                params.put(field.getKey(), field.getValue().getAsString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            // Read one char per byte, so that a file part keeps its bytes; a part with a filename
            // stays so, the others are decoded as UTF-8.
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
            Pattern part = Pattern.compile("name=\"([^\"]*)\"(; filename=)?.*?\r\n\r\n(.*?)\r\n--" + Pattern.quote(boundary), Pattern.DOTALL);
            Matcher m = part.matcher(new String(raw, StandardCharsets.ISO_8859_1));
            while (m.find()) {
                params.put(m.group(1), m.group(2) != null ? m.group(3)
                        : new String(m.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], "UTF-8");
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            // A repeated key keeps all its values, joined by ';'.
            params.put(key, params.containsKey(key) ? params.get(key) + ";" + value : value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
