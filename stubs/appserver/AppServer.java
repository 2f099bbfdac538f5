// Stand-in for the app's server (the BizApiService endpoints under /app_api/): an in-memory HTTP server on loopback, seeded from seed.json.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server, doing the real work in memory from {@code /appserver/seed.json}: members with SMS codes
 * (printed to the log), tokens, config lists by type and version, information, points lookup, favourites,
 * messages, learning contents and records, score records and quiz answers. Every answer is the envelope
 * {@code {"code":200,"msg":"ok","data":...}} that HttpResult reads; code 401 = missing or unknown
 * {@code Auth-Token}, code 2000 = no learning record of that content yet.
 * <p>
 * The quiz page (an H5 page of another server) posts to {@code answers/saveByLearnId} the JSON
 * {@code {"learnId":"<id>","answers":[{"qid":"<qid>","useroptions":"A"}, ...]}}; for a multiple choice question
 * useroptions is the chosen letters concatenated (e.g. "AC", order free). allright is 1 only when every
 * question of the content is answered right.
 * <p>
 * Log lines go to System.out and are appended to the file of system property {@code appserver.log}
 * (default {@code target/appserver.log}).
 */
public class AppServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] USER_KEYS = {"id", "username", "realname", "phone", "img", "idcard", "residenceid",
            "sex", "partymember", "point", "recommendcode"};
    private static final String[] INFO_KEYS = {"id", "title", "brief", "catalog", "publishdate", "pic"};
    private static final String[] LIKE_KEYS = {"id", "title", "type", "typeCn", "typedid", "publishdate"};
    private static final String[] MESSAGE_KEYS = {"id", "title", "content", "publishdate"};
    private static final String[] SCORE_KEYS = {"id", "type", "catename", "score", "publishdate"};
    private static final String[] CONTENT_KEYS = {"id", "title", "publishdate", "cateId", "answertype", "duration",
            "questionsduration"};
    private static final String[] RECORD_KEYS = {"id", "learnId", "accduration"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Path uploadDir;
    private final Path logFile = Paths.get(System.getProperty("appserver.log", "target/appserver.log"));
    private final Random random = new SecureRandom();

    /** Tables of the seed (members, informations, integrals, likes, messages, learningContents, ...). */
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    /** Config type -> {type, version, rows}. */
    private final Map<String, JsonObject> configs = new HashMap<>();
    /** token -> member id; one token per member. */
    private final Map<String, String> tokens = new HashMap<>();
    /** phone + "|" + key -> SMS code, valid until used. */
    private final Map<String, String> smsCodes = new HashMap<>();

    /** An answer with a code other than 200. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private AppServer() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver/seed.json")) {
            if (in == null) throw new IOException("seed /appserver/seed.json not on the class path");
            JsonObject seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (String table : seed.keySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray(table)) rows.add(e.getAsJsonObject());
                db.put(table, rows);
            }
        }
        for (JsonObject cfg : db.remove("configs")) {
            for (JsonElement e : cfg.getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                row.add("type", cfg.get("type"));
                row.add("version", cfg.get("version"));
            }
            configs.put(cfg.get("type").getAsString(), cfg);
        }
        uploadDir = Files.createTempDirectory("appserver-upload");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the server on 127.0.0.1 and a free port, on daemon threads. */
    public static AppServer start() {
        try {
            AppServer s = new AppServer();
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(s.server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            s.log("服务已启动 " + s.getApiUrl());
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL the app appends endpoint paths to. */
    public String getApiUrl() {
        return base + "app_api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer s = start();
        System.out.println(s.getApiUrl());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/app_api/")) {
                String endpoint = path.substring("/app_api/".length());
                JsonObject answer = new JsonObject();
                synchronized (this) {
                    try {
                        JsonElement data = call(endpoint, ex, body);
                        answer.addProperty("code", 200);
                        answer.addProperty("msg", "ok");
                        answer.add("data", data == null ? JsonNull.INSTANCE : data);
                    } catch (Fail f) {
                        answer.addProperty("code", f.code);
                        answer.addProperty("msg", f.getMessage());
                        answer.add("data", JsonNull.INSTANCE);
                    }
                }
                log(ex.getRequestMethod() + " " + endpoint + " -> " + answer.get("code"));
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                Path file = uploadDir.resolve(Paths.get(path.substring("/upload/".length())).getFileName().toString());
                if (Files.isRegularFile(file)) {
                    String type = Files.probeContentType(file);
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/ecard")) {
                JsonObject m = find("members", query(ex).get("memberId"));
                String html = m == null ? "<html><body>未找到该用户</body></html>"
                        : "<html><head><meta charset=\"utf-8\"><title>电子居住证</title></head><body><h3>电子居住证</h3>"
                        + "<p>姓名:" + str(m, "realname") + "</p><p>居住证号:" + str(m, "residenceid") + "</p></body></html>";
                send(ex, m == null ? 404 : 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("内部错误 " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement call(String endpoint, HttpExchange ex, byte[] body) {
        Map<String, String> p = query(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        switch (endpoint) {
            case "smsLog/smsSend":
                return smsSend(p);
            case "member/register":
                return register(p);
            case "member/forgotpwd":
                return forgotPwd(p);
            case "member/login":
                return login(p);
            case "member/view":
                return pick(member(ex), USER_KEYS);
            case "member/edit":
                return edit(member(ex), p);
            case "file/uploadImage":
                return upload(type, body);
            case "cfgSelect/listByType":
                return listByType(p);
            case "cfgSelect/getEIdUrl":
                return new JsonPrimitive(base + "ecard?memberId=" + str(member(ex), "id"));
            case "information/focusList":
                return focusList();
            case "information/page":
                return infoPage(p);
            case "information/getintegral":
                return getIntegral(p);
            case "like/page":
                return likePage(member(ex), p);
            case "like/addOrUpd":
                return likeAdd(member(ex), p);
            case "like/isExisted":
                return new JsonPrimitive(findLike(member(ex), p) == null ? 0 : 1);
            case "like/del":
                return new JsonPrimitive(likeDel(member(ex), p));
            case "message/page":
                return page(sorted(owned("messages", member(ex))), p, MESSAGE_KEYS);
            case "message/del":
                return new JsonPrimitive(messageDel(member(ex), p));
            case "learningContent/page":
                return contentPage(optionalMember(ex), p);
            case "learningRecord/getCurrentRecord":
                return currentRecord(member(ex), p);
            case "learningRecord/save":
                return recordSave(member(ex), p);
            case "scoreRecord/page":
                return page(sorted(owned("scoreRecords", member(ex))), p, SCORE_KEYS);
            case "answers/saveByLearnId":
                return saveAnswers(member(ex), new String(body, StandardCharsets.UTF_8));
            default:
                throw new Fail(404, "接口不存在:" + endpoint);
        }
    }

    // ------------------------------------------------------------------ members

    private JsonElement smsSend(Map<String, String> p) {
        String phone = required(p, "phone", "手机号不能为空");
        String key = p.getOrDefault("key", "");
        if (!Arrays.asList("regedit", "forgetpwd", "changepwd").contains(key)) throw new Fail(500, "验证码类型错误");
        boolean exists = memberByPhone(phone) != null;
        if (key.equals("regedit") && exists) throw new Fail(500, "该手机号已注册");
        if (!key.equals("regedit") && !exists) throw new Fail(500, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + key, code);
        log("短信验证码 " + code + " 发送至 " + phone + " (" + key + ")");
        return new JsonPrimitive("验证码已发送");
    }

    /** Uses up the SMS code sent to the phone for one of the keys, or fails. */
    private void useSmsCode(String phone, String code, String... keys) {
        for (String key : keys) {
            if (code.equals(smsCodes.get(phone + "|" + key))) {
                smsCodes.remove(phone + "|" + key);
                return;
            }
        }
        throw new Fail(500, "验证码错误");
    }

    private JsonElement register(Map<String, String> p) {
        String phone = required(p, "username", "手机号不能为空");
        String pwd = required(p, "password", "密码不能为空");
        if (memberByPhone(phone) != null) throw new Fail(500, "该手机号已注册");
        useSmsCode(phone, required(p, "smsCode", "验证码不能为空"), "regedit");
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("username", phone);
        m.addProperty("password", pwd);
        m.addProperty("phone", phone);
        for (String key : new String[]{"realname", "img", "idcard", "residenceid"}) m.addProperty(key, "");
        m.addProperty("sex", 0);
        m.addProperty("partymember", 0);
        m.addProperty("point", 0);
        m.addProperty("recommendcode", newId().substring(0, 6).toUpperCase());
        m.addProperty("precommendcode", p.getOrDefault("precommendCode", ""));
        db.get("members").add(m);
        return loginResult(m);
    }

    private JsonElement forgotPwd(Map<String, String> p) {
        String phone = required(p, "username", "手机号不能为空");
        String pwd = required(p, "password", "密码不能为空");
        JsonObject m = memberByPhone(phone);
        if (m == null) throw new Fail(500, "该手机号未注册");
        useSmsCode(phone, required(p, "smsCode", "验证码不能为空"), "forgetpwd", "changepwd");
        m.addProperty("password", pwd);
        return loginResult(m);
    }

    private JsonElement login(Map<String, String> p) {
        JsonObject m = memberByPhone(required(p, "username", "用户名不能为空"));
        if (m == null || !str(m, "password").equals(p.get("password"))) throw new Fail(500, "用户名或密码错误");
        return loginResult(m);
    }

    /** A new token for the member (its older one stops working) and the member. */
    private JsonObject loginResult(JsonObject m) {
        tokens.values().remove(str(m, "id"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(m, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("systemuser", pick(m, USER_KEYS));
        return result;
    }

    private JsonElement edit(JsonObject m, Map<String, String> p) {
        String[][] fields = {{"img", "img"}, {"realname", "realname"}, {"idcard", "idcard"},
                {"residenceId", "residenceid"}};
        for (String[] f : fields) {
            if (p.containsKey(f[0])) m.addProperty(f[1], p.get(f[0]));
        }
        if (p.containsKey("sex")) m.addProperty("sex", toInt(p.get("sex"), 3));
        if (p.containsKey("partymember")) m.addProperty("partymember", toInt(p.get("partymember"), 0));
        return pick(m, USER_KEYS);
    }

    private JsonObject member(HttpExchange ex) {
        JsonObject m = optionalMember(ex);
        if (m == null) throw new Fail(401, "登录信息已失效,请重新登录");
        return m;
    }

    private JsonObject optionalMember(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Auth-Token");
        return token == null ? null : find("members", tokens.get(token));
    }

    private JsonObject memberByPhone(String phone) {
        for (JsonObject m : db.get("members")) {
            if (phone.equals(str(m, "username"))) return m;
        }
        return null;
    }

    /** Stores the multipart part named "file" and answers its URL on this server. */
    private JsonElement upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Fail(500, "请上传文件");
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) continue;
            Matcher fn = Pattern.compile("filename=\"[^\"]*(\\.[A-Za-z0-9]+)\"").matcher(part.substring(0, headEnd));
            String ext = fn.find() ? fn.group(1).toLowerCase() : ".jpg";
            byte[] data = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = newId() + ext;
            try {
                Files.write(uploadDir.resolve(name), data);
            } catch (IOException e) {
                throw new Fail(500, "文件保存失败");
            }
            return new JsonPrimitive(base + "upload/" + name);
        }
        throw new Fail(500, "请上传文件");
    }

    // ------------------------------------------------------------------ config and information

    private JsonElement listByType(Map<String, String> p) {
        JsonObject cfg = configs.get(p.getOrDefault("type", ""));
        JsonObject result = new JsonObject();
        result.addProperty("version", cfg == null ? 0 : cfg.get("version").getAsInt());
        List<JsonObject> rows = new ArrayList<>();
        if (cfg != null && !"1".equals(p.get("versionOnly"))) {
            for (JsonElement e : cfg.getAsJsonArray("rows")) rows.add(e.getAsJsonObject());
            rows.sort(Comparator.comparingInt(r -> r.has("sortid") ? r.get("sortid").getAsInt() : 0));
        }
        JsonArray selects = new JsonArray();
        for (JsonObject r : rows) selects.add(r.deepCopy());
        result.add("selects", selects);
        return result;
    }

    private JsonElement focusList() {
        JsonArray list = new JsonArray();
        for (JsonObject i : sorted(db.get("informations"))) {
            if (isTrue(str(i, "isFocus"))) list.add(pick(i, INFO_KEYS));
        }
        return list;
    }

    private JsonElement infoPage(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String search = p.getOrDefault("search", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : sorted(db.get("informations"))) {
            if ((type.isEmpty() || type.equals(str(i, "type"))) && str(i, "title").contains(search)
                    && (!isTrue(p.get("hotinfo")) || isTrue(str(i, "hotinfo")))
                    && (!isTrue(p.get("isFocus")) || isTrue(str(i, "isFocus")))) {
                rows.add(i);
            }
        }
        return page(rows, p, INFO_KEYS);
    }

    private JsonElement getIntegral(Map<String, String> p) {
        for (JsonObject r : db.get("integrals")) {
            if (str(r, "姓名").equals(p.get("xm")) && str(r, "身份证号").equalsIgnoreCase(p.getOrDefault("sfzh", ""))) {
                return r.deepCopy();
            }
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ favourites and messages

    private JsonElement likePage(JsonObject m, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String search = p.getOrDefault("search", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : sorted(owned("likes", m))) {
            if ((type.isEmpty() || type.equals(str(l, "type"))) && str(l, "title").contains(search)) rows.add(l);
        }
        return page(rows, p, LIKE_KEYS);
    }

    private JsonObject findLike(JsonObject m, Map<String, String> p) {
        for (JsonObject l : owned("likes", m)) {
            if (str(l, "type").equals(p.get("type")) && str(l, "typedid").equals(p.get("typedId"))) return l;
        }
        return null;
    }

    private JsonElement likeAdd(JsonObject m, Map<String, String> p) {
        if (!"information".equals(p.get("type"))) throw new Fail(500, "不支持的收藏类型");
        JsonObject info = find("informations", p.get("typedId"));
        if (info == null) throw new Fail(500, "收藏的内容不存在");
        JsonObject like = findLike(m, p);
        if (like == null) {
            like = new JsonObject();
            like.addProperty("id", newId());
            like.addProperty("memberId", str(m, "id"));
            like.addProperty("type", "information");
            like.addProperty("typeCn", "资讯");
            like.addProperty("typedid", str(info, "id"));
            db.get("likes").add(like);
        }
        like.addProperty("title", str(info, "title"));
        like.addProperty("publishdate", now());
        return pick(like, LIKE_KEYS);
    }

    private int likeDel(JsonObject m, Map<String, String> p) {
        JsonObject like = findLike(m, p);
        return like != null && db.get("likes").remove(like) ? 1 : 0;
    }

    private int messageDel(JsonObject m, Map<String, String> p) {
        for (JsonObject g : owned("messages", m)) {
            if (str(g, "id").equals(p.get("id"))) return db.get("messages").remove(g) ? 1 : 0;
        }
        return 0;
    }

    // ------------------------------------------------------------------ learning

    private JsonElement contentPage(JsonObject m, Map<String, String> p) {
        String cateId = p.getOrDefault("cateId", "");
        String answerType = p.getOrDefault("answerType", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : sorted(db.get("learningContents"))) {
            if ((cateId.isEmpty() || cateId.equals(str(c, "cateId")))
                    && (answerType.isEmpty() || answerType.equals(str(c, "answertype")))) {
                JsonObject row = pick(c, CONTENT_KEYS);
                row.addProperty("haslearningscore", m != null && scoreRecord(m, str(c, "id"), "0") != null ? 1 : 0);
                row.addProperty("hasquestionscore", m != null && scoreRecord(m, str(c, "id"), "1") != null ? 1 : 0);
                rows.add(row);
            }
        }
        return page(rows, p, null);
    }

    private JsonElement currentRecord(JsonObject m, Map<String, String> p) {
        JsonObject r = learningRecord(m, p.get("learnId"));
        if (r == null) throw new Fail(2000, "暂无学习记录");
        return pick(r, RECORD_KEYS);
    }

    private JsonElement recordSave(JsonObject m, Map<String, String> p) {
        JsonObject c = content(p.get("learnId"));
        JsonObject r = learningRecord(m, str(c, "id"));
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", newId());
            r.addProperty("memberId", str(m, "id"));
            r.addProperty("learnId", str(c, "id"));
            r.addProperty("accduration", 0L);
            db.get("learningRecords").add(r);
        }
        long acc = r.get("accduration").getAsLong() + Math.max(0, toLong(p.get("duration")));
        r.addProperty("accduration", acc);
        JsonObject result = new JsonObject();
        result.add("learningRecord", pick(r, RECORD_KEYS));
        JsonObject score = scoreRecord(m, str(c, "id"), "0");
        long left = c.get("duration").getAsLong() - acc;
        if (score == null && left <= 0) {
            score = addScore(m, c, "0");
            result.addProperty("msg", "完成学习,获得积分" + score.get("score") + "分");
            result.addProperty("gainScore", 1);
        } else {
            result.addProperty("msg", score != null ? "学习记录已保存,该学习积分已获得"
                    : "学习记录已保存,还需学习" + (left / 60) + "分" + (left % 60) + "秒即可获得积分");
            result.addProperty("gainScore", 0);
        }
        result.add("scoreRecord", score == null ? JsonNull.INSTANCE : pick(score, SCORE_KEYS));
        return result;
    }

    private JsonElement saveAnswers(JsonObject m, String json) {
        JsonObject body;
        try {
            body = GSON.fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            throw new Fail(500, "答题数据格式错误");
        }
        if (body == null || !body.has("learnId")) throw new Fail(500, "答题数据格式错误");
        JsonObject c = content(str(body, "learnId"));
        Map<String, String> given = new HashMap<>();
        if (body.has("answers")) {
            for (JsonElement e : body.getAsJsonArray("answers")) {
                given.put(str(e.getAsJsonObject(), "qid"), str(e.getAsJsonObject(), "useroptions"));
            }
        }
        int all = 0, right = 0;
        for (JsonElement e : c.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            all++;
            if (letters(str(q, "rightoptions")).equals(letters(given.getOrDefault(str(q, "qid"), "")))) right++;
        }
        boolean allRight = all > 0 && right == all;
        JsonObject result = new JsonObject();
        result.addProperty("allright", allRight ? 1 : 0);
        result.addProperty("result", right + "/" + all);
        JsonObject score = null;
        if (allRight && scoreRecord(m, str(c, "id"), "1") == null) {
            score = addScore(m, c, "1");
            result.addProperty("msg", "恭喜您全部回答正确,获得积分" + score.get("score") + "分");
            result.addProperty("gainScore", 1);
        } else {
            result.addProperty("msg", allRight ? "恭喜您全部回答正确,该答题积分已获得"
                    : "共" + all + "题,答对" + right + "题,答错" + (all - right) + "题");
            result.addProperty("gainScore", 0);
        }
        result.add("scoreRecord", score == null ? JsonNull.INSTANCE : pick(score, SCORE_KEYS));
        return result;
    }

    /** Adds a score record of the content ("0" learning, "1" quiz) and its points to the member. */
    private JsonObject addScore(JsonObject m, JsonObject c, String type) {
        int points = c.has("score") ? c.get("score").getAsInt() : 1;
        JsonObject s = new JsonObject();
        s.addProperty("id", newId());
        s.addProperty("memberId", str(m, "id"));
        s.addProperty("learnId", str(c, "id"));
        s.addProperty("type", type);
        s.addProperty("catename", str(c, "catename"));
        s.addProperty("score", points);
        s.addProperty("publishdate", now());
        db.get("scoreRecords").add(s);
        m.addProperty("point", m.get("point").getAsInt() + points);
        return s;
    }

    private JsonObject content(String id) {
        JsonObject c = find("learningContents", id);
        if (c == null) throw new Fail(500, "学习内容不存在");
        return c;
    }

    private JsonObject learningRecord(JsonObject m, String learnId) {
        for (JsonObject r : owned("learningRecords", m)) {
            if (str(r, "learnId").equals(learnId)) return r;
        }
        return null;
    }

    private JsonObject scoreRecord(JsonObject m, String learnId, String type) {
        for (JsonObject s : owned("scoreRecords", m)) {
            if (str(s, "learnId").equals(learnId) && str(s, "type").equals(type)) return s;
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    /** {pageNumber, pageSize, totalPage, totalRow, list} of the rows, each reduced to the keys (all when null). */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p, String[] keys) {
        int number = Math.max(1, toInt(p.get("pageNumber"), 1));
        int size = toInt(p.get("pageSize"), 10);
        if (size < 1) size = 10;
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(rows.size(), number * size); i++) {
            list.add(keys == null ? rows.get(i) : pick(rows.get(i), keys));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNumber", number);
        page.addProperty("pageSize", size);
        page.addProperty("totalPage", (rows.size() + size - 1) / size);
        page.addProperty("totalRow", rows.size());
        page.add("list", list);
        return page;
    }

    private static JsonObject pick(JsonObject o, String[] keys) {
        JsonObject copy = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) copy.add(k, o.get(k).deepCopy());
        }
        return copy;
    }

    /** Newest first by publishdate. */
    private static List<JsonObject> sorted(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        copy.sort(Comparator.comparing((JsonObject o) -> str(o, "publishdate")).reversed());
        return copy;
    }

    private List<JsonObject> owned(String table, JsonObject m) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.get(table)) {
            if (str(o, "memberId").equals(str(m, "id"))) rows.add(o);
        }
        return rows;
    }

    private JsonObject find(String table, String id) {
        for (JsonObject o : db.get(table)) {
            if (str(o, "id").equals(id)) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String required(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(500, msg);
        return v.trim();
    }

    private static boolean isTrue(String v) {
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long toLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The chosen option letters, upper case and sorted ("ca" -> "AC"). */
    private static String letters(String options) {
        char[] c = options.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new HashMap<>() : parseQuery(q);
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new HashMap<>();
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized void log(String line) {
        String text = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " [appserver] " + line;
        System.out.println(text);
        try {
            Path parent = logFile.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            Files.write(logFile, (text + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("[appserver] 日志写入失败: " + e);
        }
    }
}
