package xianservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the city's data server (not reachable here): a small HTTP server on 127.0.0.1 that
 * answers the app's calls from its own in-memory store. The app reaches it through the
 * xianmlog.server setting, which points every 203.0.113.x address at it. SMS codes go to this
 * server's log in place of an SMS gateway.
 *
 * Run on its own: java -cp target/classes:... xianservice.DataServer [port]
 */
public class DataServer {
    private static final String ROOT = "/xianService/";
    private static final String[] POLICY_TYPES = {"userAgreementUnread", "privacyPolicyUnread"};
    /**
     * Segments a..g of each digit 0..9, as bits 0..6.
     */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** captcha session id -> {mobile, code} */
    private final Map<String, String[]> captchas = new HashMap<>();
    /** mobile -> SMS code waiting for login */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** mobile -> user */
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    /** mobile -> unread flag of each policy type */
    private final Map<String, Map<String, Boolean>> unread = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public DataServer(int port) throws IOException {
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
        DataServer server = new DataServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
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
        if (!path.startsWith(ROOT)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        path = path.substring(ROOT.length());
        if (path.startsWith("captcha/")) {
            captchaImage(exchange, path.substring("captcha/".length()).replace(".png", ""));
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
     * The query, form-urlencoded and multipart/form-data fields of a request.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (type == null) {
            return params;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body, params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
            Pattern part = Pattern.compile("name=\"([^\"]*)\".*?\r\n\r\n(.*?)\r\n--" + Pattern.quote(boundary), Pattern.DOTALL);
            Matcher m = part.matcher(body);
            while (m.find()) {
                params.put(m.group(1), m.group(2));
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
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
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
