/*
 * Stand-in for the app's weather server, which cannot be had: a small HTTP server on 127.0.0.1
 * answering every URL that helper.ApiUrls builds. Each value is computed from the request's
 * coordinates and the date and hour it is asked at; what is posted (reports, push registrations,
 * push settings, reported locations) is kept to answer from. start() points the app's
 * "weather.api" setting at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class WeatherServer {
    private static final int[] CODES = {0, 1, 2, 3, 7, 8, 13, 18, 53};
    private static final String[] DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    private final HttpServer http;
    private final String base;
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Set<String> registered = new HashSet<>();
    private final Map<String, String> locations = new HashMap<>();
    private final Map<String, Map<String, String>> pushSettings = new HashMap<>();
    private int latestVersionCode = 30001;
    private String latestVersion = "3.0.0.1";

    private WeatherServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server and points the app at it. */
    public static WeatherServer start() throws IOException {
        WeatherServer server = new WeatherServer();
        System.setProperty("weather.api", server.base);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setLatestVersion(int versionCode, String version) {
        latestVersionCode = versionCode;
        latestVersion = version;
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized Set<String> registeredTokens() {
        return new HashSet<>(registered);
    }

    /** "lng,lat" last reported for a token, or null. */
    public synchronized String reportedLocation(String token) {
        return locations.get(token);
    }

    /** The push settings kept for a token (keys s1..s4). */
    public synchronized Map<String, String> pushSettings(String token) {
        return new HashMap<>(pushSettings.getOrDefault(token, new HashMap<>()));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
        Object answer;
        try {
            answer = answer(exchange, path);
        } catch (RuntimeException | JSONException e) {
            answer = null;
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            type = "image/png";
        } else {
            body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(HttpExchange exchange, String[] path) throws IOException, JSONException {
        String token = exchange.getRequestHeaders().getFirst("x-pushtoken");
        switch (path[0]) {
            case "weather":
                double lng = Double.parseDouble(path[2]), lat = Double.parseDouble(path[3]);
                switch (path[1]) {
                    case "now": return now(lng, lat, Calendar.getInstance());
                    case "alarm": return alarms(lng, lat);
                    case "week": return week(lng, lat);
                    case "hours": return hours(lng, lat);
                    case "aqi24": return aqi24(lng, lat);
                    case "rain": return rain(lng, lat);
                }
                return null;
            case "bg":
                return picture(Integer.parseInt(path[1].replace(".png", "")));
            case "poi":
                return pois(URLDecoder.decode(path[1], "UTF-8"));
            case "version":
                JSONObject android = new JSONObject().put("versionCode", latestVersionCode)
                        .put("version", latestVersion).put("url", base + "/download/weather-" + latestVersion + ".apk");
                return new JSONObject().put("android", android.toString());
            case "report":
                Map<String, String> report = form(exchange.getRequestBody());
                if (!report.containsKey("lon") || !report.containsKey("lat") || !report.containsKey("weather")) {
                    return code(1);
                }
                reports.add(report);
                return code(0);
            case "push":
                return push(path, token, exchange.getRequestURI().getRawQuery());
        }
        return null;
    }

    private JSONObject push(String[] path, String token, String query) throws JSONException {
        switch (path[1]) {
            case "register":
                registered.add(path[2]);
                return code(0);
            case "replace":
                if (!registered.remove(path[2])) {
                    return code(1);
                }
                registered.add(path[3]);
                pushSettings.put(path[3], pushSettings.getOrDefault(path[2], new HashMap<>()));
                return code(0);
            case "report":
                if (!registered.contains(path[2])) {
                    return code(1);
                }
                locations.put(path[2], path[3] + "," + path[4]);
                return code(0);
            case "settings":
                if (token == null || !registered.contains(token) || query == null) {
                    return code(1);
                }
                Map<String, String> settings = pushSettings.computeIfAbsent(token, t -> new HashMap<>());
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=");
                    settings.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                return code(0);
        }
        return null;
    }

    private static JSONObject code(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return fields;
    }

    // ---- the weather, computed from place and time ----

    /** A repeatable value in [0, 1) for a place, a day and a salt. */
    private static double noise(double lng, double lat, int day, int salt) {
        long h = Math.round(lng * 100) * 73856093L ^ Math.round(lat * 100) * 19349663L ^ day * 83492791L ^ salt * 2654435761L;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        return (h & 0xFFFFFF) / (double) 0x1000000;
    }

    private static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    static double temperature(double lng, double lat, Calendar c) {
        double season = Math.cos(2 * Math.PI * (c.get(Calendar.DAY_OF_YEAR) - 196) / 365.0);
        double mean = 24 - 0.45 * (lat - 22) + season * (4 + 0.3 * (lat - 22));
        double diurnal = 5 * Math.sin(2 * Math.PI * (c.get(Calendar.HOUR_OF_DAY) - 9) / 24.0);
        return Math.round((mean + diurnal + 3 * noise(lng, lat, day(c), 1) - 1.5) * 10) / 10.0;
    }

    static int aqi(double lng, double lat, Calendar c) {
        return (int) (20 + 200 * noise(lng, lat, day(c), 2) + 15 * Math.sin(c.get(Calendar.HOUR_OF_DAY) / 4.0));
    }

    static int weatherCode(double lng, double lat, Calendar c, boolean afternoon) {
        int code = CODES[(int) (CODES.length * noise(lng, lat, day(c), afternoon ? 4 : 3))];
        if (temperature(lng, lat, c) < 0 && (code == 3 || code == 7 || code == 8)) {
            code = 13;
        }
        return code;
    }

    static String weatherText(int code) {
        switch (code) {
            case 0: return "晴";
            case 1: return "多云";
            case 2: return "阴";
            case 3: return "阵雨";
            case 7: return "小雨";
            case 8: return "中雨";
            case 13: return "阵雪";
            case 18: return "雾";
            case 53: return "霾";
        }
        return "浮尘";
    }

    static String aqiText(int aqi) {
        return aqi < 50 ? "优" : aqi < 100 ? "良" : aqi < 150 ? "轻度污染" : aqi < 200 ? "中度污染" : aqi < 300 ? "重度污染" : "严重污染";
    }

    private static boolean wet(int code) {
        return code == 3 || code == 7 || code == 8 || code == 13;
    }

    private static int humidity(double lng, double lat, Calendar c) {
        return (int) (25 + 65 * noise(lng, lat, day(c), 5) + (wet(weatherCode(lng, lat, c, false)) ? 10 : 0));
    }

    private static double windDirection(double lng, double lat, Calendar c) {
        return Math.round(360 * noise(lng, lat, day(c), 6));
    }

    private static double windSpeed(double lng, double lat, Calendar c) {
        return Math.round((1 + 10 * noise(lng, lat, day(c), 7) + Math.sin(c.get(Calendar.HOUR_OF_DAY) / 3.0)) * 10) / 10.0;
    }

    private static String direction(double degrees) {
        return DIRECTIONS[(int) Math.round(degrees / 45) % 8];
    }

    private static int windLevel(double speed) {
        return speed < 1.6 ? 1 : speed < 3.4 ? 2 : speed < 5.5 ? 3 : speed < 8 ? 4 : speed < 10.8 ? 5 : 6;
    }

    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    private JSONObject now(double lng, double lat, Calendar c) throws JSONException {
        double temp = temperature(lng, lat, c);
        int aqi = aqi(lng, lat, c), code = weatherCode(lng, lat, c, c.get(Calendar.HOUR_OF_DAY) >= 12);
        String windDesc = direction(windDirection(lng, lat, c));
        String wind = windLevel(windSpeed(lng, lat, c)) + "级";
        String hum = humidity(lng, lat, c) + "%";
        String warn = aqi >= 150 ? "空气质量不太好,减少外出" : wet(code) ? "有雨雪,出门记得带伞"
                : temp < 10 ? "有点冷,记得添衣" : temp > 30 ? "有点热,不要烦躁" : "";
        Calendar hour = (Calendar) c.clone();
        hour.set(Calendar.MINUTE, 0);
        JSONArray texts = new JSONArray()
                .put(new JSONObject().put("text", "今天" + weatherText(code) + "，气温" + Math.round(temp) + "℃"))
                .put(new JSONObject().put("text", "空气质量" + aqiText(aqi) + "，AQI " + aqi))
                .put(new JSONObject().put("text", windDesc + wind + "，湿度" + hum));
        return new JSONObject().put("temp", String.valueOf(temp)).put("wcn", weatherText(code))
                .put("aqi", String.valueOf(aqi)).put("tip_aqi", aqiText(aqi)).put("wdirDesc", windDesc)
                .put("wind", wind).put("hum", hum).put("warn", warn).put("wcode", String.valueOf(code))
                .put("upTime", format("yyyyMMddHHmm", hour)).put("time", format("yyyyMMddHH", c))
                .put("wtxt", texts.toString()).put("bg", base + "/bg/" + code + ".png");
    }

    private static JSONObject alarms(double lng, double lat) throws JSONException {
        Calendar c = Calendar.getInstance();
        Places.Place place = Places.nearest(lat, lng);
        JSONArray list = new JSONArray();
        double speed = windSpeed(lng, lat, c), temp = temperature(lng, lat, c);
        int aqi = aqi(lng, lat, c);
        if (speed >= 6) {
            list.put(alarm(place, "05", "大风", speed >= 9 ? 2 : 1, "预计今天有" + direction(windDirection(lng, lat, c)) + windLevel(speed) + "级以上大风。", c));
        }
        if (temp < 2) {
            list.put(alarm(place, "04", "寒潮", temp < -5 ? 3 : 1, "受冷空气影响，气温将明显下降，最低" + Math.round(temp - 4) + "℃。", c));
        }
        if (aqi >= 160) {
            list.put(alarm(place, "12", "霾", aqi >= 200 ? 3 : 2, "预计今天有霾，空气质量指数" + aqi + "。", c));
        }
        return new JSONObject().put("w", list);
    }

    private static JSONObject alarm(Places.Place place, String type, String typeName, int level, String text, Calendar c)
            throws JSONException {
        String[] levels = {"蓝色", "黄色", "橙色", "红色"};
        return new JSONObject().put("w1", place.city).put("w2", place.district).put("w3", "气象台")
                .put("w4", type).put("w5", typeName).put("w6", "0" + level).put("w7", levels[level - 1])
                .put("w8", format("M月d日", c) + "08:00发布").put("w9", place.city + place.district + "气象台发布" + typeName
                        + levels[level - 1] + "预警：" + text);
    }

    private static JSONArray week(double lng, double lat) throws JSONException {
        JSONArray days = new JSONArray();
        for (int i = -1; i < 6; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, i);
            c.set(Calendar.HOUR_OF_DAY, 6);
            int am = weatherCode(lng, lat, c, false), pm = weatherCode(lng, lat, c, true), aqi = aqi(lng, lat, c);
            double min = temperature(lng, lat, c);
            c.set(Calendar.HOUR_OF_DAY, 15);
            double max = temperature(lng, lat, c), dir = windDirection(lng, lat, c), speed = windSpeed(lng, lat, c);
            days.put(new JSONObject().put("time", format("yyyyMMdd", c)).put("wcode_am", String.valueOf(am))
                    .put("wcode_pm", String.valueOf(pm)).put("w_am", weatherText(am)).put("w_pm", weatherText(pm))
                    .put("aqi", aqi).put("tip_aqi", aqiText(aqi)).put("wdir", dir).put("ws", speed)
                    .put("wdirdesc", direction(dir)).put("tmax", max).put("tmin", min).put("wclass", windLevel(speed) + "级"));
        }
        return days;
    }

    private static JSONObject hours(double lng, double lat) throws JSONException {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        JSONArray list = new JSONArray();
        for (int i = 0; i < 7 * 24; i++, c.add(Calendar.HOUR_OF_DAY, 1)) {
            int aqi = aqi(lng, lat, c), hum = humidity(lng, lat, c);
            double dir = windDirection(lng, lat, c), speed = windSpeed(lng, lat, c), st = temperature(lng, lat, c);
            list.put(new JSONObject().put("time", format("yyyyMMddHH", c)).put("aqi", aqi).put("tip_aqi", aqiText(aqi))
                    .put("hum", hum).put("tip_hum", hum < 40 ? "干燥" : hum < 70 ? "舒适" : "潮湿")
                    .put("wdir", dir).put("ws", speed).put("tip_wind", direction(dir) + windLevel(speed) + "级")
                    .put("st", st).put("tip_st", st < 5 ? "寒冷" : st < 15 ? "凉爽" : st < 28 ? "舒适" : "炎热"));
        }
        return new JSONObject().put("W_24h", list);
    }

    private JSONObject aqi24(double lng, double lat) throws JSONException {
        Calendar c = Calendar.getInstance();
        JSONArray items = new JSONArray(), sums = new JSONArray();
        for (int i = 0; i < 24; i++, c.add(Calendar.HOUR_OF_DAY, 1)) {
            items.put(now(lng, lat, c));
            if (i % 6 == 5) {
                int aqi = aqi(lng, lat, c);
                sums.put(new JSONObject().put("time", format("HH", c) + "时").put("desc", "空气质量" + aqiText(aqi)));
            }
        }
        return new JSONObject().put("sum_seg", sums).put("W_24h", items);
    }

    private static JSONObject rain(double lng, double lat) throws JSONException {
        Calendar c = Calendar.getInstance();
        int code = weatherCode(lng, lat, c, c.get(Calendar.HOUR_OF_DAY) >= 12);
        JSONArray series = new JSONArray();
        String msg = "未来两小时不会下雨";
        if (wet(code)) {
            int start = (int) (60 * noise(lng, lat, day(c), 8));
            msg = start == 0 ? "正在" + weatherText(code) + "，两小时内不会停" : start + "分钟后开始" + weatherText(code);
            for (int minute = 0; minute < 120; minute += 5) {
                double value = minute < start ? 0 : Math.round((0.2 + 0.8 * Math.abs(Math.sin(minute / 20.0))) * 100) / 100.0;
                series.put(new JSONObject().put("minute", minute).put("value", value));
            }
        }
        return new JSONObject().put("msg", msg).put("amendNow", weatherText(code)).put("series", series);
    }

    private static JSONArray pois(String keyword) throws JSONException {
        JSONArray list = new JSONArray();
        for (Places.Place place : Places.search(keyword, "")) {
            list.put(new JSONObject().put("name", place.name).put("address", place.address).put("city", place.city)
                    .put("lat", String.valueOf(place.lat)).put("lng", String.valueOf(place.lng)));
        }
        return list;
    }

    /** A small background picture, one colour per kind of weather. */
    private static byte[] picture(int code) throws IOException {
        int color = code == 0 ? 0x4A90D9 : wet(code) ? 0x3C4A5C : code == 1 ? 0x7FA7C9 : 0x8C8C8C;
        BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
