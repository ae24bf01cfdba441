/*
 * Stand-in for the road-rescue service's backend (the HTTP API behind constants.URLs), for running
 * and testing the app on this machine. It keeps its data in memory, seeded from a JSON file
 * (stubs/server/seed.json), checks the request signature the app adds (net.ParameterUtils.setPub),
 * keeps one login per account, prints SMS codes on the console instead of sending them, and serves
 * seeded and uploaded images under /files/.
 *
 *     java -cp ... standin.server.StandInServer [port (8080)] [seed file (stubs/server/seed.json)]
 *
 * Listens on 127.0.0.1 only. Tests use start(port, seedPath), state(), lastCode(phone), stop().
 */
package standin.server;

import co.cymebex.breakdownservices.constants.AppConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. All state changes happen while holding the server's monitor; a test that
 * changes state() while requests may run should do so inside {@code synchronized (server)}.
 */
public class StandInServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Endpoints that answer without a login. */
    private static final List<String> OPEN = Arrays.asList(
            "app/getList", "rescue/code", "rescue/login", "service/login");

    /** Endpoints that need a login. */
    private static final List<String> SIGNED_IN = Arrays.asList(
            "rescue/tabulation", "rescue/accomplish", "user/uploadPic", "rescue/findList",
            "rescue/update", "rescue/comment", "rescue/shopList", "rescue/itemList",
            "car/hotBrandList", "car/brandList", "car/brandSeriseList", "car/seriseList");

    /** The fields of FindRescueListModel.DataBean.ListBean, in the order they are sent. */
    private static final String[] ORDER_FIELDS = {"id", "create_at", "time", "address", "lnglat",
            "modelinfo", "plate_number", "capital_name", "user_plate_number", "realname", "mobile",
            "rescue_man", "rescue_man_tel", "price", "img", "storename", "startrescuetime",
            "endrescuetime", "mid", "is_evaluate", "rescue"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject state;
    private final File filesDir;
    private final File uploadDir;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private int uploads;

    /** Worker phone -> the last SMS code issued for it. */
    public final Map<String, String> codes = new HashMap<>();
    /** Device uuid -> the account (worker phone or service account) that logged in from it. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Account -> the uuid of its latest login. */
    public final Map<String, String> currentUuid = new HashMap<>();

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StandInServer server = start(port, seed);
        System.out.println("stand-in server on " + server.baseUrl());
    }

    /**
     * Loads the seed file and starts listening on 127.0.0.1:port (0 picks a free port). Images
     * are served from the "files" folder next to the seed file and from the upload folder.
     */
    public static StandInServer start(int port, String seedPath) {
        try {
            return new StandInServer(port, new File(seedPath));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInServer(int port, File seed) throws IOException {
        state = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), UTF8));
        filesDir = new File(seed.getAbsoluteFile().getParentFile(), "files");
        uploadDir = new File(System.getProperty("java.io.tmpdir"), "standin-uploads");
        uploadDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return base;
    }

    /**
     * The live data: version, services, workers, brands, hotBrands, brandSeries, seriesModels,
     * shops, items, orders (as in seed.json). Orders also carry type ("1" pending, "2" in progress,
     * "3" finished, "5" cancelled), urgent, storeid and, once evaluated, score and content.
     */
    public JSONObject state() {
        return state;
    }

    /** The order with this id, or null. */
    public synchronized JSONObject order(int id) {
        for (Object o : state.getJSONArray("orders")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The last SMS code issued for this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring("/files/".length()));
            return;
        }
        String name = path.startsWith("/") ? path.substring(1) : path;
        if (!OPEN.contains(name) && !SIGNED_IN.contains(name)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
            return;
        }
        FormParser form = FormParser.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                readAll(exchange.getRequestBody()));
        String json;
        synchronized (this) {
            json = JSON.toJSONString(handle(name, form), SerializerFeature.WriteMapNullValue);
        }
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(UTF8));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = null;
        if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")) {
            file = new File(filesDir, name);
            if (!file.isFile()) {
                file = new File(uploadDir, name);
            }
        }
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ endpoints

    private JSONObject handle(String name, FormParser form) throws IOException {
        Map<String, String> f = form.fields;
        if (!sign(f).equals(f.get("sg"))) {
            return fail("10001", "签名错误");
        }
        String uuid = f.get("uuid");
        if ("app/getList".equals(name)) {
            JSONObject version = (JSONObject) state.getJSONObject("version").clone();
            version.put("downloadUrl", abs(version.getString("downloadUrl")));
            return ok(version);
        }
        if ("rescue/code".equals(name)) {
            String phone = f.get("phone");
            if (worker(phone) == null) {
                return fail("1", "该手机号不是救援人员");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return ok(null);
        }
        if ("rescue/login".equals(name)) {
            String phone = f.get("phone");
            if (worker(phone) == null) {
                return fail("1", "该手机号不是救援人员");
            }
            if (f.get("code") == null || !f.get("code").equals(codes.get(phone))) {
                return fail("1", "验证码错误");
            }
            login(phone, uuid);
            JSONObject data = new JSONObject();
            data.put("phone", phone);
            return ok(data);
        }
        if ("service/login".equals(name)) {
            for (Object o : state.getJSONArray("services")) {
                JSONObject account = (JSONObject) o;
                if (account.getString("account").equals(f.get("account"))
                        && account.getString("password").equals(f.get("password"))) {
                    login(account.getString("account"), uuid);
                    JSONObject data = new JSONObject();
                    data.put("account", account.getString("account"));
                    data.put("name", account.getString("name"));
                    return ok(data);
                }
            }
            return fail("1", "账号或密码错误");
        }

        String account = uuid == null ? null : sessions.get(uuid);
        if (account == null) {
            return fail("20004", "请重新登录");
        }
        if (!uuid.equals(currentUuid.get(account))) {
            return fail("5000", "您的账号已在其他设备登录");
        }
        switch (name) {
            case "rescue/tabulation":
                return tabulation(f.get("phone"), f.get("type"));
            case "rescue/accomplish":
                return accomplish(account, f);
            case "user/uploadPic":
                return upload(form.files);
            case "rescue/findList":
                return findList(f);
            case "rescue/update":
                return update(f);
            case "rescue/comment":
                return comment(f);
            case "rescue/shopList":
                return ok(list(state.getJSONArray("shops")));
            case "rescue/itemList":
                return ok(list(state.getJSONArray("items")));
            case "car/hotBrandList":
                JSONArray hot = new JSONArray();
                for (Object pbid : state.getJSONArray("hotBrands")) {
                    JSONObject brand = brand(((Number) pbid).intValue());
                    if (brand != null) {
                        hot.add(brandView(brand));
                    }
                }
                return ok(list(hot));
            case "car/brandList":
                return ok(brandGroups());
            case "car/brandSeriseList":
                return ok(orEmpty(state.getJSONObject("brandSeries").getJSONArray(String.valueOf(f.get("pid")))));
            default:
                return ok(orEmpty(state.getJSONObject("seriesModels").getJSONArray(String.valueOf(f.get("pserid")))));
        }
    }

    private void login(String account, String uuid) {
        sessions.put(uuid, account);
        currentUuid.put(account, uuid);
    }

    private JSONObject tabulation(String phone, String type) {
        JSONArray list = new JSONArray();
        for (JSONObject o : orders()) {
            if (phone != null && phone.equals(o.getString("rescue_man_tel")) && o.getString("type").equals(type)) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "realname", "mobile", "address", "modelinfo",
                        "plate_number", "price", "create_at"}) {
                    item.put(key, o.get(key));
                }
                double[] lngLat = lngLat(o.getString("lnglat"));
                item.put("lat", lngLat[1]);
                item.put("lng", lngLat[0]);
                JSONArray rescue = new JSONArray();
                for (Object r : o.getJSONArray("rescue")) {
                    JSONObject title = new JSONObject();
                    title.put("title", ((JSONObject) r).getString("title"));
                    rescue.add(title);
                }
                item.put("rescue", rescue);
                list.add(item);
            }
        }
        return ok(list(list));
    }

    private JSONObject accomplish(String account, Map<String, String> f) {
        JSONObject o = order(parseInt(f.get("id"), -1));
        if (o == null || !"2".equals(o.getString("type")) || !account.equals(o.getString("rescue_man_tel"))) {
            return fail("1", "订单不存在或不在救援中");
        }
        o.put("type", "3");
        o.put("price", f.get("price") == null ? "" : f.get("price"));
        o.put("img", f.get("img") == null ? "" : f.get("img"));
        o.put("is_evaluate", 1);
        return ok(null);
    }

    private JSONObject upload(List<FormParser.FilePart> files) throws IOException {
        if (files.isEmpty()) {
            return fail("1", "没有收到图片");
        }
        FormParser.FilePart part = files.get(files.size() - 1);
        String ext = ".jpg";
        int dot = part.filename == null ? -1 : part.filename.lastIndexOf('.');
        if (dot >= 0 && part.filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = part.filename.substring(dot).toLowerCase();
        }
        String saved = "up" + System.currentTimeMillis() + "_" + (++uploads) + ext;
        Files.write(new File(uploadDir, saved).toPath(), part.data);
        JSONObject data = new JSONObject();
        data.put("userpic", base + "files/" + saved);
        return ok(data);
    }

    private JSONObject findList(Map<String, String> f) {
        String type = f.get("type");
        boolean urgentOnly = "1".equals(type) && "1".equals(f.get("status"));
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject o : orders()) {
            if (o.getString("type").equals(type) && (!urgentOnly || o.getIntValue("urgent") == 1)) {
                matches.add(o);
            }
        }
        int size = Math.max(1, parseInt(f.get("pagesize"), 10));
        int from = (Math.max(1, parseInt(f.get("page"), 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < matches.size() && i < from + size; i++) {
            JSONObject o = matches.get(i);
            JSONObject item = new JSONObject(true);
            for (String key : ORDER_FIELDS) {
                item.put(key, o.get(key));
            }
            item.put("img", abs(o.getString("img")));
            list.add(item);
        }
        return ok(list(list));
    }

    private JSONObject update(Map<String, String> f) {
        JSONObject o = order(parseInt(f.get("id"), -1));
        if (o == null || !"1".equals(o.getString("type"))) {
            return fail("1", "订单不是待沟通状态");
        }
        for (String key : new String[]{"address", "mobile", "realname", "rescue_man_tel", "user_plate_number", "lnglat"}) {
            if (f.containsKey(key)) {
                o.put(key, f.get(key));
            }
        }
        if (f.containsKey("user_capital_name")) {
            o.put("capital_name", f.get("user_capital_name"));
        }
        o.put("plate_number", o.getString("capital_name") + o.getString("user_plate_number"));
        if (f.containsKey("operator")) {
            o.put("rescue_man", f.get("operator"));
        }
        if (f.containsKey("storeid")) {
            String storename = "";
            for (Object s : state.getJSONArray("shops")) {
                if (((JSONObject) s).getString("id").equals(f.get("storeid"))) {
                    storename = ((JSONObject) s).getString("storename");
                }
            }
            o.put("storeid", f.get("storeid"));
            o.put("storename", storename);
        }
        String modelinfo = modelinfo(parseInt(f.get("mid"), -1));
        if (modelinfo != null) {
            o.put("mid", parseInt(f.get("mid"), -1));
            o.put("modelinfo", modelinfo);
        }
        if (f.containsKey("serviceitem")) {
            JSONArray rescue = new JSONArray();
            for (String id : f.get("serviceitem").split(",")) {
                for (Object item : state.getJSONArray("items")) {
                    if (((JSONObject) item).getIntValue("item_id") == parseInt(id.trim(), -1)) {
                        rescue.add(((JSONObject) item).clone());
                    }
                }
            }
            o.put("rescue", rescue);
        }
        if (f.containsKey("startrescuetime")) {
            o.put("startrescuetime", normalizeTime(f.get("startrescuetime")));
        }
        if (f.containsKey("endrescuetime")) {
            o.put("endrescuetime", normalizeTime(f.get("endrescuetime")));
        }
        if (o.getString("startrescuetime") != null && !o.getString("startrescuetime").isEmpty()) {
            o.put("time", o.getString("startrescuetime"));
        }
        o.put("type", "2");
        return ok(null);
    }

    private JSONObject comment(Map<String, String> f) {
        JSONObject o = order(parseInt(f.get("id"), -1));
        if (o == null || o.getIntValue("is_evaluate") != 1) {
            return fail("1", "该订单不能评价");
        }
        o.put("score", parseInt(f.get("score"), 0));
        o.put("content", f.get("content") == null ? "" : f.get("content"));
        o.put("is_evaluate", 0);
        return ok(null);
    }

    private JSONArray brandGroups() {
        Map<String, JSONArray> groups = new TreeMap<>();
        for (Object o : state.getJSONArray("brands")) {
            JSONObject brand = (JSONObject) o;
            String zimu = brand.getString("zimu");
            if (!groups.containsKey(zimu)) {
                groups.put(zimu, new JSONArray());
            }
            groups.get(zimu).add(brandView(brand));
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("zimu", group.getKey());
            item.put("list", group.getValue());
            data.add(item);
        }
        return data;
    }

    // ------------------------------------------------------------------ helpers

    /** md5(lowercase(sorted "k=v&..." of every field but sg) + token), lower-case hex. */
    static String sign(Map<String, String> fields) {
        List<String> keys = new ArrayList<>(fields.keySet());
        keys.remove("sg");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(fields.get(key));
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] hash = md5.digest((sb.toString().toLowerCase() + AppConfig.token).getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Orders, newest (highest id) first. */
    private List<JSONObject> orders() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : state.getJSONArray("orders")) {
            list.add((JSONObject) o);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("id") - a.getIntValue("id");
            }
        });
        return list;
    }

    private JSONObject worker(String phone) {
        for (Object o : state.getJSONArray("workers")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject brand(int pbid) {
        for (Object o : state.getJSONArray("brands")) {
            if (((JSONObject) o).getIntValue("pbid") == pbid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject brandView(JSONObject brand) {
        JSONObject view = new JSONObject(true);
        view.put("pbid", brand.getIntValue("pbid"));
        view.put("name", brand.getString("name"));
        view.put("img", abs(brand.getString("img")));
        return view;
    }

    /** "brand series model" for a model id, or null when no such model. */
    private String modelinfo(int mid) {
        JSONObject brandSeries = state.getJSONObject("brandSeries");
        for (String pbid : brandSeries.keySet()) {
            for (Object group : brandSeries.getJSONArray(pbid)) {
                for (Object series : ((JSONObject) group).getJSONArray("list")) {
                    JSONObject s = (JSONObject) series;
                    JSONArray years = state.getJSONObject("seriesModels").getJSONArray(s.getString("pserid"));
                    for (Object year : orEmpty(years)) {
                        for (Object model : ((JSONObject) year).getJSONArray("list")) {
                            if (((JSONObject) model).getIntValue("mid") == mid) {
                                return brand(Integer.parseInt(pbid)).getString("name") + " " + s.getString("name")
                                        + " " + ((JSONObject) model).getString("name");
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /** "yyyy-MM-dd  HH:mm" (any spacing, seconds optional) -> "yyyy-MM-dd HH:mm:ss". */
    static String normalizeTime(String time) {
        String t = time == null ? "" : time.trim();
        if (t.isEmpty()) {
            return "";
        }
        String[] parts = t.split("\\s+");
        String clock = parts.length > 1 ? parts[1] : "00:00:00";
        if (clock.split(":").length == 2) {
            clock += ":00";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:m:s");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(parts[0] + " " + clock));
        } catch (ParseException e) {
            return t;
        }
    }

    /** "lng,lat" -> {lng, lat}; zeros when unreadable. */
    private static double[] lngLat(String lnglat) {
        try {
            String[] parts = lnglat.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (Exception e) {
            return new double[]{0, 0};
        }
    }

    /** Relative "/files/x" -> absolute URL on this server; other values unchanged. */
    private String abs(String url) {
        return url != null && url.startsWith("/") ? base + url.substring(1) : url;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JSONArray orEmpty(JSONArray array) {
        return array == null ? new JSONArray() : array;
    }

    private static JSONObject list(JSONArray list) {
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", "0");
        reply.put("errorMessage", "");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(String code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", code);
        reply.put("errorMessage", message);
        reply.put("data", null);
        return reply;
    }
}
