// Stand-in for the app's backend (its server can't be had): the in-memory state and the endpoints
// the app calls through HttpUtil, each answering the retval/retinfo/reterr envelope that
// RequestCallback reads. Every answer is computed from what earlier requests built. FootishServer
// carries the transport (Req header, signature, multipart, files).
package server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Backend {
    static final Gson GSON = new Gson();
    private static final long SMS_TTL = 5 * 60;
    private static final String[] SIGNS = {"Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo",
            "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    static class User {
        String id, phone, nickname, avatar = "", signature = "", birthday = "";
        int gender;
    }

    static class Sms {
        int id;
        String type, phone, code, owner;
        long expires;
        boolean used;
    }

    static class Work {
        int id, permission, watch;
        String author, title, thumb, playUrl;
        long time;
        double lat, lng;
        Set<String> likes = new LinkedHashSet<>();
    }

    static class Comment {
        int id, workId, replyTo;
        String user, content;
        long time;
        Set<String> likes = new LinkedHashSet<>();
    }

    static class Msg {
        String type, to, from, text;
        int work, comment, likeType;
        long time;
        boolean read;
    }

    static class Cred {
        String id, secret, token, session, user;
        long expires;
    }

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String baseUrl;
    private final File dir;
    private final Random random = new SecureRandom();
    long uploadTokenTtl = 3600;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Sms> smsList = new ArrayList<>();
    private final Map<Integer, Work> works = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> following = new HashMap<>();
    private final Map<String, Set<String>> blocks = new HashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, Integer> keywords = new LinkedHashMap<>();
    private final Map<String, Cred> creds = new HashMap<>();
    private final Map<String, String[]> videos = new HashMap<>(); // video id -> {owner, play url, image url}
    private final Set<String> published = new HashSet<>();
    private int nextUser = 100001, nextSms = 1, nextWork = 1, nextComment = 1;

    Backend(String baseUrl, File dir) {
        this.baseUrl = baseUrl;
        this.dir = dir;
    }

    static String error(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retval", code);
        if (message != null) {
            m.put("reterr", message);
        }
        return GSON.toJson(m);
    }

    synchronized String call(String endpoint, Map<String, String> p) {
        try {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("retval", "ok");
            m.put("retinfo", dispatch(endpoint, p));
            return GSON.toJson(m);
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        }
    }

    private Object dispatch(String endpoint, Map<String, String> p) {
        String me = p.get("sessionid") == null ? null : sessions.get(p.get("sessionid"));
        switch (endpoint) {
            case "SMSSend": return smsSend(me, p);
            case "SMSVerify": return smsVerify(need(me), p);
            case "UserLogin": return login(p);
            case "UserLogout": sessions.remove(p.get("sessionid")); need(me); return obj();
            case "UserChangeBindingPhone": return changePhone(need(me), p);
            case "UserCenterInfo": return profile(user(has(p, "foot_love_id") ? p.get("foot_love_id") : need(me)), me);
            case "UserEditInfo": return editInfo(users.get(need(me)), p);
            case "CheckVersion": return obj();
            case "HotWorks": return hotWorks(me, p);
            case "WorkNearBy": return nearBy(me, p);
            case "FollowWorkList": return followWorks(need(me), p);
            case "UserWorkList": return userWorks(me, p);
            case "WorkAddWatchCount": return obj("watch_count", ++work(p.get("work_id")).watch);
            case "LikeWork": return likeWork(need(me), p);
            case "WorkUploadToken": return uploadToken(need(me), p.get("sessionid"));
            case "WorkPublish": return publish(need(me), p);
            case "UserFollowAction": return follow(need(me), p);
            case "UserActionBlock": return block(need(me), p);
            case "UserActionReport": return report(need(me), p);
            case "UserFansList": return userList(me, p, true);
            case "UserFollowerList": return userList(me, p, false);
            case "CommentWorkList": return commentList(me, p);
            case "CommentPublishWork": return publishComment(need(me), p);
            case "CommentWorkLikeAction": return likeComment(need(me), p);
            case "MessageNewReadStatus": return readStatus(need(me));
            case "ReadMessage": return readMessage(need(me), required(p, "msgtype"));
            case "MessageHelperList": return messageList(need(me), "0", p);
            case "MessageFansList": return messageList(need(me), "1", p);
            case "MessageLikedList": return messageList(need(me), "2", p);
            case "MessageAtMeList": return messageList(need(me), "4", p);
            case "MessageCommentsList": return messageList(need(me), "5", p);
            case "UserSubmitFeedback": return submitFeedback(need(me), p);
            case "GetHotKeyword": return hotKeywords();
            case "KeywordSearch": return search(me, p);
            default: throw new ApiError("E_API", "Unknown endpoint " + endpoint);
        }
    }

    // <editor-fold desc="account">

    private Object smsSend(String me, Map<String, String> p) {
        String type = required(p, "type");
        String phone = phone(required(p, "phone"));
        if (!type.equals("1") && !type.equals("2") && !type.equals("5")) {
            throw new ApiError("E_PARAM", "Unknown SMS type");
        }
        Sms s = new Sms();
        s.id = nextSms++;
        s.type = type;
        s.phone = phone;
        s.owner = type.equals("5") ? need(me) : null;
        // The code is only stored in smsList and read back through lastSmsCode; nothing is texted
        // to the phone, as an SMS-sending backend would do.
        s.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        s.expires = now() + SMS_TTL;
        smsList.add(s);
        return obj("sms_id", s.id, "registered", byPhone(phone) != null ? 1 : 0);
    }

    private Sms checkSms(Map<String, String> p, String codeKey, String phone, String... types) {
        Sms found = null;
        for (Sms s : smsList) {
            if (String.valueOf(s.id).equals(p.get("sms_id"))) {
                found = s;
            }
        }
        if (found == null || found.used || found.expires < now() || !found.code.equals(p.get(codeKey))
                || (phone != null && !found.phone.equals(phone)) || !Arrays.asList(types).contains(found.type)) {
            throw new ApiError("E_SMS", "Wrong or expired verification code");
        }
        found.used = true;
        return found;
    }

    private Object smsVerify(String me, Map<String, String> p) {
        Sms s = checkSms(p, "sms_code", null, "1", "2", "5");
        if (s.owner != null && !s.owner.equals(me)) {
            throw new ApiError("E_SMS", "Wrong or expired verification code");
        }
        User holder = byPhone(s.phone);
        return obj("registered", holder != null ? 1 : 0, "conflicted", holder != null && !holder.id.equals(me) ? 1 : 0);
    }

    private Object login(Map<String, String> p) {
        if (!"0".equals(p.get("authtype"))) {
            throw new ApiError("E_PARAM", "Unsupported login type");
        }
        String phone = phone(required(p, "token"));
        checkSms(p, "code", phone, "1", "2");
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUser++);
            u.phone = phone;
            u.nickname = "user" + u.id;
            users.put(u.id, u);
            notify("0", u.id, null, 0, 0, "Welcome to Footish!", 0);
        }
        String session = hex(16);
        sessions.put(session, u.id);
        Map<String, Object> m = profile(u, u.id);
        m.put("sessionid", session);
        return m;
    }

    private Object changePhone(String me, Map<String, String> p) {
        String phone = phone(required(p, "token"));
        Sms s = checkSms(p, "code", phone, "5");
        User holder = byPhone(phone);
        if (!me.equals(s.owner) || (holder != null && !holder.id.equals(me))) {
            throw new ApiError("E_PHONE", "This phone number is bound to another account");
        }
        users.get(me).phone = phone;
        return obj("phone", phone);
    }

    private Object editInfo(User u, Map<String, String> p) {
        if (p.containsKey("nickname") && p.get("nickname").trim().isEmpty()) {
            throw new ApiError("E_PARAM", "Nickname can't be empty");
        }
        if (has(p, "gender") && !p.get("gender").matches("[012]")) {
            throw new ApiError("E_PARAM", "Bad gender");
        }
        if (has(p, "birthday") && birthday(p.get("birthday")) == null) {
            throw new ApiError("E_PARAM", "Bad birthday");
        }
        if (has(p, "nickname")) u.nickname = p.get("nickname").trim();
        if (has(p, "gender")) u.gender = Integer.parseInt(p.get("gender"));
        if (has(p, "birthday")) u.birthday = p.get("birthday");
        if (p.containsKey("signature")) u.signature = p.get("signature");
        if (has(p, "avatar")) u.avatar = p.get("avatar");
        return obj();
    }

    private Map<String, Object> profile(User u, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("foot_love_id", u.id);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("signature", u.signature);
        m.put("gender", u.gender);
        int[] b = birthday(u.birthday);
        Calendar c = Calendar.getInstance();
        int age = 0;
        String sign = "";
        if (b != null) {
            age = c.get(Calendar.YEAR) - b[0];
            if (c.get(Calendar.MONTH) + 1 < b[1] || (c.get(Calendar.MONTH) + 1 == b[1] && c.get(Calendar.DAY_OF_MONTH) < b[2])) {
                age--;
            }
            sign = b[2] >= SIGN_START[b[1] - 1] ? SIGNS[b[1] - 1] : SIGNS[(b[1] + 10) % 12];
        }
        m.put("age", age);
        m.put("birthday", u.birthday);
        m.put("location", "");
        m.put("constalletion", sign);
        if (u.id.equals(viewer)) {
            m.put("phone", u.phone);
        }
        int likes = 0;
        for (Work w : works.values()) {
            if (w.author.equals(u.id)) {
                likes += w.likes.size();
            }
        }
        m.put("like_count", likes);
        m.put("follow_count", followsOf(u.id).size());
        m.put("fans_count", fansOf(u.id).size());
        m.put("followed", follows(viewer, u.id) ? 1 : 0);
        m.put("blocked", blocked(viewer, u.id) ? 1 : 0);
        return m;
    }

    synchronized String upload(String sessionid, String filename, byte[] data) {
        if (sessionid == null || !sessions.containsKey(sessionid)) {
            return error("E_SESSION", null);
        }
        if (data == null) {
            return error("E_PARAM", "Missing file");
        }
        return GSON.toJson(obj("retval", "ok", "retinfo", obj("avatar", save(filename, data))));
    }

    // </editor-fold>

    // <editor-fold desc="works">

    private Map<String, Object> video(Work w, String viewer) {
        User a = users.get(w.author);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("work_id", w.id);
        m.put("work_thumb", w.thumb);
        m.put("work_title", w.title);
        m.put("play_url", w.playUrl);
        m.put("publish_time", w.time);
        m.put("author_uid", a.id);
        m.put("author_nickname", a.nickname);
        m.put("author_avatar", a.avatar);
        m.put("like_count", w.likes.size());
        m.put("comment_count", commentsOf(w.id).size());
        m.put("share_count", 0);
        m.put("is_followed", follows(viewer, a.id));
        m.put("is_liked", viewer != null && w.likes.contains(viewer));
        return m;
    }

    private boolean visible(Work w, String viewer) {
        if (w.author.equals(viewer)) {
            return true;
        }
        return !blocked(viewer, w.author) && (w.permission == 0
                || (w.permission == 2 && follows(viewer, w.author) && follows(w.author, viewer)));
    }

    private List<Work> visibleWorks(String viewer) {
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) {
            if (visible(w, viewer)) {
                list.add(w);
            }
        }
        Collections.reverse(list); // newest first
        return list;
    }

    private Object hotWorks(final String me, Map<String, String> p) {
        List<Work> list = visibleWorks(me);
        Collections.sort(list, new Comparator<Work>() {
            @Override
            public int compare(Work a, Work b) {
                return (b.likes.size() + commentsOf(b.id).size()) - (a.likes.size() + commentsOf(a.id).size());
            }
        });
        return page(list, p, "works", me, null);
    }

    private Object nearBy(String me, Map<String, String> p) {
        final double lat = number(p.get("gps_latitude")), lng = number(p.get("gps_longitude"));
        List<Work> list = visibleWorks(me);
        Collections.sort(list, new Comparator<Work>() {
            @Override
            public int compare(Work a, Work b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        Map<String, Object> m = page(list, p, "works", me, null);
        for (Object o : (List<?>) m.get("works")) {
            @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) o;
            double d = distance(lat, lng, works.get(v.get("work_id")));
            v.put("distance", d < 1000 ? String.format(Locale.US, "%dm", (int) d) : String.format(Locale.US, "%.1fkm", d / 1000));
        }
        return m;
    }

    private static double distance(double lat, double lng, Work w) {
        double dLat = Math.toRadians(w.lat - lat), dLng = Math.toRadians(w.lng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(w.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object followWorks(String me, Map<String, String> p) {
        List<Work> list = new ArrayList<>();
        for (Work w : visibleWorks(me)) {
            if (w.author.equals(me) || follows(me, w.author)) {
                list.add(w);
            }
        }
        return page(list, p, "works", me, null);
    }

    private Object userWorks(String me, Map<String, String> p) {
        User u = user(has(p, "foot_love_id") ? p.get("foot_love_id") : need(me));
        List<Work> list = new ArrayList<>();
        for (Work w : visibleWorks(me)) {
            if (w.author.equals(u.id)) {
                list.add(w);
            }
        }
        Map<String, Object> m = page(list, p, "works", me, null);
        for (Object o : (List<?>) m.get("works")) {
            @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) o;
            Work w = works.get(v.get("work_id"));
            v.put("watch_count", w.watch);
            v.put("permission", w.permission);
            v.put("status", 1);
        }
        return m;
    }

    private Object likeWork(String me, Map<String, String> p) {
        Work w = work(p.get("workid"));
        if (!visible(w, me)) {
            throw new ApiError("E_NOT_FOUND", "The work doesn't exist");
        }
        if ("1".equals(p.get("liked"))) {
            if (w.likes.add(me)) {
                notify("2", w.author, me, w.id, 0, null, 1);
            }
        } else {
            w.likes.remove(me);
        }
        return obj("like_count", w.likes.size(), "liked", w.likes.contains(me) ? 1 : 0);
    }

    private Object uploadToken(String me, String session) {
        Cred c = new Cred();
        c.id = "STS." + hex(8);
        c.secret = hex(16);
        c.token = hex(24);
        c.session = session;
        c.user = me;
        c.expires = now() + uploadTokenTtl;
        creds.put(c.id, c);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return obj("accessKeyId", c.id, "accessKeySecret", c.secret, "securityToken", c.token,
                "expiration", f.format(new Date(c.expires * 1000)));
    }

    /** The VOD stand-in's upload: both files kept, answered with the video id and image URL. */
    synchronized String vodUpload(Map<String, String> f, String videoName, byte[] video, String imageName, byte[] image) {
        Cred c = creds.get(f.get("accessKeyId"));
        if (c == null || !c.secret.equals(f.get("accessKeySecret")) || !c.token.equals(f.get("securityToken"))
                || !c.user.equals(sessions.get(c.session))) {
            return error("E_TOKEN_INVALID", "Invalid upload credentials");
        }
        if (c.expires <= now()) {
            return error("E_TOKEN_EXPIRED", "The security token has expired");
        }
        if (video == null || image == null) {
            return error("E_PARAM", "Missing video or image");
        }
        String id = hex(16);
        String imageUrl = save(imageName, image);
        videos.put(id, new String[]{c.user, save(videoName, video), imageUrl});
        return GSON.toJson(obj("retval", "ok", "retinfo", obj("video_id", id, "image_url", imageUrl)));
    }

    private Object publish(String me, Map<String, String> p) {
        String id = required(p, "video_id");
        String[] v = videos.get(id);
        if (v == null || !v[0].equals(me) || published.contains(id)) {
            throw new ApiError("E_NOT_FOUND", "The uploaded video doesn't exist");
        }
        String permission = p.get("permission") == null ? "0" : p.get("permission");
        if (!permission.matches("[012]")) {
            throw new ApiError("E_PARAM", "Bad permission");
        }
        published.add(id);
        Work w = new Work();
        w.id = nextWork++;
        w.author = me;
        w.title = p.get("title") == null ? "" : p.get("title");
        w.thumb = has(p, "thumb") ? p.get("thumb") : v[2];
        w.playUrl = v[1];
        w.permission = Integer.parseInt(permission);
        w.time = now();
        w.lat = number(p.get("gps_latitude"));
        w.lng = number(p.get("gps_longitude"));
        works.put(w.id, w);
        return obj("work_id", w.id);
    }

    // </editor-fold>

    // <editor-fold desc="social">

    private boolean follows(String from, String to) {
        return from != null && following.containsKey(from) && following.get(from).containsKey(to);
    }

    private List<String> followsOf(String id) {
        final Map<String, Long> m = following.containsKey(id) ? following.get(id) : new HashMap<String, Long>();
        List<String> list = new ArrayList<>(m.keySet());
        Collections.reverse(list);
        return list;
    }

    private List<String> fansOf(final String id) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : following.entrySet()) {
            if (e.getValue().containsKey(id)) {
                list.add(e.getKey());
            }
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(following.get(b).get(id), following.get(a).get(id));
            }
        });
        return list;
    }

    private boolean blocked(String by, String whom) {
        return by != null && blocks.containsKey(by) && blocks.get(by).contains(whom);
    }

    private Object follow(String me, Map<String, String> p) {
        User u = user(p.get("to_foot_love_id"));
        if (u.id.equals(me)) {
            throw new ApiError("E_PARAM", "You can't follow yourself");
        }
        if (!following.containsKey(me)) {
            following.put(me, new LinkedHashMap<String, Long>());
        }
        if ("1".equals(p.get("follow"))) {
            if (!following.get(me).containsKey(u.id)) {
                following.get(me).put(u.id, now());
                notify("1", u.id, me, 0, 0, null, 0);
            }
        } else {
            following.get(me).remove(u.id);
        }
        return obj("followed", follows(me, u.id) ? 1 : 0, "faned", follows(u.id, me) ? 1 : 0);
    }

    private Object block(String me, Map<String, String> p) {
        User u = user(p.get("block_foot_love_id"));
        if (!blocks.containsKey(me)) {
            blocks.put(me, new HashSet<String>());
        }
        if (!blocks.get(me).remove(u.id)) {
            blocks.get(me).add(u.id);
        }
        return obj("blocked", blocked(me, u.id) ? 1 : 0);
    }

    private Object report(String me, Map<String, String> p) {
        User u = user(p.get("report_foot_love_id"));
        reports.add(strings("reporter", me, "report_foot_love_id", u.id, "reason", required(p, "reason")));
        notify("0", me, null, 0, 0, "We received your report about " + u.nickname + " and will look into it.", 0);
        return obj();
    }

    private Object submitFeedback(String me, Map<String, String> p) {
        feedback.add(strings("foot_love_id", me, "question_id", p.get("question_id"), "content", required(p, "content"),
                "contact", p.get("contact"), "picture", p.get("picture")));
        notify("0", me, null, 0, 0, "Thank you for your feedback!", 0);
        return obj();
    }

    private Object userList(String me, Map<String, String> p, boolean fans) {
        User u = user(has(p, "foot_love_id") ? p.get("foot_love_id") : need(me));
        List<User> list = new ArrayList<>();
        for (String id : fans ? fansOf(u.id) : followsOf(u.id)) {
            list.add(users.get(id));
        }
        return page(list, p, "users", me, null);
    }

    private Map<String, Object> userRow(User u, String viewer) {
        Map<String, Object> m = obj("foot_love_id", u.id, "nickname", u.nickname, "avatar", u.avatar, "signature", u.signature);
        m.put("followed", follows(viewer, u.id) ? 1 : 0);
        m.put("faned", follows(u.id, viewer) ? 1 : 0);
        return m;
    }

    // </editor-fold>

    // <editor-fold desc="comments">

    private List<Comment> commentsOf(int workId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.workId == workId) {
                list.add(c);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private Object commentList(String me, Map<String, String> p) {
        Work w = work(p.get("work_id"));
        if (!visible(w, me)) {
            throw new ApiError("E_NOT_FOUND", "The work doesn't exist");
        }
        List<Comment> list = commentsOf(w.id);
        Map<String, Object> m = page(list, p, "comments", me, w);
        m.put("total", list.size());
        return m;
    }

    private Map<String, Object> comment(Comment c, String viewer, Work w) {
        User u = users.get(c.user);
        Map<String, Object> m = obj("comment_id", c.id, "comment_foot_love_id", u.id, "comment_nickname", u.nickname,
                "comment_avatar", u.avatar, "comment_content", c.content, "comment_time", c.time);
        m.put("like_count", c.likes.size());
        m.put("isliked", viewer != null && c.likes.contains(viewer) ? 1 : 0);
        m.put("is_author", c.user.equals(w.author) ? 1 : 0);
        Comment r = comments.get(c.replyTo);
        if (r != null) {
            User ru = users.get(r.user);
            m.put("reply_foot_love_id", ru.id);
            m.put("reply_nickname", ru.nickname);
            m.put("reply_content", r.content);
            m.put("reply_time", r.time);
        }
        return m;
    }

    private Object publishComment(String me, Map<String, String> p) {
        Work w = work(p.get("work_id"));
        String content = required(p, "content");
        if (!visible(w, me)) {
            throw new ApiError("E_NOT_FOUND", "The work doesn't exist");
        }
        Comment c = new Comment();
        if (has(p, "reply_comment_id")) {
            Comment r = comments.get((int) number(p.get("reply_comment_id")));
            if (r == null || r.workId != w.id) {
                throw new ApiError("E_NOT_FOUND", "The comment doesn't exist");
            }
            c.replyTo = r.id;
        }
        c.id = nextComment++;
        c.workId = w.id;
        c.user = me;
        c.content = content;
        c.time = now();
        comments.put(c.id, c);
        notify("5", w.author, me, w.id, c.id, content, 0);
        if (c.replyTo != 0 && !comments.get(c.replyTo).user.equals(w.author)) {
            notify("5", comments.get(c.replyTo).user, me, w.id, c.id, content, 0);
        }
        Matcher at = Pattern.compile("@([^\\s@:：]+)").matcher(content);
        Set<String> mentioned = new HashSet<>();
        while (at.find()) {
            for (User u : users.values()) {
                if (u.nickname.equals(at.group(1)) && mentioned.add(u.id)) {
                    notify("4", u.id, me, w.id, c.id, content, 0);
                }
            }
        }
        return obj("comment_id", c.id);
    }

    private Object likeComment(String me, Map<String, String> p) {
        Comment c = comments.get((int) number(p.get("comment_id")));
        if (c == null || (has(p, "foot_love_id") && !c.user.equals(p.get("foot_love_id")))) {
            throw new ApiError("E_NOT_FOUND", "The comment doesn't exist");
        }
        if ("1".equals(p.get("like"))) {
            if (c.likes.add(me)) {
                notify("2", c.user, me, c.workId, c.id, null, 2);
            }
        } else {
            c.likes.remove(me);
        }
        return obj("like_count", c.likes.size(), "liked", c.likes.contains(me) ? 1 : 0);
    }

    // </editor-fold>

    // <editor-fold desc="messages">

    private void notify(String type, String to, String from, int work, int comment, String text, int likeType) {
        if (to.equals(from) || blocked(to, from)) {
            return;
        }
        Msg m = new Msg();
        m.type = type;
        m.to = to;
        m.from = from;
        m.work = work;
        m.comment = comment;
        m.text = text;
        m.likeType = likeType;
        m.time = now();
        messages.add(m);
    }

    private List<Msg> messagesOf(String me, String type) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (m.to.equals(me) && m.type.equals(type)) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private int unread(String me, String type) {
        int n = 0;
        for (Msg m : messagesOf(me, type)) {
            n += m.read ? 0 : 1;
        }
        return n;
    }

    private Object readStatus(String me) {
        Map<String, Object> m = obj("fans_msg_num", unread(me, "1"), "like_msg_num", unread(me, "2"),
                "at_msg_num", unread(me, "4"), "comment_msg_num", unread(me, "5"), "helper_msg_num", unread(me, "0"));
        int all = 0;
        for (Object n : m.values()) {
            all += (Integer) n;
        }
        m.put("all_msg_num", all);
        List<Msg> helper = messagesOf(me, "0");
        m.put("helper_latest_title", helper.isEmpty() ? "" : helper.get(0).text);
        m.put("helper_latest_time", helper.isEmpty() ? "" : time(helper.get(0).time));
        return m;
    }

    private Object readMessage(String me, String type) {
        for (Msg m : messagesOf(me, type)) {
            m.read = true;
        }
        return obj();
    }

    private Object messageList(String me, String type, Map<String, String> p) {
        return page(messagesOf(me, type), p, "messages", me, null);
    }

    private Map<String, Object> message(Msg m, String me) {
        if (m.type.equals("0")) {
            return obj("content", m.text, "create_time", time(m.time));
        }
        User u = users.get(m.from);
        Map<String, Object> r = obj("foot_love_id", u.id, "nickname", u.nickname, "avatar", u.avatar, "msg_time", m.time);
        if (m.type.equals("1")) {
            r.put("followed", follows(me, u.id) ? 1 : 0);
            r.put("faned", follows(u.id, me) ? 1 : 0);
            return r;
        }
        r.put("work_id", m.work);
        r.put("work_thumb", works.get(m.work).thumb);
        if (m.type.equals("2")) {
            r.put("like_type", m.likeType);
        } else {
            r.put("comment", m.text);
            if (m.type.equals("5")) {
                r.put("comment_id", m.comment);
            }
        }
        return r;
    }

    // </editor-fold>

    // <editor-fold desc="search">

    private Object hotKeywords() {
        List<Map.Entry<String, Integer>> list = new ArrayList<>(keywords.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.size() && i < 10; i++) {
            words.add(list.get(i).getKey());
        }
        return words;
    }

    private Object search(String me, Map<String, String> p) {
        String keyword = required(p, "keyword").trim();
        String k = keyword.toLowerCase(Locale.ROOT);
        String type = p.get("type");
        if (!has(p, "start") || "0".equals(p.get("start"))) {
            keywords.put(keyword, keywords.containsKey(keyword) ? keywords.get(keyword) + 1 : 1);
        }
        List<User> userHits = new ArrayList<>();
        for (User u : users.values()) {
            if (u.id.equals(keyword) || u.nickname.toLowerCase(Locale.ROOT).contains(k)) {
                userHits.add(u);
            }
        }
        List<Work> workHits = new ArrayList<>();
        for (Work w : visibleWorks(me)) {
            if (w.title.toLowerCase(Locale.ROOT).contains(k)) {
                workHits.add(w);
            }
        }
        Map<String, String> none = strings("start", "0", "count", "0");
        Map<String, Object> users = page(userHits, "video".equals(type) ? none : p, "users", me, null);
        Map<String, Object> videos = page(workHits, "user".equals(type) ? none : p, "works", me, null);
        Map<String, Object> m = obj("users", users.get("users"), "works", videos.get("works"));
        m.put("user_count", userHits.size());
        m.put("user_start", "video".equals(type) ? 0 : (int) number(p.get("start")));
        m.put("user_next", users.get("next"));
        m.put("video_count", workHits.size());
        m.put("video_start", "user".equals(type) ? 0 : (int) number(p.get("start")));
        m.put("video_next", videos.get("next"));
        return m;
    }

    // </editor-fold>

    // <editor-fold desc="helpers">

    /** start/count paging; next = start + returned. Items are rendered for the viewer. */
    private Map<String, Object> page(List<?> all, Map<String, String> p, String key, String viewer, Work work) {
        int start = Math.max(0, (int) number(p.get("start")));
        int count = has(p, "count") ? Math.max(0, (int) number(p.get("count"))) : 20;
        List<Object> items = new ArrayList<>();
        for (int i = start; i < all.size() && i < start + count; i++) {
            Object o = all.get(i);
            if (o instanceof Work) {
                items.add(video((Work) o, viewer));
            } else if (o instanceof User) {
                items.add(key.equals("users") && p.get("keyword") != null
                        ? obj("foot_love_id", ((User) o).id, "nickname", ((User) o).nickname, "avatar", ((User) o).avatar,
                        "signature", ((User) o).signature) : userRow((User) o, viewer));
            } else if (o instanceof Comment) {
                items.add(comment((Comment) o, viewer, work));
            } else {
                items.add(message((Msg) o, viewer));
            }
        }
        Map<String, Object> m = obj("next", start + items.size());
        m.put(key, items);
        return m;
    }

    private String save(String filename, byte[] data) {
        String ext = filename == null ? "" : filename.replaceAll("^.*\\.", "").toLowerCase(Locale.ROOT);
        String name = hex(8) + (ext.matches("[a-z0-9]{1,5}") ? "." + ext : "");
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return baseUrl + "files/" + name;
    }

    private String need(String me) {
        if (me == null) {
            throw new ApiError("E_SESSION", null);
        }
        return me;
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new ApiError("E_NOT_FOUND", "The user doesn't exist");
        }
        return u;
    }

    private Work work(String id) {
        Work w = id == null ? null : works.get((int) number(id));
        if (w == null) {
            throw new ApiError("E_NOT_FOUND", "The work doesn't exist");
        }
        return w;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    synchronized String lastSmsCode(String phone) {
        for (int i = smsList.size() - 1; i >= 0; i--) {
            if (smsList.get(i).phone.equals(phone) || smsList.get(i).phone.equals("86_" + phone)) {
                return smsList.get(i).code;
            }
        }
        return null;
    }

    private static String phone(String phone) {
        if (!phone.matches("86_\\d{5,15}")) {
            throw new ApiError("E_PARAM", "Bad phone number");
        }
        return phone;
    }

    private static int[] birthday(String s) {
        if (s == null || !s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return null;
        }
        String[] parts = s.split("-");
        int[] b = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        return b[1] >= 1 && b[1] <= 12 && b[2] >= 1 && b[2] <= 31 ? b : null;
    }

    private static boolean has(Map<String, String> p, String key) {
        return p.get(key) != null && !p.get(key).isEmpty();
    }

    private static String required(Map<String, String> p, String key) {
        if (!has(p, key)) {
            throw new ApiError("E_PARAM", "Missing " + key);
        }
        return p.get(key);
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError("E_PARAM", "Not a number: " + s);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    // </editor-fold>
}
