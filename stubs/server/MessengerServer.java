// Stand-in for the messenger's HTTP server (not reachable here): the POST endpoints the app calls
// (network/MessengerApi) and GET for the media files it hands out, on this machine's loopback, its
// data in memory (MessengerStore); one-time passwords go out through SmsGateway.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import server.MessengerStore.Comment;
import server.MessengerStore.Media;
import server.MessengerStore.Notification;
import server.MessengerStore.Page;
import server.MessengerStore.Selfie;
import server.MessengerStore.StoredFile;
import server.MessengerStore.User;

public class MessengerServer {

    private static final int PAGE_SIZE = 10;

    public final MessengerStore store = new MessengerStore();
    public final SmsGateway sms = new SmsGateway();
    /** Chat pushes sent through notification/chat: recipient number, content, object id. */
    public final List<String[]> pushes = new ArrayList<>();
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private MessengerServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on the given port (0 = any free one) and points the app at it through the
     * settings ServerUrls reads: messenger.api.url and messenger.media.url.
     */
    public static MessengerServer start(int port) throws IOException {
        MessengerServer server = new MessengerServer(port);
        System.setProperty("messenger.api.url", server.url() + "/");
        System.setProperty("messenger.media.url", server.url());
        return server;
    }

    public static void main(String[] args) throws IOException {
        MessengerServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Messenger server stand-in at " + server.url() + "/ (media at the same address)");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------------------------------- wire

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                StoredFile file = store.files.get(path);
                String range = ex.getRequestHeaders().getFirst("Range");
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else if (range != null && range.matches("bytes=\\d+-\\d*")) {
                    // Download clients ask for byte ranges: answer 206 with the part and the whole length.
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    String end = range.substring(range.indexOf('-') + 1);
                    int to = end.isEmpty() ? file.bytes.length - 1 : Math.min(Integer.parseInt(end), file.bytes.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.bytes.length);
                    send(ex, 206, file.type, java.util.Arrays.copyOfRange(file.bytes, from, to + 1));
                } else {
                    send(ex, 200, file.type, file.bytes);
                }
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Request req = new Request();
            if (type != null && type.startsWith("multipart/form-data")) {
                req.parts = Multipart.parse(raw, type.substring(type.indexOf("boundary=") + 9));
                req.mobile = ex.getRequestHeaders().getFirst("mobileNo");
                req.uuid = ex.getRequestHeaders().getFirst("uuid");
                req.header = ex.getRequestHeaders().getFirst("funPageId");
            } else {
                JsonElement json = raw.length == 0 ? new JsonObject() : new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                req.json = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                req.mobile = req.str("mobileNo");
                req.uuid = req.str("uuid");
            }
            Object answer = route(path.substring(1), req);
            if (answer == null) {
                send(ex, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static class Request {
        JsonObject json = new JsonObject();
        Map<String, List<Multipart.Part>> parts = new LinkedHashMap<>();
        String mobile;
        String uuid;
        String header;

        String str(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        long num(String key) {
            String s = str(key);
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
        }

        int id(String key) {
            return (int) num(key);
        }

        boolean bool(String key) {
            JsonElement e = json.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }

        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = json.get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement item : (JsonArray) e) {
                    out.add(item.getAsString());
                }
            }
            return out;
        }

        String text(String name) {
            List<Multipart.Part> p = parts.get(name);
            return p == null ? null : new String(p.get(0).bytes, StandardCharsets.UTF_8);
        }

        Multipart.Part file(String name) {
            List<Multipart.Part> p = parts.get(name);
            return p == null ? null : p.get(0);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> status(String status) {
        return obj("status", status);
    }

    private static String date(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String now() {
        return date("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    private static String safe(String name) {
        return name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private String store(String dir, Multipart.Part part) {
        String path = dir + "/" + safe(part.filename);
        store.files.put(path, new StoredFile(part.bytes, part.type == null ? "application/octet-stream" : part.type));
        return path;
    }

    // -------------------------------------------------------------------------------------- routes

    private Object route(String path, Request req) {
        switch (path) {
            case "account/verifymobile": return verifyMobile(req);
            case "account/verifyotp": return verifyOtp(req);
            default:
        }
        User me = store.usersByMobile.get(req.mobile);
        if (me == null || !me.verified || !me.uuid.equals(req.uuid)) {
            return status("wronguuid.");
        }
        String section = path.substring(0, path.indexOf('/') + 1);
        switch (section) {
            case "account/": case "contact/": return account(path, req, me);
            case "funpage/": case "funmedia/": return fun(path, req, me);
            case "selfie/": return selfie(path, req, me);
            default: return other(path, req, me);
        }
    }

    private Object verifyMobile(Request req) {
        User u = store.usersByMobile.get(req.mobile);
        if (u != null && u.verified && !u.uuid.equals(req.uuid) && !req.bool("forcefully")) {
            return status("registered");
        }
        String status = "newOtp";
        if (u == null) {
            u = new User();
            u.id = store.nextId();
            u.mobile = req.mobile;
            store.usersByMobile.put(u.mobile, u);
            store.users.put(u.id, u);
            status = "otpSent";
        }
        u.pendingUuid = req.uuid;
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        sms.send(u.mobile, "Your messenger code is " + u.otp);
        return status(status);
    }

    private Object verifyOtp(Request req) {
        User u = store.usersByMobile.get(req.mobile);
        if (u == null || u.otp == null || !u.otp.equals(req.str("otp"))) {
            return status("wrongOtp");
        }
        if (!u.pendingUuid.equals(req.uuid)) {
            return status("wronguuid.");
        }
        u.uuid = u.pendingUuid;
        u.verified = true;
        u.otp = null;
        return status("success");
    }

    private Object account(String path, Request req, User me) {
        switch (path) {
            case "account/updateuserinfo":
                if (req.str("firstname") != null) me.firstname = req.str("firstname");
                if (req.str("lastname") != null) me.lastname = req.str("lastname");
                if (req.str("gender") != null) me.gender = req.str("gender");
                if (req.str("location") != null) me.location = req.str("location");
                if (req.str("firebaseobjectid") != null) me.firebaseobjectid = req.str("firebaseobjectid");
                return status("success");
            case "account/updatetoken":
                me.token = req.str("token");
                return status("success");
            case "account/profilepicupload": {
                me.profilepicpath = store("/media/profile/" + me.id, req.file("file"));
                return obj("status", "success", "profilePath", me.profilepicpath);
            }
            case "account/getprofiledetails": {
                String other = req.str("otherNo");
                User u = other == null || other.isEmpty() ? me : store.usersByMobile.get(other);
                if (u == null) {
                    return obj("users_id", 0, "status", "noUser");
                }
                if (u != me && !store.isFriend(me.id, u.id) && !store.set(store.requests, u.id).contains(me.id)
                        && !store.set(store.requests, me.id).contains(u.id)) {
                    return obj("users_id", 0, "status", "noFriend");
                }
                List<Selfie> selfies = selfiesOf(u.id);
                Selfie top = selfies.stream().max(Comparator.comparingInt(s -> s.likes.size())).orElse(null);
                return obj("status", "success", "users_id", u.id, "firstname", u.firstname, "lastname", u.lastname,
                        "profilepicpath", u.profilepicpath, "username", u.username(), "firebaseobjectid", u.firebaseobjectid,
                        "selfielikecount", selfies.stream().mapToInt(s -> s.likes.size()).sum(), "selfiecount", selfies.size(),
                        "shoutcount", store.set(store.friends, u.id).size(), "pendingshoutout", pendingFor(u.id).size(),
                        "maxselfiecount", top == null ? 0 : top.likes.size(), "selfiepath", top == null ? "" : top.path,
                        "fk_selfie_id", top == null ? 0 : top.id, "likestatus", top != null && top.likes.containsKey(me.id) ? 1 : 0,
                        "following", me.follows.contains(u.id) ? 1 : 0);
            }
            case "account/details": {
                List<Object> data = new ArrayList<>();
                for (String number : req.list("details")) {
                    User u = store.usersByMobile.get(number);
                    if (u != null) {
                        data.add(obj("mobileno", u.mobile, "firstname", u.firstname, "lastname", u.lastname, "profilepicpath", u.profilepicpath));
                    }
                }
                return obj("status", "success", "data", data);
            }
            case "account/getprofiledetailsother": {
                User u = store.user(req.id("users_id"));
                if (u == null) {
                    return null;
                }
                return obj("users_id", u.id, "firstname", u.firstname, "lastname", u.lastname, "profilepicpath", u.profilepicpath,
                        "selfiecount", selfiesOf(u.id).size(), "firebaseobjectid", u.firebaseobjectid,
                        "cfollowing", followersOf(u.id), "username", u.username(), "follow", me.follows.contains(u.id) ? 1 : 0,
                        "shoutcount", store.set(store.friends, u.id).size(), "pendingshoutout", pendingFor(u.id).size());
            }
            case "account/following": {
                int userId = req.id("users_id");
                if (store.user(userId) == null) return status("noUser");
                if (req.bool("follow")) {
                    return status(me.follows.add(userId) ? "success" : "alreadyfollowed");
                }
                return status(me.follows.remove(userId) ? "success" : "notFollowing");
            }
            case "contact/sync": {
                Map<String, Object> data = new LinkedHashMap<>();
                for (String key : req.list("contactList")) {
                    User u = byNumber(key);
                    data.put(key, obj("status", u == null ? "c1" : contactStatus(me, u), "mobileNo", u == null ? key : u.mobile,
                            "profilepicPath", u == null ? "" : u.profilepicpath));
                }
                return obj("data", data);
            }
            case "contact/getshouts":
                return obj("status", "success", "pending", nodes(pendingFor(me.id)), "friend", nodes(store.set(store.friends, me.id)),
                        "requestSent", nodes(store.set(store.requests, me.id)));
            default:
        }
        User other = store.usersByMobile.get(req.str("friendMobileNo"));
        if (other == null || other == me) {
            return status("noUser");
        }
        Set<Integer> mine = store.set(store.requests, me.id);
        Set<Integer> theirs = store.set(store.requests, other.id);
        switch (path) {
            case "contact/request":
                if (store.isFriend(me.id, other.id) || theirs.contains(me.id)) {
                    befriend(me, other);
                    return obj("status", "Friend", "success", "1");
                }
                mine.add(other.id);
                store.notify(other.id, 0, "1", me.id, "", me.profilepicpath, me.username() + " sent you a shoutout", now());
                return obj("status", "requestSent", "success", "1");
            case "contact/cancel":
                return mine.remove(other.id) ? obj("status", "cancelled", "success", "1") : status("noRequest");
            case "contact/accept":
                if (!theirs.contains(me.id)) {
                    return status("1001");
                }
                befriend(me, other);
                store.notify(other.id, 0, "1", me.id, "", me.profilepicpath, me.username() + " accepted your shoutout", now());
                return obj("status", "Friend", "success", "1");
            case "contact/unfriend":
                if (!store.isFriend(me.id, other.id)) {
                    return status("notFriend");
                }
                store.set(store.friends, me.id).remove(other.id);
                store.set(store.friends, other.id).remove(me.id);
                return obj("status", "success", "success", "1");
            default:
                return null;
        }
    }

    private User byNumber(String key) {
        String digits = key.replaceAll("\\D", "");
        for (User u : store.users.values()) {
            if (u.verified && digits.length() >= 7 && u.mobile.replaceAll("\\D", "").endsWith(digits)) {
                return u;
            }
        }
        return null;
    }

    private String contactStatus(User me, User u) {
        if (store.isFriend(me.id, u.id)) return "c3";
        if (store.set(store.requests, u.id).contains(me.id)) return "c4";
        if (store.set(store.requests, me.id).contains(u.id)) return "c5";
        return "c2";
    }

    private void befriend(User a, User b) {
        store.set(store.requests, a.id).remove(b.id);
        store.set(store.requests, b.id).remove(a.id);
        store.set(store.friends, a.id).add(b.id);
        store.set(store.friends, b.id).add(a.id);
    }

    private Set<Integer> pendingFor(int userId) {
        Set<Integer> out = new LinkedHashSet<>();
        store.requests.forEach((from, to) -> {
            if (to.contains(userId)) out.add(from);
        });
        return out;
    }

    private List<Object> nodes(Set<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            User u = store.user(id);
            out.add(obj("users_id", u.id, "firstname", u.firstname, "lastname", u.lastname, "mobileNo", u.mobile,
                    "profilepicpath", u.profilepicpath, "firebaseobjectid", u.firebaseobjectid));
        }
        return out;
    }

    private int followersOf(int userId) {
        return (int) store.users.values().stream().filter(u -> u.follows.contains(userId)).count();
    }

    // ----------------------------------------------------------------------------------- fun pages

    private Page page(int id) {
        return store.pages.get(id);
    }

    private boolean admin(Page page, User me) {
        return page != null && page.admins.contains(me.id);
    }

    private Object createPage(Request req, User me, String name, String desc, long lang, long cat, Multipart.Part cover) {
        for (Page p : store.pages.values()) {
            if (p.name.equalsIgnoreCase(name)) {
                return status("PageNameSame");
            }
        }
        Page page = new Page();
        page.id = store.nextId();
        page.name = name;
        page.desc = desc;
        page.languageId = (int) lang;
        page.categoryId = (int) cat;
        page.ownerId = me.id;
        page.created = now();
        page.admins.add(me.id);
        if (cover != null) {
            page.coverpicpath = store("/media/page/" + page.id, cover);
        }
        store.pages.put(page.id, page);
        return obj("status", "success", "funPageId", page.id);
    }

    private List<Media> mediaWhere(Predicate<Media> filter, long cursor, int limit) {
        return store.media.values().stream().filter(filter).filter(m -> cursor <= 0 || m.id < cursor)
                .sorted(Comparator.comparingInt((Media m) -> m.id).reversed()).limit(limit).collect(Collectors.toList());
    }

    private List<Object> mediaNodes(List<Media> list) {
        List<Object> out = new ArrayList<>();
        for (Media m : list) {
            Page p = page(m.pageId);
            out.add(obj("funpagesmedia_id", m.id, "funpages_id", m.pageId, "pagename", p == null ? "" : p.name,
                    "filepath", m.filepath, "mediatype", m.mediatype, "mediadata", m.mediadata,
                    "follows", p == null ? followersOf(m.ownerId) : p.followers.size(), "sharecount", m.shares));
        }
        return out;
    }

    private Map<String, Object> pageNode(Page p, User me) {
        return obj("funPageId", p.id, "pagename", p.name, "pagedesc", p.desc, "coverpicpath", p.coverpicpath,
                "createddt", p.created, "follows", p.followers.size(), "is_admin", p.admins.contains(me.id),
                "images", mediaWhere(m -> m.pageId == p.id, 0, Integer.MAX_VALUE).size());
    }

    private Object fun(String path, Request req, User me) {
        switch (path) {
            case "funpage/createpage":
                return createPage(req, me, req.str("pagename"), req.str("pagedesc"), req.num("funlanguage_id"), req.num("funcategory_id"), null);
            case "funpage/createpagewithcoverpic":
                return createPage(req, me, req.text("pagename"), req.text("pagedesc"), Long.parseLong(req.text("funlanguage_id")),
                        Long.parseLong(req.text("funcategory_id")), req.file("file"));
            case "funpage/pagelist": {
                boolean owned = "o".equals(req.str("type"));
                List<Object> data = new ArrayList<>();
                for (Page p : store.pages.values()) {
                    if (owned ? p.admins.contains(me.id) : p.followers.contains(me.id)) {
                        data.add(pageNode(p, me));
                    }
                }
                return obj("data", data);
            }
            case "funpage/trending":
                return obj("data", store.pages.values().stream().sorted(Comparator.comparingInt((Page p) -> p.followers.size()).reversed())
                        .limit(PAGE_SIZE).map(p -> pageNode(p, me)).collect(Collectors.toList()));
            case "funpage/searchpagenew": {
                String keyword = String.valueOf(req.str("keyword")).toLowerCase();
                List<Object> pages = new ArrayList<>();
                for (Page p : store.pages.values()) {
                    if (p.name.toLowerCase().contains(keyword)) {
                        User owner = store.user(p.ownerId);
                        pages.add(obj("funPageId", p.id, "verified", p.verified, "pagename", p.name, "pagedesc", p.desc,
                                "coverpicpath", p.coverpicpath, "firstname", owner.firstname, "lastname", owner.lastname,
                                "follows", p.followers.size(), "following", p.followers.contains(me.id) ? 1 : 0));
                    }
                }
                List<Object> users = new ArrayList<>();
                for (User u : store.users.values()) {
                    if (u.username().toLowerCase().contains(keyword)) {
                        users.add(obj("users_id", u.id, "firstname", u.firstname, "lastname", u.lastname, "username", u.username(),
                                "profilepicpath", u.profilepicpath, "following", me.follows.contains(u.id) ? 1 : 0));
                    }
                }
                return obj("page", pages, "users", users);
            }
            case "funpage/getcategory":
            case "funpage/getlanguage": {
                boolean categories = path.endsWith("category");
                String[] names = categories ? store.categories : store.languages;
                List<Object> data = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    data.add(categories ? obj("funcategory_id", i + 1, "category", names[i]) : obj("funlanguage_id", i + 1, "language", names[i]));
                }
                return obj("status", "success", "data", data);
            }
            case "funpage/addpicpage": {
                int pageId = req.header == null ? 0 : Integer.parseInt(req.header);
                if (pageId != 0 && !admin(page(pageId), me)) {
                    return status("notAdmin");
                }
                Media m = new Media();
                m.id = store.nextId();
                m.pageId = pageId;
                m.ownerId = me.id;
                m.languageId = Integer.parseInt(req.text("funlanguage_id"));
                m.mediatype = req.text("mediatype");
                m.mediadata = req.text("mediadata");
                m.created = System.currentTimeMillis();
                Multipart.Part file = req.file("file");
                m.filepath = store("/media/fun/" + m.id, file);
                Multipart.Part thumb = req.file("thumb") != null ? req.file("thumb") : file;
                String name = m.filepath.substring(m.filepath.lastIndexOf('/') + 1);
                String thumbPath = "/media/fun/" + m.id + "/thumb_" + name + ("v".equals(m.mediatype) ? ".jpg" : "");
                store.files.put(thumbPath, new StoredFile(thumb.bytes, thumb.type));
                store.media.put(m.id, m);
                return obj("status", "success", "funpagesmedia_id", m.id);
            }
            default:
        }
        if (path.startsWith("funpage/") && (req.json.has("funPageId") || req.header != null)) {
            Page page = page(req.header != null ? Integer.parseInt(req.header) : req.id("funPageId"));
            if (page == null) {
                return path.equals("funpage/getallpageimages") ? allPageImages(req) : status("noPage");
            }
            return pageAction(path, req, me, page);
        }
        switch (path) {
            case "funpage/mylist":
                return obj("data", mediaNodes(mediaWhere(m -> m.ownerId == req.id("users_id"), req.num("funpagesmedia_id"), PAGE_SIZE)));
            case "funpage/following":
                return obj("data", mediaNodes(mediaWhere(m -> m.pageId != 0 ? page(m.pageId).followers.contains(me.id) : me.follows.contains(m.ownerId),
                        req.num("funpagesmedia_id"), PAGE_SIZE)));
            case "funpage/popular": {
                Set<String> languages = new LinkedHashSet<>(List.of(String.valueOf(req.str("language")).split(",")));
                long since = System.currentTimeMillis() - req.num("duration") * 60_000L;
                List<Media> list = store.media.values().stream()
                        .filter(m -> languages.contains(String.valueOf(m.languageId)) || m.languageId == 0)
                        .filter(m -> req.num("duration") == 0 || m.created >= since)
                        .sorted(Comparator.comparingInt((Media m) -> m.likes.size()).thenComparingInt(m -> m.id).reversed())
                        .collect(Collectors.toList());
                return obj("data", mediaNodes(list));
            }
            case "funpage/medialikelist": {
                Media m = store.media.get(Integer.parseInt(req.str("funpagesmedia_id")));
                return obj("status", "success", "data", m == null ? List.of() : likers(m.likes));
            }
            case "funmedia/commentlist":
                return commentList(req, me, false, req.num("funpagesmedia_id"));
            case "funmedia/commentadd":
                return addComment(req, me, false, req.num("funpagesmedia_id"));
            case "funmedia/commentlike": case "funmedia/commentlikelist": case "funmedia/commentdelete":
                return commentAction(path.substring(path.indexOf('/') + 1), req, me);
            default:
        }
        Media m = store.media.get(path.equals("funpage/sharecount") ? Integer.parseInt(req.str("funpagesmedia_id")) : req.id("funpagesmedia_id"));
        if (m == null) {
            return path.equals("funpage/getmediadetails") ? obj("status", "noMedia", "data", null) : status("noMedia");
        }
        Page p = page(m.pageId);
        switch (path) {
            case "funpage/getmediadetails": {
                m.views++;
                User owner = store.user(m.ownerId);
                return obj("status", "success", "data", obj("funpages_id", m.pageId, "hashtag_id", "", "verified", p != null && p.verified,
                        "pagename", p == null ? "" : p.name, "coverpicpath", p == null ? "" : p.coverpicpath, "pagedesc", p == null ? "" : p.desc,
                        "follows", p == null ? followersOf(m.ownerId) : p.followers.size(),
                        "following", (p == null ? me.follows.contains(m.ownerId) : p.followers.contains(me.id)) ? 1 : 0,
                        "filepath", m.filepath, "likestatus", m.likes.containsKey(me.id) ? 1 : 0, "likecount", m.likes.size(),
                        "mediatype", m.mediatype, "mediadata", m.mediadata, "hashtag", "", "washare", m.whatsapp, "download", m.downloads,
                        "sharecount", m.shares, "firstname", owner.firstname, "lastname", owner.lastname,
                        "profilepicpath", owner.profilepicpath, "users_id", p == null ? owner.id : 0, "imageview", m.views));
            }
            case "funpage/updatemediacount":
                return obj("status", "success", "data", obj("likes", m.likes.size(), "likestatus", m.likes.containsKey(me.id) ? "1" : "0",
                        "sharecount", m.shares, "commentcount", commentsOn(false, m.id).size()));
            case "funpage/medialike":
                if (!req.bool("like")) {
                    m.likes.remove(me.id);
                } else if (m.likes.put(me.id, now()) == null && m.ownerId != me.id) {
                    notifyMedia(m, p, me, p == null ? "5" : "8", m.id, "", " likes your post");
                }
                return status("success");
            case "funpage/sharecount":
                m.shares += Integer.parseInt(req.str("count"));
                return status("success");
            case "funmedia/whatsapp":
                m.whatsapp++;
                return status("success");
            case "funmedia/save":
                m.downloads++;
                return status("success");
            case "funpage/deletepicpage":
                if (!admin(p, me)) return status("notAdmin");
                store.media.remove(m.id);
                return status("success");
            case "funpage/deletepicpageown":
                if (m.ownerId != me.id) return status("notOwner");
                store.media.remove(m.id);
                return status("success");
            default:
                return null;
        }
    }

    private void notifyMedia(Media m, Page p, User me, String type, long typeid, String parent, String text) {
        String thumb = m.filepath.substring(0, m.filepath.lastIndexOf('/') + 1) + "thumb_" + m.filepath.substring(m.filepath.lastIndexOf('/') + 1);
        if (p == null) {
            store.notify(m.ownerId, 0, type, typeid, parent, thumb, me.username() + text, now());
        } else {
            for (int admin : p.admins) {
                if (admin != me.id) store.notify(admin, 1, type, typeid, parent, thumb, me.username() + text, now());
            }
        }
    }

    private Object allPageImages(Request req) {
        int pageId = req.id("funPageId");
        return obj("status", "success", "data", mediaNodes(mediaWhere(m -> pageId > 0 ? m.pageId == pageId : m.pageId != 0,
                req.num("funpagesmedia_id"), PAGE_SIZE)));
    }

    private Object pageAction(String path, Request req, User me, Page page) {
        switch (path) {
            case "funpage/getallpageimages":
                return allPageImages(req);
            case "funpage/getpagedetails": {
                User owner = store.user(page.ownerId);
                List<Object> images = new ArrayList<>();
                for (Media m : mediaWhere(m -> m.pageId == page.id, 0, Integer.MAX_VALUE)) {
                    images.add(obj("funpagesmedia_id", m.id, "filepath", m.filepath, "mediatype", m.mediatype, "mediadata", m.mediadata));
                }
                return obj("details", obj("funPageId", page.id, "verified", page.verified, "fk_users_id", page.ownerId,
                        "pagename", page.name, "pagedesc", page.desc, "coverpicpath", page.coverpicpath,
                        "firstname", owner.firstname, "lastname", owner.lastname, "follows", page.followers.size(),
                        "following", page.followers.contains(me.id) ? 1 : 0, "funlanguage_id", page.languageId,
                        "funcategory_id", page.categoryId, "category", store.categories[Math.max(0, page.categoryId - 1)],
                        "language", store.languages[Math.max(0, page.languageId - 1)]), "images", images);
            }
            case "funpage/followpage":
                if (req.bool("follow")) {
                    return status(page.followers.add(me.id) ? "success" : "alreadyfollowed");
                }
                return status(page.followers.remove(me.id) ? "success" : "notFollowing");
            case "funpage/adminlist": {
                List<Object> data = new ArrayList<>();
                for (int id : page.admins) {
                    User u = store.user(id);
                    data.add(obj("users_id", u.id, "firstname", u.firstname, "lastname", u.lastname));
                }
                return obj("status", "success", "data", data);
            }
            default:
        }
        if (!admin(page, me)) {
            return status("notAdmin");
        }
        switch (path) {
            case "funpage/editpage":
                page.desc = req.str("pagedesc");
                page.languageId = req.id("funlanguage_id");
                page.categoryId = req.id("funcategory_id");
                return status("success");
            case "funpage/uploadcoverpic":
                page.coverpicpath = store("/media/page/" + page.id, req.file("file"));
                return obj("status", "success", "coverpicpath", page.coverpicpath);
            case "funpage/deletepage":
                store.pages.remove(page.id);
                store.media.values().removeIf(m -> m.pageId == page.id);
                return status("success");
            case "funpage/addadmin": {
                User u = store.usersByMobile.get(req.str("friendNo"));
                if (u == null) return status("noUser");
                if (page.admins.contains(u.id)) return status("alreadyAdmin");
                if (page.admins.size() >= store.maxAdmins) return status("limitExceed");
                page.admins.add(u.id);
                return status("success");
            }
            case "funpage/removeadmin": {
                int userId = req.id("users_id");
                if (userId == page.ownerId || !page.admins.remove((Integer) userId)) return status("notAllowed");
                return status("success");
            }
            default:
                return null;
        }
    }

    // -------------------------------------------------------------------------------------- comments

    private List<Comment> commentsOn(boolean selfie, long postId) {
        return store.comments.values().stream().filter(c -> c.selfie == selfie && c.postId == postId).collect(Collectors.toList());
    }

    private boolean postOwner(Comment c, User me) {
        if (c.selfie) {
            Selfie s = store.selfies.get((int) c.postId);
            return s != null && s.ownerId == me.id;
        }
        Media m = store.media.get((int) c.postId);
        return m != null && (m.ownerId == me.id || admin(page(m.pageId), me));
    }

    private Object commentList(Request req, User me, boolean selfie, long postId) {
        long last = req.num("last_comment_id");
        List<Comment> list = commentsOn(selfie, postId).stream()
                .filter(c -> last <= 0 || (req.num("next") == 0 ? c.id < last : c.id > last))
                .sorted(Comparator.comparingLong((Comment c) -> c.id).reversed()).limit(20).collect(Collectors.toList());
        List<Object> comments = new ArrayList<>();
        Map<Integer, Object> users = new LinkedHashMap<>();
        for (Comment c : list) {
            User u = store.user(c.userId);
            comments.add(obj("comment_id", c.id, "comment", c.text, "createddt", c.created, "delete", c.userId == me.id || postOwner(c, me) ? 1 : 0,
                    "count", c.likes.size(), "userlike", c.likes.contains(me.id) ? 1 : 0, "fk_users_id", c.userId));
            users.put(u.id, obj("users_id", u.id, "firstname", u.firstname, "lastname", u.lastname, "profilepicpath", u.profilepicpath));
        }
        return obj("comment", comments, "users", new ArrayList<>(users.values()));
    }

    private Object addComment(Request req, User me, boolean selfie, long postId) {
        Comment c = new Comment();
        c.id = store.nextId();
        c.selfie = selfie;
        c.postId = postId;
        c.userId = me.id;
        c.text = req.str("comment");
        c.created = date("yyyy-MM-dd HH:mm:ss.SSS000", System.currentTimeMillis());
        if (selfie) {
            Selfie s = store.selfies.get((int) postId);
            if (s == null) return status("noSelfie");
            if (s.ownerId != me.id) store.notify(s.ownerId, 0, "7", c.id, "" + s.id, thumbOf(s), me.username() + " commented on your selfie", now());
        } else {
            Media m = store.media.get((int) postId);
            if (m == null) return status("noMedia");
            if (m.ownerId != me.id) notifyMedia(m, page(m.pageId), me, "9", c.id, "" + m.id, " commented on your post");
        }
        store.comments.put(c.id, c);
        return obj("status", "success", "comment_id", c.id);
    }

    private Object commentAction(String action, Request req, User me) {
        Comment c = store.comments.get(req.num("comment_id"));
        if (c == null) {
            return action.equals("commentlikelist") ? obj("data", List.of()) : status("noComment");
        }
        switch (action) {
            case "commentlike":
                if (req.bool("like")) c.likes.add(me.id); else c.likes.remove(me.id);
                return status("success");
            case "commentlikelist": {
                List<Object> data = new ArrayList<>();
                for (int id : c.likes) {
                    User u = store.user(id);
                    data.add(obj("mobileno", u.mobile, "profilepicpath", u.profilepicpath, "firstname", u.firstname, "lastname", u.lastname));
                }
                return obj("data", data);
            }
            case "commentdelete":
                if (c.userId != me.id && !postOwner(c, me)) return status("notAllowed");
                store.comments.remove(c.id);
                return status("success");
            default:
                return null;
        }
    }

    // --------------------------------------------------------------------------------------- selfies

    private List<Selfie> selfiesOf(int userId) {
        return store.selfies.values().stream().filter(s -> s.ownerId == userId).collect(Collectors.toList());
    }

    private String thumbOf(Selfie s) {
        int cut = s.path.lastIndexOf('/') + 1;
        return s.path.substring(0, cut) + "thumb_" + s.path.substring(cut);
    }

    private List<Object> likers(Map<Integer, String> likes) {
        List<Object> data = new ArrayList<>();
        likes.forEach((id, when) -> {
            User u = store.user(id);
            data.add(obj("firstname", u.firstname, "lastname", u.lastname, "profilepicpath", u.profilepicpath, "mobileNo", u.mobile, "createddt", when));
        });
        return data;
    }

    private Object selfies(Request req, User me, Predicate<Selfie> filter) {
        long cursor = req.num("selfieId");
        List<Object> data = new ArrayList<>();
        store.selfies.values().stream().filter(filter).filter(s -> cursor <= 0 || s.id < cursor)
                .sorted(Comparator.comparingInt((Selfie s) -> s.id).reversed()).limit(20).forEach(s -> {
                    User u = store.user(s.ownerId);
                    data.add(obj("selfieId", String.valueOf(s.id), "firstname", u.firstname, "lastname", u.lastname, "user_id", u.id,
                            "mobileno", u.mobile, "profilepicpath", u.profilepicpath, "selfiepath", s.path, "likes", s.likes.size(),
                            "likestatus", s.likes.containsKey(me.id) ? 1 : 0, "commentcount", commentsOn(true, s.id).size(), "imageview", s.views));
                });
        Map<String, Object> answer = obj("status", "success", "data", data);
        selfiesOf(me.id).stream().max(Comparator.comparingInt(s -> s.id))
                .ifPresent(s -> answer.put("myselfie", obj("selfie_id", s.id, "fk_users_id", me.id, "selfiepath", s.path)));
        return answer;
    }

    private Object selfie(String path, Request req, User me) {
        switch (path) {
            case "selfie/selfieupload": {
                Selfie s = new Selfie();
                s.id = store.nextId();
                s.ownerId = me.id;
                s.isPublic = "1".equals(req.text("is_public"));
                Multipart.Part file = req.file("file");
                s.path = store("/media/selfie/" + me.id, file);
                Multipart.Part thumb = req.file("thumb") != null ? req.file("thumb") : file;
                store.files.put(thumbOf(s), new StoredFile(thumb.bytes, thumb.type));
                store.selfies.put(s.id, s);
                return obj("status", "success", "selfie_id", s.id);
            }
            case "selfie/getallselfie":
                return selfies(req, me, s -> s.ownerId == me.id || store.isFriend(me.id, s.ownerId));
            case "selfie/getallselfiepublic":
                return selfies(req, me, s -> s.isPublic);
            case "selfie/getselfie": {
                User u = store.usersByMobile.get(req.str("friendNo"));
                int id = u == null ? -1 : u.id;
                return selfies(req, me, s -> s.ownerId == id && (s.isPublic || id == me.id || store.isFriend(me.id, id)));
            }
            case "selfie/commentlist":
                return commentList(req, me, true, req.num("selfieId"));
            case "selfie/commentadd":
                return addComment(req, me, true, req.num("selfieId"));
            case "selfie/commentlike": case "selfie/commentlikelist": case "selfie/commentdelete":
                return commentAction(path.substring(path.indexOf('/') + 1), req, me);
            default:
        }
        String id = req.str(path.equals("selfie/view") ? "selfie_id" : "selfieId");
        Selfie s = store.selfies.get(Integer.parseInt(id));
        if (s == null) {
            return path.equals("selfie/getselfiedetails") ? obj() : status("noSelfie");
        }
        switch (path) {
            case "selfie/getselfiedetails": {
                User u = store.user(s.ownerId);
                return obj("data", obj("selfieId", s.id, "firstname", u.firstname, "lastname", u.lastname, "users_id", u.id,
                        "mobileno", Long.parseLong(u.mobile.replaceAll("\\D", "")), "selfiepath", s.path, "likes", s.likes.size(),
                        "likestatus", s.likes.containsKey(me.id) ? 1 : 0, "commentcount", commentsOn(true, s.id).size()));
            }
            case "selfie/like":
                if (!req.bool("like")) {
                    s.likes.remove(me.id);
                } else if (s.likes.put(me.id, now()) == null && s.ownerId != me.id) {
                    store.notify(s.ownerId, 0, "2", s.id, "", thumbOf(s), me.username() + " likes your selfie", now());
                }
                return status("success");
            case "selfie/likelist":
                return obj("status", "success", "data", likers(s.likes));
            case "selfie/delete":
                if (s.ownerId != me.id) return status("notOwner");
                store.selfies.remove(s.id);
                return status("success");
            case "selfie/view":
                s.views++;
                return status("success");
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ notifications, stickers, chat media

    private Object other(String path, Request req, User me) {
        int funpage = req.id("funpage");
        List<Notification> mine = store.notifications.stream().filter(n -> n.ownerId == me.id).collect(Collectors.toList());
        switch (path) {
            case "notification/get":
            case "notification/funget": {
                int owner = path.endsWith("funget") ? 1 : 0;
                List<Object> data = new ArrayList<>();
                for (int i = mine.size() - 1 - req.id("offset"), n = 0; i >= 0 && n < 20; i--) {
                    Notification x = mine.get(i);
                    if (x.funpage == owner) {
                        data.add(obj("notification_id", x.id, "type", x.type, "typeid", x.typeid, "path", x.path, "content", x.content,
                                "updateddt", x.updated, "is_read", x.read, "owner_id", x.funpage, "type_parent_id", x.parentId));
                        n++;
                    }
                }
                return obj("status", "success", "data", data);
            }
            case "notification/count":
                return obj("status", "success", "data", obj("count", mine.stream().filter(n -> n.funpage == funpage && !n.read).count()));
            case "notification/read":
                mine.forEach(n -> n.read = true);
                return status("success");
            case "notification/deleteall":
                store.notifications.removeIf(n -> n.ownerId == me.id && n.funpage == funpage);
                return status("success");
            case "notification/chat": {
                int sent = 0;
                for (String number : req.list("toMobileNo")) {
                    if (store.usersByMobile.containsKey(number)) {
                        pushes.add(new String[]{number, req.str("content"), req.str("additionalParam")});
                        sent++;
                    }
                }
                return status(sent > 0 ? "success" : "noUser");
            }
            case "logo/get": {
                String keyword = String.valueOf(req.str("keyword")).toLowerCase();
                return store.stickers.values().stream().filter(s -> s.name.contains(keyword)).skip(req.num("offset")).limit(20)
                        .map(s -> obj("logo_id", s.id, "logopath", s.path)).collect(Collectors.toList());
            }
            case "logo/save":
                for (String id : req.list("logo_id")) {
                    if (store.stickers.containsKey(Integer.parseInt(id))) {
                        store.usedStickers.computeIfAbsent(me.id, k -> new ArrayList<>()).add(Integer.parseInt(id));
                    }
                }
                return status("success");
            case "logo/getdetails": {
                List<Integer> recent = new ArrayList<>(store.usedStickers.getOrDefault(me.id, List.of()));
                java.util.Collections.reverse(recent);
                Set<Integer> friendUsed = new LinkedHashSet<>();
                store.set(store.friends, me.id).forEach(f -> friendUsed.addAll(store.usedStickers.getOrDefault(f, List.of())));
                Map<Integer, Integer> uses = new LinkedHashMap<>();
                store.usedStickers.values().forEach(l -> l.forEach(id -> uses.merge(id, 1, Integer::sum)));
                List<Integer> trending = uses.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed())
                        .map(Map.Entry::getKey).collect(Collectors.toList());
                return obj("status", "success", "recently", logos(new LinkedHashSet<>(recent)), "friend", logos(friendUsed), "trending", logos(trending));
            }
            case "chatmedia/mediaupload":
                return obj("status", "success", "mediapath", store("/media/chat/" + me.id, req.file("file")));
            default:
                return null;
        }
    }

    private List<Object> logos(Iterable<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            out.add(obj("logo_id", id, "logopath", store.stickers.get(id).path));
        }
        return out;
    }

    /** multipart/form-data bodies as Retrofit writes them. */
    static class Multipart {
        static class Part {
            String filename;
            String type;
            byte[] bytes;
        }

        static Map<String, List<Part>> parse(byte[] body, String boundary) {
            Map<String, List<Part>> parts = new LinkedHashMap<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headStart = start + delimiter.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, delimiter, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                Part part = new Part();
                String name = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type")) {
                        part.type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                part.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                parts.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
                start = next;
            }
            return parts;
        }

        private static String attribute(String line, String key) {
            int at = line.indexOf("; " + key + "=\"");
            if (at < 0) {
                return null;
            }
            int from = at + key.length() + 4;
            return line.substring(from, line.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
