/*
 * Stand-in for the app's backend, which can't be had. A plain program on OkHttp's MockWebServer
 * with in-memory state, serving every route the app's Retrofit services call (paths as the app
 * builds them when -Dtranslation.server=http://127.0.0.1:PORT is set):
 *   <server>/media/...                  the services (session in the AUTHSESSIONID cookie)
 *   <server>/media/stomp/websocket      STOMP over a websocket (StompBroker)
 *   <server>/token/                     STS credentials for the OSS SDK
 *   <server>/shenqisuji/<key>           the OSS bucket, path style, V1-signed with those credentials
 *   <server>/NiuTransServer/translation the translation service: it can't be had either, so the
 *                                       text comes back marked with the target language
 * Text messages can't be sent: a verification code is printed and kept in the outbox. DingTalk
 * sign-in is a service of its own: here the code it hands the app names a DingTalk user.
 * Redeem codes are bought: the code store starts empty, so every code is refused.
 *
 * Standalone: main(port, default 8080). Tests: new StubServer(), start(), shutdown(), and the
 * public state below.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.pelmenix.translation.common.utils.ALiBean;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.CreatorBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.datas.ShareOldInfo;
import com.pelmenix.translation.datas.TranscriptionEquity;
import com.pelmenix.translation.datas.TranscriptionSentence;
import com.pelmenix.translation.datas.ret.AccessTokenRet;
import com.pelmenix.translation.datas.ret.AddFeedbackRet;
import com.pelmenix.translation.datas.ret.FileUploadRet;
import com.pelmenix.translation.datas.ret.OrderListRet;
import com.pelmenix.translation.datas.ret.RecorderRet;
import com.pelmenix.translation.datas.ret.UserSecurityRet;
import com.pelmenix.translation.order.bean.OrderBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StubServer {
    public static final String BUCKET = "shenqisuji";
    static final int PAGE_SIZE = 10;
    static final long CODE_VALID_MS = 5 * 60 * 1000L;
    static final long STS_VALID_MS = 60 * 60 * 1000L;

    // ---------------- state (public for tests) ----------------
    /** Users by id. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Session id -> user id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Sign-in tokens (oauth/access_token, taken by oauth/login) by token. */
    public final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** Every text message "sent", oldest first. */
    public final List<Sms> outbox = new CopyOnWriteArrayList<>();
    /** Transcriptions by id; tests may put their own in. */
    public final Map<String, Transcription> transcriptions = new ConcurrentHashMap<>();
    /** Redeem codes: code -> the order it grants (amounts, expiryDays, description). Starts empty. */
    public final Map<String, OrderBean> redeemCodes = new ConcurrentHashMap<>();
    /** Redeemed orders: user id -> that user's orders, oldest first. */
    public final Map<String, List<OrderBean>> orders = new ConcurrentHashMap<>();
    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    /** Uploaded files (multipart "file") by the path answered for them. */
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    public final List<AudioLog> audioLogs = new CopyOnWriteArrayList<>();
    /** Objects of the OSS bucket by key. */
    public final Map<String, OssObject> ossObjects = new ConcurrentHashMap<>();
    /** STS credentials handed out, by AccessKeyId. */
    public final Map<String, StsCredential> stsCredentials = new ConcurrentHashMap<>();
    /** Recognizer token and app keys (api/transcriptions/token), issued per session id. */
    public final Map<String, ALiBean> recognizerTokens = new ConcurrentHashMap<>();
    public final StompBroker broker = new StompBroker(this);

    private final Map<String, String> retrievals = new ConcurrentHashMap<>(); // retrieveId -> user id
    private final Set<String> dingTalkStates = ConcurrentHashMap.newKeySet();
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();

    public static class User {
        public final String id = newId();
        public String username;
        public String password;
        public String fullname;
        public String phone;
        public String[] roles = {"USER"};
        public boolean verifiedPhone;
        public boolean unmodifiedPassword;
        /** The DingTalk user this account signs in as, or null. */
        public String dingTalkId;

        public User(String username) {
            this.username = username;
        }
    }

    public static class Token {
        public final String token = newId();
        public String userId;
        public String name;
        public String serialNumber;
        public String authTime;
    }

    public static class Sms {
        public final String purpose; // register, retrieve or security
        public final String phone;
        public final String code;
        public final String text;
        public final long time = System.currentTimeMillis();
        public boolean used;

        Sms(String purpose, String phone, String code) {
            this.purpose = purpose;
            this.phone = phone;
            this.code = code;
            this.text = "Your verification code is " + code + ", valid for 5 minutes.";
        }
    }

    public static class Transcription {
        /** As the app reads it; creator is the owner. */
        public final RecorderInfo info = new RecorderInfo();
        /** Users that included it into their own list (api/transcriptions/embodier). */
        public final Set<String> includedBy = ConcurrentHashMap.newKeySet();
        /** Audio the server holds (16 kHz mono 16-bit PCM), streamed by file/{id}/player. */
        public final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        public String deviceNumber;

        public Transcription(User owner, String name) {
            info.id = newId();
            info.name = name;
            info.startTime = System.currentTimeMillis();
            info.creator = new CreatorBean();
            info.creator.userId = owner.id;
            info.creator.username = owner.username;
            info.creator.fullname = owner.fullname;
            info.creator.role = owner.roles[0];
            info.files = new ArrayList<>();
            info.tags = new ArrayList<>();
        }

        public String ownerId() {
            return info.creator.userId;
        }
    }

    public static class Feedback {
        public final String id = newId();
        public String userId;
        public String contact;
        public String content;
        public List<String> paths = new ArrayList<>();
        public final long time = System.currentTimeMillis();
    }

    public static class Upload {
        public String userId;
        public String name;
        public String contentType;
        public byte[] data;
    }

    public static class AudioLog {
        public String transcriptionId;
        public String userId;
        public int size;
        public final long time = System.currentTimeMillis();
    }

    public static class OssObject {
        public byte[] data;
        public String contentType;
        public String etag;
    }

    public static class StsCredential {
        public final String accessKeyId = "STS." + newId();
        public final String accessKeySecret = newId();
        public final String securityToken = newId() + newId();
        public final long expiration = System.currentTimeMillis() + STS_VALID_MS;
    }

    /** A request refused with a status and a message (JSON {"message": ...}). */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------- life cycle ----------------
    public StubServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /** Starts on a free port of 127.0.0.1 and answers the base URL, e.g. http://127.0.0.1:PORT. */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return url();
    }

    /** The base URL, the value for translation.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        broker.close();
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + s.url() + " (run the app with -Dtranslation.server=" + s.url() + ")");
        Thread.currentThread().join();
    }

    // ---------------- readers for tests ----------------
    /** The code of the newest text message sent to this phone, or null. */
    public String latestCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).phone.equals(phone)) return outbox.get(i).code;
        }
        return null;
    }

    /** The user who signs in with this name: the username or a verified phone. */
    public User userByLogin(String name) {
        for (User u : users.values()) {
            if (name != null && (name.equals(u.username) || (u.verifiedPhone && name.equals(u.phone)))) return u;
        }
        return null;
    }

    // ---------------- dispatch ----------------
    /** One request: its URL, body and the signed-in user, if any. */
    class Call {
        final RecordedRequest r;
        final String method;
        final HttpUrl url;
        final byte[] body;
        final String sessionId;
        final User user;

        Call(RecordedRequest r) {
            this.r = r;
            method = r.getMethod();
            url = r.getRequestUrl();
            body = r.getBody().readByteArray();
            String sid = url.queryParameter("JSESSIONID");
            if (sid == null) sid = cookie(r, "AUTHSESSIONID");
            sessionId = sid;
            String userId = sid == null ? null : sessions.get(sid);
            user = userId == null ? null : users.get(userId);
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        String header(String name) {
            String v = r.getHeader(name);
            return v == null ? "" : v;
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new Refused(400, "The request body is not a JSON object");
        }

        Map<String, String> form() {
            Map<String, String> m = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) m.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
            return m;
        }

        User signedIn() {
            if (user == null) throw new Refused(401, "Not signed in, or the session has expired");
            return user;
        }
    }

    synchronized MockResponse handle(RecordedRequest r) {
        Call c = new Call(r);
        List<String> segs = new ArrayList<>(c.url.pathSegments());
        segs.removeIf(String::isEmpty); // the app's websocket URL has a double slash
        try {
            if (segs.size() > 1 && segs.get(0).equals("media")) return media(c, segs.subList(1, segs.size()));
            if (segs.size() == 1 && segs.get(0).equals("token") && c.method.equals("GET")) return sts();
            if (segs.equals(Arrays.asList("NiuTransServer", "translation")) && c.method.equals("POST")) return translate(c);
            if (segs.size() > 1 && segs.get(0).equals(BUCKET)) return oss(c, String.join("/", segs.subList(1, segs.size())));
            throw new Refused(404, "No route for " + c.method + " " + c.url.encodedPath());
        } catch (Refused e) {
            return message(e.code, e.getMessage());
        }
    }

    private MockResponse media(Call c, List<String> s) {
        String route = c.method + " " + String.join("/", s);
        switch (route) {
            case "POST login": return login(c.form());
            case "POST oauth/login": return tokenLogin(c.header("Token"), c.json());
            case "GET oauth/register/verification": return sendRegisterCode(c.q("phone"));
            case "POST oauth/register/verification": return register(c.json());
            case "POST oauth/password/retrieve": return sendRetrieveCode(c.json());
            case "POST oauth/password/retrieve/verification": return checkRetrieveCode(c.json());
            case "GET oauth/third/dd": return dingTalk(c.q("type"), c.q("code"), c.q("state"));
            case "GET logout":
                if (c.sessionId != null) {
                    sessions.remove(c.sessionId);
                    recognizerTokens.remove(c.sessionId);
                }
                return ok();
            case "GET stomp/websocket":
                return broker.upgrade(c.signedIn());
            default:
        }
        if (c.method.equals("PATCH") && s.size() == 4 && route.startsWith("PATCH oauth/password/retrieve/")) {
            return retrieve(s.get(3), c.json());
        }
        User user = c.signedIn();
        switch (route) {
            case "POST oauth/access_token": return accessToken(user, c.json());
            case "GET api/user": return json(userJson(user));
            case "PUT api/user": return setUser(user, c.json());
            case "GET api/user/icon": return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(icon(user.id)));
            case "PATCH api/user/password": return changePassword(user, c.json());
            case "GET api/user/security": return json(security(user));
            case "PATCH api/user/security/phone": return sendSecurityCode(user, c.json());
            case "PATCH api/user/security/phone/verification": return checkSecurityCode(user, c.json());
            case "GET api/user/transcriptions": return list(user, c);
            case "GET api/user/transcriptions/equity": return json(equity(user));
            case "POST api/transcriptions": return create(user, c.json());
            case "GET api/transcriptions/token": return json(recognizerTokens.computeIfAbsent(c.sessionId, k -> recognizerToken()));
            case "POST api/transcriptions/embodier": return include(user, c.json());
            case "GET api/user/cdkeys/orders": return orderList(user, intParam(c.q("page")));
            case "PATCH api/cdkeys/exchange": return redeem(user, c.json());
            case "POST file": return upload(user, c);
            case "POST api/feedbacks": return feedback(user, c.json());
            default:
        }
        if (s.size() >= 3 && s.get(0).equals("api") && s.get(1).equals("transcriptions")) {
            Transcription t = transcriptions.get(s.get(2));
            String rest = String.join("/", s.subList(3, s.size()));
            if (t == null) throw new Refused(404, "No such transcription");
            if (c.method.equals("GET") && rest.equals("sentence")) return json(sentences(t)); // anyone with the share link
            if (!visible(t, user)) throw new Refused(404, "No such transcription");
            switch (c.method + " " + rest) {
                case "GET ": return json(view(t, user));
                case "PUT ": return rename(t, user, c.json());
                case "DELETE ": return delete(t, user);
                case "PATCH end": return end(t, user, c.json());
                case "POST audio/log": return audioLog(t, user, c.form());
                default:
            }
        }
        if (c.method.equals("GET") && s.size() == 4 && String.join("/", s.subList(0, 3)).equals("api/cdkeys/orders")) {
            for (OrderBean o : orders.getOrDefault(user.id, Collections.emptyList())) {
                if (o.id.equals(s.get(3))) return json(o);
            }
            throw new Refused(404, "No such order");
        }
        if (c.method.equals("GET") && s.size() == 3 && s.get(0).equals("file") && s.get(2).equals("player")) {
            Transcription t = transcriptions.get(s.get(1));
            if (t == null || !visible(t, user) || t.pcm.size() == 0) throw new Refused(404, "No audio for this transcription");
            return bytes(wav(t.pcm.toByteArray()), "audio/wav", c.r.getHeader("Range"));
        }
        throw new Refused(404, "No route for " + c.method + " " + c.url.encodedPath());
    }

    // ---------------- sign-in ----------------
    private MockResponse signIn(User user) {
        String sid = newId();
        sessions.put(sid, user.id);
        JsonObject ret = new JsonObject();
        ret.addProperty("sessionId", sid);
        ret.add("user", userJson(user));
        return json(ret).setHeader("session-id", sid);
    }

    private MockResponse login(Map<String, String> form) {
        User user = userByLogin(form.get("username"));
        if (user == null || user.password == null || !user.password.equals(form.get("password"))) {
            throw new Refused(401, "Wrong username or password");
        }
        return signIn(user);
    }

    private MockResponse tokenLogin(String token, JsonObject body) {
        Token t = tokens.get(token);
        if (t == null || !t.userId.equals(str(body, "userId")) || !String.valueOf(t.serialNumber).equals(String.valueOf(str(body, "serialNumber")))
                || !users.containsKey(t.userId)) {
            throw new Refused(401, "The sign-in token is not valid, please sign in again");
        }
        return signIn(users.get(t.userId));
    }

    private MockResponse accessToken(User user, JsonObject body) {
        Token t = new Token();
        t.userId = user.id;
        t.name = str(body, "name");
        t.serialNumber = str(body, "serialNumber");
        t.authTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        tokens.put(t.token, t);
        AccessTokenRet ret = new AccessTokenRet();
        ret.token = t.token;
        ret.name = t.name;
        ret.serialNumber = t.serialNumber;
        ret.authTime = t.authTime;
        return json(ret);
    }

    private MockResponse sendRegisterCode(String phone) {
        checkPhone(phone);
        if (userByLogin(phone) != null) throw new Refused(400, "This phone number is already registered");
        return json(sent(sendCode("register", phone)));
    }

    private MockResponse register(JsonObject body) {
        String phone = str(body, "phone");
        checkPhone(phone);
        if (userByLogin(phone) != null) throw new Refused(400, "This phone number is already registered");
        checkCode("register", phone, str(body, "verification"));
        User user = new User(phone);
        user.phone = phone;
        user.fullname = phone;
        user.verifiedPhone = true;
        user.unmodifiedPassword = true; // no password yet: the app sets one next
        users.put(user.id, user);
        return signIn(user);
    }

    private MockResponse sendRetrieveCode(JsonObject body) {
        User user = userByLogin(str(body, "username"));
        if (user == null) throw new Refused(404, "No account has this phone number");
        if (!user.verifiedPhone) throw new Refused(400, "This account has no verified phone");
        return json(sent(sendCode("retrieve", user.phone)));
    }

    private MockResponse checkRetrieveCode(JsonObject body) {
        String phone = str(body, "phone");
        User user = userByLogin(phone);
        if (user == null || !user.verifiedPhone) throw new Refused(404, "No account has this phone number");
        checkCode("retrieve", user.phone, str(body, "verification"));
        String retrieveId = newId();
        retrievals.put(retrieveId, user.id);
        JsonObject ret = new JsonObject();
        ret.addProperty("retrieveId", retrieveId);
        ret.add("user", userJson(user));
        return json(ret);
    }

    private MockResponse retrieve(String retrieveId, JsonObject body) {
        String password = checkPassword(str(body, "password"));
        String userId = retrievals.remove(retrieveId);
        if (userId == null || !users.containsKey(userId)) throw new Refused(400, "This password reset has expired, please verify your phone again");
        User user = users.get(userId);
        user.password = password;
        user.unmodifiedPassword = false;
        return ok();
    }

    private MockResponse changePassword(User user, JsonObject body) {
        String password = checkPassword(str(body, "password"));
        if (user.password != null && !user.password.equals(str(body, "oldPassword"))) {
            throw new Refused(400, "The old password is wrong");
        }
        user.password = password;
        user.unmodifiedPassword = false;
        return ok();
    }

    private MockResponse sendSecurityCode(User user, JsonObject body) {
        String phone = str(body, "phone");
        checkPhone(phone);
        User other = userByLogin(phone);
        if (other != null && other != user) throw new Refused(400, "This phone number belongs to another account");
        sendCode("security", phone);
        return json(new JsonPrimitive("A verification code has been sent to " + phone));
    }

    private MockResponse checkSecurityCode(User user, JsonObject body) {
        String phone = str(body, "phone");
        checkPhone(phone);
        User other = userByLogin(phone);
        if (other != null && other != user) throw new Refused(400, "This phone number belongs to another account");
        checkCode("security", phone, str(body, "verification"));
        user.phone = phone;
        user.verifiedPhone = true;
        return ok();
    }

    private UserSecurityRet security(User user) {
        UserSecurityRet ret = new UserSecurityRet();
        ret.unmodifiedPassword = user.unmodifiedPassword;
        ret.verifiedPhone = user.verifiedPhone;
        return ret;
    }

    /** DingTalk sign-in: without a code, the URL (with its state) the sign-in goes on at; with a code and that state, signs in the DingTalk user the code names. */
    private MockResponse dingTalk(String type, String code, String state) {
        if (code == null || code.isEmpty()) {
            String st = newId();
            dingTalkStates.add(st);
            return json(new JsonPrimitive(url() + "/media/oauth/third/dd?type=" + type + "&redirect=true&code=&state=" + st));
        }
        if (state == null || !dingTalkStates.remove(state)) throw new Refused(401, "DingTalk sign-in failed: unknown or used state");
        for (User u : users.values()) {
            if (code.equals(u.dingTalkId)) return signIn(u);
        }
        User user = new User("dingtalk_" + code);
        user.fullname = "DingTalk " + code;
        user.dingTalkId = code;
        user.unmodifiedPassword = true;
        users.put(user.id, user);
        return signIn(user);
    }

    private MockResponse setUser(User user, JsonObject body) {
        String fullname = str(body, "fullname");
        if (fullname == null || fullname.trim().isEmpty()) throw new Refused(400, "The name can't be empty");
        user.fullname = fullname;
        return ok();
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("fullname", u.fullname);
        o.addProperty("phone", u.verifiedPhone ? u.phone : null);
        o.add("roles", gson.toJsonTree(u.roles));
        return o;
    }

    // ---------------- verification codes ----------------
    private Sms sendCode(String purpose, String phone) {
        Sms sms = new Sms(purpose, phone, String.format("%06d", random.nextInt(1000000)));
        outbox.add(sms);
        System.out.println("[sms to " + phone + "] " + sms.text);
        return sms;
    }

    private JsonObject sent(Sms sms) {
        JsonObject o = new JsonObject();
        o.addProperty("message", "A verification code has been sent to " + sms.phone);
        return o;
    }

    /** Only the newest code of a purpose and phone is good, once, for 5 minutes. */
    private void checkCode(String purpose, String phone, String code) {
        Sms latest = null;
        for (Sms s : outbox) {
            if (s.purpose.equals(purpose) && s.phone.equals(phone)) latest = s;
        }
        if (latest == null || latest.used || !latest.code.equals(code) || System.currentTimeMillis() - latest.time > CODE_VALID_MS) {
            throw new Refused(400, "The verification code is wrong or has expired");
        }
        latest.used = true;
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("\\+?\\d{6,15}")) throw new Refused(400, "Please enter a valid phone number");
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Refused(400, "The password must have 6 to 20 characters");
        }
        return password;
    }

    // ---------------- transcriptions ----------------
    private static boolean visible(Transcription t, User user) {
        return t.ownerId().equals(user.id) || t.includedBy.contains(user.id);
    }

    /** The text of the transcription's files of this type ("original" or "translation"), paragraph by paragraph. */
    private static String text(Transcription t, String type) {
        List<String> texts = new ArrayList<>();
        if (t.info.files != null) {
            for (RecorderFileInfo f : t.info.files) {
                if (type.equals(f.type) && f.contents != null) {
                    for (ContentBean b : f.contents) if (b.text != null) texts.add(b.text);
                }
            }
        }
        return String.join(" ", texts);
    }

    /** The transcription as this user sees it. */
    private RecorderInfo view(Transcription t, User viewer) {
        RecorderInfo info = gson.fromJson(gson.toJson(t.info), RecorderInfo.class);
        if (!t.ownerId().equals(viewer.id)) {
            User owner = users.get(t.ownerId());
            info.shareType = info.going ? "EMPLOY_SHARING" : "EMPLOY";
            info.sharer = owner == null ? null : (owner.fullname != null ? owner.fullname : owner.username);
        } else if (info.shareType == null && info.going) {
            info.shareType = "SHARING";
        }
        if (info.fileStorageType == null && t.pcm.size() > 0) info.fileStorageType = "local";
        info.fileSummary = text(t, "original");
        info.exitTranslation = !text(t, "translation").isEmpty();
        return info;
    }

    private MockResponse list(User user, Call c) {
        String key = c.q("key");
        boolean going = "true".equals(c.q("going"));
        Comparator<Transcription> byStart = Comparator.comparingLong(t -> t.info.startTime);
        List<Transcription> all = transcriptions.values().stream()
                .filter(t -> visible(t, user) && (!going || t.info.going))
                .filter(t -> key == null || key.isEmpty() || contains(t.info.name, key) || contains(text(t, "original"), key) || contains(text(t, "translation"), key))
                .sorted("startTime".equals(c.q("order")) ? byStart : byStart.reversed())
                .collect(Collectors.toList());
        int page = intParam(c.q("page"));
        RecorderRet ret = new RecorderRet();
        ret.content = new ArrayList<>();
        for (Transcription t : page(all, page)) ret.content.add(view(t, user));
        ret.limit = PAGE_SIZE;
        ret.offset = String.valueOf((page - 1) * PAGE_SIZE);
        ret.total = all.size();
        ret.empty = all.isEmpty();
        return json(ret);
    }

    private MockResponse create(User user, JsonObject body) {
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) throw new Refused(400, "The name can't be empty");
        Transcription t = new Transcription(user, name);
        t.info.going = true;
        t.deviceNumber = str(body, "deviceNumber");
        transcriptions.put(t.info.id, t);
        return json(view(t, user));
    }

    private MockResponse rename(Transcription t, User user, JsonObject body) {
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) throw new Refused(400, "The name can't be empty");
        if (!t.ownerId().equals(user.id)) throw new Refused(403, "Only the owner can rename this transcription");
        t.info.name = name;
        return json(view(t, user));
    }

    private MockResponse delete(Transcription t, User user) {
        if (t.ownerId().equals(user.id)) {
            transcriptions.remove(t.info.id);
        } else {
            t.includedBy.remove(user.id); // drops it from this user's list only
        }
        return ok();
    }

    private MockResponse end(Transcription t, User user, JsonObject body) {
        if (!t.ownerId().equals(user.id)) throw new Refused(403, "Only the owner can end this transcription");
        if (!body.has("files") || !body.get("files").isJsonArray()) throw new Refused(400, "The ending has no files");
        RecorderFileInfo[] files = gson.fromJson(body.get("files"), RecorderFileInfo[].class);
        t.info.files = new ArrayList<>(Arrays.asList(files));
        t.info.durationSeconds = body.has("durationSeconds") ? body.get("durationSeconds").getAsInt() : 0;
        t.info.going = false;
        t.info.endTime = System.currentTimeMillis();
        return json(view(t, user));
    }

    private ShareOldInfo sentences(Transcription t) {
        ShareOldInfo ret = new ShareOldInfo();
        if (t.info.tags != null) ret.tags.addAll(t.info.tags);
        if (t.info.files != null) {
            for (RecorderFileInfo f : t.info.files) {
                if (f.contents == null) continue;
                for (ContentBean b : f.contents) {
                    TranscriptionSentence s = new TranscriptionSentence();
                    s.transcriptionId = t.info.id;
                    s.type = f.type;
                    s.contentId = b.contentId;
                    s.sentence = b.text;
                    s.beginTime = b.beginTime;
                    s.endTime = b.endTime;
                    ret.transcriptionSentences.add(s);
                }
            }
        }
        return ret;
    }

    private MockResponse include(User user, JsonObject body) {
        Transcription t = transcriptions.get(String.valueOf(str(body, "transcriptionId")));
        if (t == null) throw new Refused(404, "No such transcription");
        if (!t.ownerId().equals(user.id)) t.includedBy.add(user.id);
        return ok();
    }

    /** The pending-audio upload put the WAV to OSS: link the object named by the id as its audio. */
    private MockResponse audioLog(Transcription t, User user, Map<String, String> form) {
        if (!t.ownerId().equals(user.id)) throw new Refused(403, "Only the owner can log its audio");
        AudioLog log = new AudioLog();
        log.transcriptionId = t.info.id;
        log.userId = user.id;
        log.size = intOr(form.get("size"), -1);
        if (log.size < 0) throw new Refused(400, "The audio size is missing");
        audioLogs.add(log);
        for (String key : ossObjects.keySet()) {
            String name = key.substring(key.lastIndexOf('/') + 1);
            if (name.equals(t.info.id) || name.startsWith(t.info.id + ".")) {
                t.info.fileStorageType = "aliyun";
                t.info.audioPath = key;
            }
        }
        return ok();
    }

    /**
     * Audio a recorder streams over STOMP to its transcription is kept as the server's copy and
     * passed on to the viewers of its audio topic.
     */
    void received(StompBroker.Connection from, String destination, String body) {
        Matcher m = Pattern.compile("/app/transcriptions/([^/]+)/audio").matcher(destination);
        if (!m.matches()) return;
        Transcription t = transcriptions.get(m.group(1));
        if (t == null || !t.ownerId().equals(from.userId)) return;
        broker.relay("/topic/transcriptions/" + t.info.id + "/audio", null, body);
        synchronized (this) {
            try {
                t.pcm.write(Base64.getMimeDecoder().decode(body));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
    }

    private TranscriptionEquity equity(User user) {
        TranscriptionEquity e = new TranscriptionEquity();
        e.id = user.id;
        e.userId = user.id;
        long now = System.currentTimeMillis();
        for (OrderBean o : orders.getOrDefault(user.id, Collections.emptyList())) {
            e.totalTranscriptionDuration += (long) o.transcriptionDuration;
            e.totalTranslationWordCount += (long) o.translationWordCount;
            e.totalStorageSpace += (long) o.storage;
            if (o.expiryDays > 0 && o.exchangeTime + o.expiryDays * 86400000L < now) {
                e.expiryTranscriptionDuration += (long) o.transcriptionDuration;
                e.expiryTranslationWordCount += (long) o.translationWordCount;
                e.expiryStorageSpace += (long) o.storage;
            }
        }
        for (Transcription t : transcriptions.values()) {
            if (!t.ownerId().equals(user.id)) continue;
            e.usedTranscriptionDuration += t.info.durationSeconds * 1000L;
            for (RecorderFileInfo f : t.info.files == null ? Collections.<RecorderFileInfo>emptyList() : t.info.files) {
                if (!"translation".equals(f.type) || f.contents == null) continue;
                for (ContentBean b : f.contents) e.usedTranslationWordCount += b.text == null ? 0 : b.text.length();
            }
            if (t.info.fileStorageType != null || t.pcm.size() > 0) e.usedStorageSpace += t.info.durationSeconds * 1000L;
        }
        return e;
    }

    private static ALiBean recognizerToken() {
        ALiBean b = new ALiBean();
        b.setToken(newId());
        b.setExpireTime(System.currentTimeMillis() / 1000 + 24 * 3600);
        b.setAppKey("appkey-zh");
        b.setAppKeyCantonese("appkey-yue");
        b.setAppKeyEnglish("appkey-en");
        b.setAppKeyHubei("appkey-hubei");
        b.setAppKeyJapanese("appkey-ja");
        b.setAppKeySichuan("appkey-sichuan");
        return b;
    }

    // ---------------- orders, files, feedback ----------------
    private MockResponse orderList(User user, int page) {
        List<OrderBean> all = new ArrayList<>(orders.getOrDefault(user.id, Collections.emptyList()));
        all.sort(Comparator.comparingLong((OrderBean o) -> o.exchangeTime).reversed());
        OrderListRet ret = new OrderListRet();
        ret.content = new ArrayList<>(page(all, page));
        ret.limit = PAGE_SIZE;
        ret.offset = (page - 1) * PAGE_SIZE;
        ret.total = all.size();
        ret.counted = true;
        ret.empty = all.isEmpty();
        return json(ret);
    }

    private MockResponse redeem(User user, JsonObject body) {
        String code = str(body, "code");
        if (code == null || code.trim().isEmpty()) throw new Refused(400, "Please enter a redeem code");
        code = code.trim();
        OrderBean grant = redeemCodes.get(code);
        if (grant == null) throw new Refused(400, "This redeem code does not exist");
        for (List<OrderBean> list : orders.values()) {
            for (OrderBean o : list) if (o.code.equals(code)) throw new Refused(400, "This redeem code has already been used");
        }
        OrderBean o = new OrderBean();
        o.id = newId();
        o.cdkeyId = grant.cdkeyId.isEmpty() ? code : grant.cdkeyId;
        o.code = code;
        o.source = str(body, "source") == null ? "" : str(body, "source");
        o.exchangeTime = System.currentTimeMillis();
        o.transcriptionDuration = grant.transcriptionDuration;
        o.translationWordCount = grant.translationWordCount;
        o.storage = grant.storage;
        o.expiryDays = grant.expiryDays;
        o.description = grant.description;
        orders.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<>()).add(o);
        return json(o);
    }

    private MockResponse upload(User user, Call c) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(c.header("Content-Type"));
        if (!b.find()) throw new Refused(400, "Not a multipart request");
        // split on the boundary, working on ISO-8859-1 text so that indexes are byte offsets
        String all = new String(c.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        List<FileUploadRet> ret = new ArrayList<>();
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0 || all.startsWith("--", start)) break;
            int split = all.indexOf("\r\n\r\n", start);
            String headers = all.substring(start, split);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                Upload u = new Upload();
                u.userId = user.id;
                u.name = decode(name.group(1));
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
                u.contentType = type.find() ? type.group(1).trim() : "application/octet-stream";
                u.data = Arrays.copyOfRange(c.body, split + 4, next);
                String path = "feedback/" + newId() + "/" + u.name;
                uploads.put(path, u);
                FileUploadRet r = new FileUploadRet();
                r.success = true;
                r.name = u.name;
                r.path = path;
                ret.add(r);
            }
            at = next + 2;
        }
        if (ret.isEmpty()) throw new Refused(400, "No file was sent");
        return json(ret);
    }

    private MockResponse feedback(User user, JsonObject body) {
        Feedback f = new Feedback();
        f.userId = user.id;
        f.contact = str(body, "contact");
        f.content = str(body, "content");
        if (body.has("path") && body.get("path").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("path")) {
                if (!uploads.containsKey(e.getAsString())) throw new Refused(400, "Unknown picture " + e.getAsString());
                f.paths.add(e.getAsString());
            }
        }
        if ((f.content == null || f.content.trim().isEmpty()) && f.paths.isEmpty()) {
            throw new Refused(400, "Please write your feedback or add a picture");
        }
        feedbacks.add(f);
        AddFeedbackRet ret = new AddFeedbackRet();
        ret.id = f.id;
        ret.content = f.content;
        return json(ret);
    }

    // ---------------- translation, STS, OSS ----------------
    private MockResponse translate(Call c) {
        JsonObject body = c.json();
        String from = str(body, "from"), to = str(body, "to"), text = str(body, "src_text");
        if (to == null || to.isEmpty()) throw new Refused(400, "No target language");
        if (text == null) throw new Refused(400, "No source text");
        JsonObject o = new JsonObject();
        o.addProperty("from", from);
        o.addProperty("to", to);
        o.addProperty("tgt_text", "[" + to + "] " + text);
        return json(o);
    }

    private MockResponse sts() {
        StsCredential cr = new StsCredential();
        stsCredentials.put(cr.accessKeyId, cr);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.addProperty("AccessKeyId", cr.accessKeyId);
        o.addProperty("AccessKeySecret", cr.accessKeySecret);
        o.addProperty("SecurityToken", cr.securityToken);
        o.addProperty("Expiration", iso.format(new Date(cr.expiration)));
        return json(o);
    }

    /** OSS V1 signatures: in the Authorization header ("OSS id:signature") or in the query of a signed URL. */
    private MockResponse oss(Call c, String key) {
        String akId, signature, date, token;
        String auth = c.header("Authorization");
        boolean query = !auth.startsWith("OSS ");
        // The Date header is never compared with the clock, unlike OSS, which refuses a request
        // whose time is more than 15 minutes off with RequestTimeTooSkewed.
        if (!query) {
            int colon = auth.lastIndexOf(':');
            akId = auth.substring(4, Math.max(4, colon));
            signature = auth.substring(colon + 1);
            date = c.header("Date");
            token = c.header("x-oss-security-token");
        } else {
            akId = c.q("OSSAccessKeyId");
            signature = c.q("Signature");
            date = c.q("Expires");
            token = c.q("security-token");
            if (date == null || intOr(date, 0) < System.currentTimeMillis() / 1000) return ossError(403, "AccessDenied", "Request has expired.");
        }
        StsCredential cr = akId == null ? null : stsCredentials.get(akId);
        if (cr == null || cr.expiration < System.currentTimeMillis() || !cr.securityToken.equals(token)) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (String name : c.r.getHeaders().names()) {
            if (name.toLowerCase().startsWith("x-oss-")) ossHeaders.put(name.toLowerCase(), c.r.getHeader(name).trim());
        }
        TreeMap<String, String> sub = new TreeMap<>();
        for (String name : c.url.queryParameterNames()) {
            // Every query parameter but these three goes into the signed resource. OSS signs only
            // its listed sub-resources, such as acl, uploads or the response-* overrides, so a URL
            // carrying any other parameter fails the signature here but passes on OSS.
            if (!Arrays.asList("OSSAccessKeyId", "Expires", "Signature").contains(name)) sub.put(name, c.q(name));
        }
        StringBuilder canonical = new StringBuilder(c.method).append('\n')
                .append(c.header("Content-MD5")).append('\n').append(c.header("Content-Type")).append('\n')
                .append(date).append('\n');
        ossHeaders.forEach((k, v) -> canonical.append(k).append(':').append(v).append('\n'));
        canonical.append('/').append(BUCKET).append('/').append(key);
        String sep = "?";
        for (Map.Entry<String, String> e : sub.entrySet()) {
            canonical.append(sep).append(e.getKey()).append(e.getValue() == null || e.getValue().isEmpty() ? "" : "=" + e.getValue());
            sep = "&";
        }
        if (!hmacSha1(cr.accessKeySecret, canonical.toString()).equals(signature)) {
            return ossError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        // Only PUT and GET are served; HEAD, DELETE, POST and the rest get 405 MethodNotAllowed,
        // whereas OSS supports them on objects.
        switch (c.method) {
            case "PUT":
                String md5 = c.header("Content-MD5");
                if (!md5.isEmpty() && !md5.equals(Base64.getEncoder().encodeToString(digest("MD5", c.body)))) {
                    return ossError(400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
                }
                OssObject o = new OssObject();
                o.data = c.body;
                o.contentType = c.header("Content-Type").isEmpty() ? "application/octet-stream" : c.header("Content-Type");
                o.etag = "\"" + hex(digest("MD5", c.body)).toUpperCase() + "\"";
                ossObjects.put(key, o);
                return new MockResponse().setHeader("ETag", o.etag).setHeader("x-oss-request-id", newId());
            case "GET":
                OssObject got = ossObjects.get(key);
                if (got == null) return ossError(404, "NoSuchKey", "The specified key does not exist.");
                // This answer has no x-oss-request-id and no Last-Modified, both of which OSS
                // sends with an object.
                return bytes(got.data, got.contentType, c.r.getHeader("Range")).setHeader("ETag", got.etag);
            default:
                return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private static MockResponse ossError(int status, String code, String message) {
        String id = newId();
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml").setHeader("x-oss-request-id", id)
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                        + "</Message>\n  <RequestId>" + id + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n");
    }

    // ---------------- helpers ----------------
    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(o instanceof JsonElement ? o.toString() : gson.toJson(o));
    }

    private static MockResponse ok() {
        return new MockResponse().setResponseCode(200);
    }

    private static MockResponse message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json;charset=UTF-8").setBody(o.toString());
    }

    /** The bytes, or the part a "Range: bytes=a-b" header asks for. */
    private static MockResponse bytes(byte[] data, String type, String range) {
        MockResponse r = new MockResponse().setHeader("Content-Type", type).setHeader("Accept-Ranges", "bytes");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            int from, to;
            if (m.group(1).isEmpty()) { // the last n bytes
                from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
                to = data.length - 1;
            } else {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
            }
            // A reversed range such as bytes=5-3 gets 416 here, while HTTP range rules have a
            // server ignore such a syntactically invalid range and send the whole body with 200.
            if (from >= data.length || from > to) {
                return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + data.length);
            }
            return r.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + data.length)
                    .setBody(new okio.Buffer().write(data, from, to - from + 1));
        }
        return r.setBody(new okio.Buffer().write(data));
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private static int intParam(String s) {
        int page = intOr(s, 1);
        if (page < 1) throw new Refused(400, "Pages start at 1");
        return page;
    }

    private static int intOr(String s, int or) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return or;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String cookie(RecordedRequest r, String name) {
        for (String header : r.getHeaders().values("Cookie")) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
            }
        }
        return null;
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hmacSha1(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 16 kHz mono 16-bit PCM in a WAV header. */
    static byte[] wav(byte[] pcm) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + pcm.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length).put(pcm);
        return b.array();
    }

    /** The user's avatar: a 5x5 mirrored pattern drawn from a hash of the user id, as a 60x60 PNG. */
    static byte[] icon(String seed) {
        byte[] h = digest("MD5", seed.getBytes(StandardCharsets.UTF_8));
        int size = 60, cell = 12;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                int col = Math.min(x / cell, 4 - x / cell);
                boolean on = ((h[3 + y / cell] >> col) & 1) == 1;
                raw.write(on ? h[0] & 0xff : 240);
                raw.write(on ? h[1] & 0xff : 240);
                raw.write(on ? h[2] & 0xff : 240);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
