// Stand-in for the app's server (the "pubcollect" API behind Constant.THE_SERVER_URL), which cannot be
// had: the in-memory data of the server stand-in, seeded from seed.json beside it, and the rules of
// every command. Every answer is computed from this state and the request. StandInServer does the HTTP.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ServerState {
    /** Items per page of every paged list. */
    public static final int PAGE_SIZE = 5;
    /** Commands that answer "1" 请先登录 when uid is empty or unknown. */
    private static final Set<String> NEED_USER = new HashSet<>(Arrays.asList("getMineInfo", "getMyCmtList",
            "getSysmsg", "deleteSysmsg", "getMyAttentionList", "guanZhu", "submitPublisherComment",
            "submitCollection", "submitZan", "cmtReply", "submitpublisher", "modifyMyInfo", "mineNeedDelete"));

    // ---- the data (seeded from seed.json; public so that tests can read it) ----
    public Settings settings;
    public List<User> users;
    public List<Country> countries;
    public List<Province> provinces;
    public List<City> cities;
    public List<Category> categories;
    public List<Ad> ads;
    public List<Notice> notices;
    public List<Store> stores;
    public List<Menu> menus;
    public List<News> news;
    public List<Post> posts;
    public List<Comment> comments;
    public List<Reply> replies;
    public List<Mark> collections;
    public List<Mark> likes;
    public List<Follow> follows;
    public List<Message> messages;
    public List<Service> services;
    public List<Pin> pins;
    public List<Order> orders = new ArrayList<>();

    /** Uploaded pictures by the name they are served under (GET /files/name). */
    public final transient Map<String, File> files = new LinkedHashMap<>();
    /** The raw `json` field of every request since the last reset, oldest first. */
    public final transient List<String> requests = new ArrayList<>();

    private transient String filesBase = "http://127.0.0.1:8089/files/";
    private transient File uploadDir;
    private transient int counter;

    // ---- the record types ----
    public static class Settings { public String annualFee, describe, applFee; }
    public static class User { public String uid, userName, phone, password, icon; }
    public static class Country { public String countryId, countryName; }
    public static class Province { public String provinceId, provinceName, countryId; }
    public static class City { public String cityId, cityName, provinceId, area, latitude, longitude; }
    public static class Category {
        public String firstClassifyId, firstClassifyTitle, firstClassifyIcon;
        public List<SubType> firstClassifyList = new ArrayList<>();
    }
    public static class SubType { public String secondClassifyId, secondClassifyTitle; }
    public static class Ad {
        public String cityId, promulgator, publisherContent, promulgatorAddress, promulgatorPhone, publisherIcon,
                publisherTime, publisherInfoUrl, longitude, latitude;
        public List<String> publisherPicture = new ArrayList<>();
    }
    public static class Notice { public String messageTitle, messageLink; }
    public static class Store {
        public String businessId, cityId, businessName, businessLogo, businessScore, businessAddress, businessPhone,
                businessPopularity, businessIntroduce, openDoorTime, closeDoorTime,
                cardPayment, freeWIFI, freeParking, noSmoking, provideRooms, sofaLeisure;
        public double latitude, longitude;
        public int totalBrowsing;
        public List<String> businessBanner = new ArrayList<>(), businessDatile = new ArrayList<>();
    }
    public static class Menu { public String informationMenuid, informationMenuName; }
    public static class News {
        public String informationID, informationMenuid, informationTitle, informationSource, informationTime,
                informationContent;
        public int informationReadNum;
    }
    public static class Post {
        public String publisherId, personId, firstClassifyId, secondClassifyId, cityId, isTop = "0", topID,
                promulgator, publisherPhone, publisherAddress, publisherContent, publisherInfoUrl, publisherTime;
        public Double latitude, longitude;
        public List<String> publisherPicture = new ArrayList<>();
        public int totalBrowsing;
    }
    public static class Comment { public String cmtRecordId, publisherId, uid, commentContent, commentTime; }
    public static class Reply { public String replyId, cmtRecordId, uid, atuid, commentContent, commentTime; }
    /** A collection or a like of a post by a user. */
    public static class Mark {
        public String uid, publisherId;
        public Mark() {
        }

        public Mark(String uid, String publisherId) { this.uid = uid; this.publisherId = publisherId; }
    }
    public static class Follow {
        public String uid, personId;
        public Follow() {
        }

        public Follow(String uid, String personId) { this.uid = uid; this.personId = personId; }
    }
    public static class Message {
        public String sysmsgId, uid, sysmsgTitle, sysmsgTime, sysmsgContent;
        public boolean read;
    }
    public static class Service { public String convName, convAddress, convIcon, lat, lng, telNum; }
    public static class Pin { public String topID, topMoney, topTime; }
    /** The bill of a pinned post (submitpublisher); nothing here pays it. */
    public static class Order { public String orderId, uid, publisherId, topID, topMoney; public boolean paid; }
    /** One uploaded file part: the name the client gave it and the temporary file holding it. */
    public static class Upload {
        public final String fileName;
        public final File file;
        public Upload(String fileName, File file) { this.fileName = fileName; this.file = file; }
    }

    /** Empty; StandInServer loads the seed (reload) before use. */
    ServerState() {
    }

    /** Sets the port that picture URLs point at, then reloads the seed. */
    synchronized void setPort(int port) {
        filesBase = "http://127.0.0.1:" + port + "/files/";
        reload();
    }

    /** Back to the seed state: seed data, no uploads, no request log. */
    public synchronized void reload() {
        String text;
        try (InputStream in = ServerState.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json missing");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        ServerState seed = new Gson().fromJson(text.replace("{files}/", filesBase), ServerState.class);
        try {
            for (Field f : ServerState.class.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) f.set(this, f.get(seed));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (File f : files.values()) f.delete();
        files.clear();
        requests.clear();
        counter = 1000;
    }

    public synchronized String filesBase() {
        return filesBase;
    }

    /** An uploaded file served under name, or null. */
    public synchronized File uploadedFile(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------------------------------------
    // dispatch

    /** Answers one request: json is the form field `json`, uploads the file parts (may be empty). */
    public synchronized JsonObject handle(String json, List<Upload> uploads) {
        requests.add(json);
        JsonObject req;
        try {
            req = new Gson().fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) return fail("请求格式错误");
        String cmd = str(req, "cmd");
        User user = userOf(str(req, "uid"));
        if (NEED_USER.contains(cmd) && user == null) return fail("请先登录");
        switch (cmd == null ? "" : cmd) {
            case "userLogin": return userLogin(req);
            case "getCountryList": return getCountryList();
            case "getProvinceList": return getProvinceList(req);
            case "getCityList": return getCityList(req);
            case "getMianInfo": return getMianInfo(req);
            case "getMianReleaseInfo": return getMianReleaseInfo(req);
            case "getReleaseInfo": return getReleaseInfo(req, user);
            case "commentContent": return commentContent(req);
            case "submitPublisherComment": return submitPublisherComment(req, user);
            case "submitCollection": return submitCollection(req, user);
            case "submitZan": return submitZan(req, user);
            case "guanZhu": return guanZhu(req, user);
            case "getMyAttentionList": return getMyAttentionList(req, user);
            case "getCmtReplyList": return getCmtReplyList(req);
            case "cmtReply": return cmtReply(req, user);
            case "getMyCmtList": return getMyCmtList(req, user);
            case "getMineInfo": return getMineInfo(user);
            case "getSysmsg": return getSysmsg(req, user);
            case "deleteSysmsg": return deleteSysmsg(req, user);
            case "getInformation": return getInformation(req);
            case "getInformationInfo": return getInformationInfo(req);
            case "getNearInfoList": return getNearInfoList(req);
            case "getNearConvList": return getNearConvList(req);
            case "getStore": return getStore(req);
            case "getStoreInfo": return getStoreInfo(req);
            case "getTopMoney": return getTopMoney();
            case "submitpublisher": return submitpublisher(req, user, uploads);
            case "modifyMyInfo": return modifyMyInfo(req, user, uploads);
            case "mineNeedDelete": return mineNeedDelete(req);
            case "getChargeInfo": return fail("暂无可用的支付渠道");
            default: return fail("未知的命令：" + cmd);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // users and places

    private JsonObject userLogin(JsonObject req) {
        String phone = str(req, "phone"), password = str(req, "password");
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone) && u.password != null && u.password.equals(password)) {
                JsonObject o = ok("登录成功");
                o.addProperty("uid", u.uid);
                o.addProperty("userName", u.userName);
                return o;
            }
        }
        return fail("账号或密码错误");
    }

    private JsonObject getCountryList() {
        JsonObject o = ok("");
        o.add("countryList", array(countries, c -> obj("countryId", c.countryId, "countryName", c.countryName)));
        return o;
    }

    private JsonObject getProvinceList(JsonObject req) {
        String countryId = str(req, "countryId");
        List<Province> list = new ArrayList<>();
        for (Province p : provinces) if (p.countryId.equals(countryId)) list.add(p);
        JsonObject o = ok("");
        o.add("provinceList", array(list, p -> obj("provinceId", p.provinceId, "provinceName", p.provinceName)));
        return o;
    }

    private JsonObject getCityList(JsonObject req) {
        String provinceId = str(req, "provinceId");
        List<City> list = new ArrayList<>();
        for (City c : cities) if (c.provinceId.equals(provinceId)) list.add(c);
        JsonObject o = ok("");
        o.add("cityList", array(list, c -> obj("cityId", c.cityId, "cityName", c.cityName, "area", c.area,
                "latitude", c.latitude, "longitude", c.longitude)));
        return o;
    }

    private JsonObject getMineInfo(User user) {
        boolean unread = false;
        for (Message m : messages) if (m.uid.equals(user.uid) && !m.read) unread = true;
        JsonObject o = ok("");
        o.addProperty("isNewMsg", unread ? "1" : "0");
        o.addProperty("uid", user.uid);
        o.addProperty("userName", user.userName);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // home

    private JsonObject getMianInfo(JsonObject req) {
        String cityId = str(req, "cityId");
        JsonObject o = ok("");
        o.addProperty("annualFee", settings.annualFee);
        o.addProperty("describe", settings.describe);
        o.addProperty("applFee", settings.applFee);
        List<Ad> adList = new ArrayList<>();
        for (Ad a : ads) if (empty(a.cityId) || empty(cityId) || a.cityId.equals(cityId)) adList.add(a);
        o.add("rotateAdvertisement", array(adList, a -> {
            JsonObject j = obj("publisherInfoUrl", a.publisherInfoUrl, "promulgator", a.promulgator,
                    "publisherContent", a.publisherContent, "promulgatorAddress", a.promulgatorAddress,
                    "promulgatorPhone", a.promulgatorPhone, "publisherIcon", a.publisherIcon,
                    "publisherTime", a.publisherTime, "longitude", a.longitude, "latitude", a.latitude);
            j.add("publisherPicture", strings(a.publisherPicture));
            return j;
        }));
        o.add("classifyList", new Gson().toJsonTree(categories));
        // new stores: the latest ones of the city (empty city = all)
        List<Store> newStores = new ArrayList<>();
        for (Store s : stores) if (empty(cityId) || s.cityId.equals(cityId)) newStores.add(0, s);
        o.add("storeList", array(newStores.subList(0, Math.min(6, newStores.size())),
                s -> obj("storeId", s.businessId, "storeTitle", s.businessName, "storeIcon", s.businessLogo)));
        o.add("messageList", new Gson().toJsonTree(notices));
        o.add("informationMenu", new Gson().toJsonTree(menus));
        return o;
    }

    private JsonObject getMianReleaseInfo(JsonObject req) {
        String cityId = str(req, "cityId"), first = str(req, "firstClassifyId"), second = str(req, "secondClassifyId");
        String key = str(req, "searchKey"), personId = str(req, "personId");
        User person = null;
        if (!empty(personId)) {
            person = userOf(personId);
            if (person == null) return fail("用户不存在");
        }
        List<Post> list = new ArrayList<>();
        for (Post p : newestFirst(posts, p -> p.publisherTime)) {
            if (!empty(cityId) && !cityId.equals(p.cityId)) continue;
            if (!empty(first) && !first.equals(p.firstClassifyId)) continue;
            if (!empty(second) && !second.equals(p.secondClassifyId)) continue;
            if (!empty(personId) && !personId.equals(p.personId)) continue;
            if (!empty(key) && !contains(p.publisherContent, key) && !contains(p.promulgator, key)) continue;
            list.add(p);
        }
        list.sort(Comparator.comparing(p -> "1".equals(p.isTop) ? 0 : 1));
        JsonObject o = ok("");
        if (person != null) {
            o.addProperty("peopleName", person.userName);
            o.addProperty("peopleIcon", person.icon);
        }
        page(o, "publisherList", list, req, this::postJson);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // post details, comments, replies, collections, likes, follows

    private JsonObject getReleaseInfo(JsonObject req, User user) {
        Post p = postOf(str(req, "publisherId"));
        if (p == null) return fail("信息不存在");
        p.totalBrowsing++;
        String uid = user == null ? null : user.uid;
        JsonObject o = postJson(p);
        o.addProperty("result", "0");
        o.addProperty("resultNote", "");
        o.addProperty("shareUrl", filesBase + "notice.html?post=" + p.publisherId);
        // "0" = yes, anything else = no (the screen reads them that way)
        o.addProperty("isCollection", hasMark(collections, uid, p.publisherId) ? "0" : "1");
        String liked = hasMark(likes, uid, p.publisherId) ? "0" : "1";
        o.addProperty("isDianZan", liked);
        o.addProperty("isZan", liked);
        o.addProperty("isGuanZhu", isFollowing(uid, p.personId) ? "0" : "1");
        JsonArray zanIcon = new JsonArray();
        for (Mark m : likes) {
            if (!m.publisherId.equals(p.publisherId)) continue;
            User liker = userOf(m.uid);
            if (liker != null) zanIcon.add(liker.icon);
        }
        o.add("zanIcon", zanIcon);
        if (p.longitude != null) o.addProperty("longitude", p.longitude);
        if (p.latitude != null) o.addProperty("latitude", p.latitude);
        return o;
    }

    private JsonObject commentContent(JsonObject req) {
        Post p = postOf(str(req, "commentId"));
        if (p == null) return fail("信息不存在");
        List<Comment> list = new ArrayList<>();
        for (Comment c : newestFirst(comments, c -> c.commentTime)) if (c.publisherId.equals(p.publisherId)) list.add(c);
        JsonObject o = ok("");
        page(o, "commentList", list, req, c -> {
            User u = userOf(c.uid);
            JsonObject j = obj("cmtRecordId", c.cmtRecordId, "commentName", nameOf(u), "commentIcon", iconOf(u),
                    "commentTime", c.commentTime, "commentContent", c.commentContent, "personId", c.uid);
            JsonArray replyList = new JsonArray();
            for (Reply r : repliesOf(c.cmtRecordId)) {
                replyList.add(obj("commentName", nameOf(userOf(r.uid)), "commentContent", r.commentContent,
                        "atName", empty(r.atuid) ? null : nameOf(userOf(r.atuid))));
            }
            j.add("replyList", replyList);
            return j;
        });
        return o;
    }

    private JsonObject submitPublisherComment(JsonObject req, User user) {
        Post p = postOf(str(req, "commentId"));
        if (p == null) return fail("信息不存在");
        String content = str(req, "commentContent");
        if (empty(content)) return fail("请输入评论内容");
        Comment c = new Comment();
        c.cmtRecordId = "cm" + (++counter);
        c.publisherId = p.publisherId;
        c.uid = user.uid;
        c.commentContent = content;
        c.commentTime = now();
        comments.add(c);
        return ok("评论成功");
    }

    private JsonObject submitCollection(JsonObject req, User user) {
        Post p = postOf(str(req, "collectionId"));
        if (p == null) return fail("信息不存在");
        if ("1".equals(str(req, "isCollection"))) {
            collections.removeIf(m -> m.uid.equals(user.uid) && m.publisherId.equals(p.publisherId));
            return ok("已取消收藏");
        }
        if (!hasMark(collections, user.uid, p.publisherId)) collections.add(new Mark(user.uid, p.publisherId));
        return ok("收藏成功");
    }

    private JsonObject submitZan(JsonObject req, User user) {
        Post p = postOf(str(req, "zanId"));
        if (p == null) return fail("信息不存在");
        if (hasMark(likes, user.uid, p.publisherId)) return fail("已点赞");
        likes.add(new Mark(user.uid, p.publisherId));
        return ok("点赞成功");
    }

    private JsonObject guanZhu(JsonObject req, User user) {
        User person = userOf(str(req, "personId"));
        if (person == null) return fail("用户不存在");
        if ("1".equals(str(req, "isGuanZhu"))) {
            follows.removeIf(f -> f.uid.equals(user.uid) && f.personId.equals(person.uid));
            return ok("取消关注成功");
        }
        if (!isFollowing(user.uid, person.uid)) follows.add(new Follow(user.uid, person.uid));
        return ok("关注成功");
    }

    private JsonObject getMyAttentionList(JsonObject req, User user) {
        List<User> list = new ArrayList<>();
        for (Follow f : follows) {
            User person = userOf(f.personId);
            if (f.uid.equals(user.uid) && person != null) list.add(0, person);
        }
        JsonObject o = ok("");
        page(o, "attentionList", list, req, u -> obj("personId", u.uid, "nickName", u.userName, "userIcon", u.icon));
        return o;
    }

    private JsonObject getCmtReplyList(JsonObject req) {
        Comment c = commentOf(str(req, "cmtRecordId"));
        if (c == null) return fail("评论不存在");
        JsonObject o = ok("");
        page(o, "commentList", repliesOf(c.cmtRecordId), req, r -> {
            User u = userOf(r.uid);
            return obj("commentName", nameOf(u), "personId", r.uid, "commentIcon", iconOf(u),
                    "atName", empty(r.atuid) ? null : nameOf(userOf(r.atuid)), "commentContent", r.commentContent,
                    "commentTime", r.commentTime);
        });
        return o;
    }

    private JsonObject cmtReply(JsonObject req, User user) {
        Comment c = commentOf(str(req, "cmtRecordId"));
        if (c == null) return fail("评论不存在");
        String content = str(req, "commentContent"), atuid = str(req, "atuid");
        if (empty(content)) return fail("请输入评论内容");
        if (!empty(atuid) && userOf(atuid) == null) return fail("用户不存在");
        Reply r = new Reply();
        r.replyId = "r" + (++counter);
        r.cmtRecordId = c.cmtRecordId;
        r.uid = user.uid;
        r.atuid = empty(atuid) ? null : atuid;
        r.commentContent = content;
        r.commentTime = now();
        replies.add(r);
        return ok("回复成功");
    }

    private JsonObject getMyCmtList(JsonObject req, User user) {
        // the user's comments and replies, newest first; infoContent is what they answered
        List<JsonObject> list = new ArrayList<>();
        for (Comment c : comments) {
            if (!c.uid.equals(user.uid)) continue;
            Post p = postOf(c.publisherId);
            list.add(myComment(user, c.commentContent, c.commentTime, p == null ? "" : p.publisherContent));
        }
        for (Reply r : replies) {
            if (!r.uid.equals(user.uid)) continue;
            Comment c = commentOf(r.cmtRecordId);
            list.add(myComment(user, r.commentContent, r.commentTime, c == null ? "" : c.commentContent));
        }
        List<JsonObject> sorted = newestFirst(list, j -> j.get("commentTime").getAsString());
        JsonObject o = ok("");
        page(o, "infoList", sorted, req, j -> j);
        return o;
    }

    private JsonObject myComment(User user, String content, String time, String infoContent) {
        return obj("nickName", user.userName, "userIcon", user.icon, "commentContent", content,
                "commentTime", time, "infoContent", infoContent, "commentLevel", "0");
    }

    // ---------------------------------------------------------------------------------------------
    // messages

    private JsonObject getSysmsg(JsonObject req, User user) {
        List<Message> list = new ArrayList<>();
        for (Message m : newestFirst(messages, m -> m.sysmsgTime)) if (m.uid.equals(user.uid)) list.add(m);
        JsonObject o = ok("");
        page(o, "sysmsgList", list, req, m -> obj("sysmsgId", m.sysmsgId, "sysmsgTitle", m.sysmsgTitle,
                "sysmsgTime", m.sysmsgTime, "sysmsgContent", m.sysmsgContent));
        for (Message m : list) m.read = true;
        return o;
    }

    private JsonObject deleteSysmsg(JsonObject req, User user) {
        String id = str(req, "sysmsgId");
        boolean removed = messages.removeIf(m -> m.uid.equals(user.uid) && m.sysmsgId.equals(id));
        return removed ? ok("删除成功") : fail("消息不存在");
    }

    // ---------------------------------------------------------------------------------------------
    // news

    private JsonObject getInformation(JsonObject req) {
        String menu = str(req, "informationMenuid");
        List<News> list = new ArrayList<>();
        for (News n : newestFirst(news, n -> n.informationTime)) if (n.informationMenuid.equals(menu)) list.add(n);
        JsonObject o = ok("");
        page(o, "informationList", list, req, n -> newsJson(n, false));
        return o;
    }

    private JsonObject getInformationInfo(JsonObject req) {
        News n = newsOf(str(req, "informationID"));
        if (n == null) return fail("资讯不存在");
        n.informationReadNum++;
        JsonObject o = ok("");
        o.addProperty("totalPage", 1);
        JsonArray a = new JsonArray();
        a.add(newsJson(n, true));
        o.add("informationList", a);
        return o;
    }

    private JsonObject newsJson(News n, boolean withContent) {
        return obj("informationID", n.informationID, "informationTitle", n.informationTitle,
                "informationSource", n.informationSource, "informationReadNum", "" + n.informationReadNum,
                "informationTime", n.informationTime, "informationContent", withContent ? n.informationContent : null);
    }

    // ---------------------------------------------------------------------------------------------
    // nearby and stores

    private JsonObject getNearInfoList(JsonObject req) {
        Double lat = num(str(req, "latitude")), lng = num(str(req, "longitude"));
        if (lat == null || lng == null) return fail("未获取到位置信息");
        List<Post> list = new ArrayList<>();
        for (Post p : posts) if (p.latitude != null && p.longitude != null) list.add(p);
        list.sort(Comparator.comparingDouble(p -> meters(lat, lng, p.latitude, p.longitude)));
        JsonObject o = ok("");
        page(o, "infoList", list, req, p -> {
            JsonObject j = postJson(p);
            j.addProperty("distance", distance(meters(lat, lng, p.latitude, p.longitude)));
            return j;
        });
        return o;
    }

    private JsonObject getNearConvList(JsonObject req) {
        Double lat = num(str(req, "latitude")), lng = num(str(req, "longitude"));
        if (lat == null || lng == null) return fail("未获取到位置信息");
        List<Service> list = new ArrayList<>(services);
        list.sort(Comparator.comparingDouble(s -> meters(lat, lng, num(s.lat), num(s.lng))));
        JsonObject o = ok("");
        page(o, "infoList", list, req, s -> obj("convIcon", s.convIcon, "convName", s.convName,
                "convAddress", s.convAddress, "lat", s.lat, "lng", s.lng, "telNum", s.telNum,
                "distance", distance(meters(lat, lng, num(s.lat), num(s.lng)))));
        return o;
    }

    private JsonObject getStore(JsonObject req) {
        String city = str(req, "city"), key = str(req, "searchKey");
        Double lat = num(str(req, "latitude")), lng = num(str(req, "longitude"));
        List<Store> list = new ArrayList<>();
        for (Store s : stores) {
            City c = cityOf(s.cityId);
            if (!empty(city) && !(city.equals(s.cityId) || (c != null && city.equals(c.cityName)))) continue;
            if (!empty(key) && !contains(s.businessName, key) && !contains(s.businessAddress, key)) continue;
            list.add(s);
        }
        if (lat != null && lng != null) list.sort(Comparator.comparingDouble(s -> meters(lat, lng, s.latitude, s.longitude)));
        JsonObject o = ok("");
        page(o, "storeList", list, req, s -> obj("businessId", s.businessId, "businessLogo", s.businessLogo,
                "businessName", s.businessName, "businessAddress", s.businessAddress, "businessScore", s.businessScore,
                "businessPopularity", s.businessPopularity, "businessPhone", s.businessPhone,
                "businessDistance", lat == null || lng == null ? "" : distance(meters(lat, lng, s.latitude, s.longitude))));
        return o;
    }

    private JsonObject getStoreInfo(JsonObject req) {
        Store s = null;
        for (Store x : stores) if (x.businessId.equals(str(req, "businessId"))) s = x;
        if (s == null) return fail("商家不存在");
        s.totalBrowsing++;
        JsonObject o = obj("result", "0", "resultNote", "", "businessId", s.businessId, "businessLogo", s.businessLogo,
                "businessName", s.businessName, "businessScore", s.businessScore, "totalBrowsing", "" + s.totalBrowsing,
                "businessAddress", s.businessAddress, "businessPhone", s.businessPhone, "openDoorTime", s.openDoorTime,
                "closeDoorTime", s.closeDoorTime, "cardPayment", s.cardPayment, "freeWIFI", s.freeWIFI,
                "freeParking", s.freeParking, "noSmoking", s.noSmoking, "provideRooms", s.provideRooms,
                "sofaLeisure", s.sofaLeisure, "businessIntroduce", s.businessIntroduce, "isCollection", "1");
        o.addProperty("businesslongitude", s.longitude);
        o.addProperty("businesslatitude", s.latitude);
        o.add("businessBanner", strings(s.businessBanner));
        o.add("businessDatile", strings(s.businessDatile));
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // publishing

    private JsonObject getTopMoney() {
        JsonObject o = ok("");
        o.add("topList", new Gson().toJsonTree(pins));
        return o;
    }

    private JsonObject submitpublisher(JsonObject req, User user, List<Upload> uploads) {
        Category category = categoryOf(str(req, "firstClassifyId"));
        if (category == null) return fail("请选择信息分类");
        String content = str(req, "publisherContent");
        if (empty(content)) return fail("请输入信息内容");
        Pin pin = null;
        boolean top = "1".equals(str(req, "isTop"));
        if (top) {
            for (Pin x : pins) if (x.topID.equals(str(req, "topID"))) pin = x;
            if (pin == null) return fail("请选择置顶天数");
        }
        Post p = new Post();
        p.publisherId = "p" + (++counter);
        p.personId = user.uid;
        p.firstClassifyId = category.firstClassifyId;
        p.secondClassifyId = str(req, "secondClassifyId");
        p.cityId = str(req, "promulgatorCityId");
        p.isTop = top ? "1" : "0";
        p.topID = top ? pin.topID : null;
        p.promulgator = str(req, "promulgator");
        p.publisherPhone = str(req, "promulgatorPhone");
        p.publisherAddress = str(req, "promulgatorAddress");
        p.publisherContent = content;
        p.publisherInfoUrl = str(req, "publisherInfoUrl");
        p.publisherTime = now();
        p.latitude = num(str(req, "latitude"));
        p.longitude = num(str(req, "longitude"));
        p.publisherPicture = store(uploads);
        posts.add(p);
        JsonObject o = ok("发布成功");
        if (top) {
            Order order = new Order();
            order.orderId = "ORD" + (++counter);
            order.uid = user.uid;
            order.publisherId = p.publisherId;
            order.topID = pin.topID;
            order.topMoney = pin.topMoney;
            orders.add(order);
            o.addProperty("orderId", order.orderId);
        }
        return o;
    }

    private JsonObject modifyMyInfo(JsonObject req, User user, List<Upload> uploads) {
        Post p = postOf(str(req, "publisherId"));
        if (p == null) return fail("信息不存在");
        if (!user.uid.equals(p.personId)) return fail("只能修改自己发布的信息");
        String content = str(req, "publisherContent");
        if (empty(content)) return fail("请输入信息内容");
        p.publisherContent = content;
        if (req.has("publisherInfoUrl")) p.publisherInfoUrl = str(req, "publisherInfoUrl");
        p.publisherPicture = store(uploads);
        return ok("修改成功");
    }

    private JsonObject mineNeedDelete(JsonObject req) {
        String id = str(req, "deleteId");
        if ("2".equals(str(req, "deleteType"))) {
            return news.removeIf(n -> n.informationID.equals(id)) ? ok("删除成功") : fail("资讯不存在");
        }
        if (!posts.removeIf(p -> p.publisherId.equals(id))) return fail("信息不存在");
        Set<String> gone = new HashSet<>();
        for (Comment c : comments) if (c.publisherId.equals(id)) gone.add(c.cmtRecordId);
        comments.removeIf(c -> gone.contains(c.cmtRecordId));
        replies.removeIf(r -> gone.contains(r.cmtRecordId));
        collections.removeIf(m -> m.publisherId.equals(id));
        likes.removeIf(m -> m.publisherId.equals(id));
        return ok("删除成功");
    }

    /** Copies the uploaded pictures into the stand-in's own folder; answers their URLs in order. */
    private List<String> store(List<Upload> uploads) {
        List<String> urls = new ArrayList<>();
        try {
            if (uploadDir == null) {
                uploadDir = Files.createTempDirectory("standin-files").toFile();
                uploadDir.deleteOnExit();
            }
            for (Upload u : uploads) {
                String name = new File(u.fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                while (files.containsKey(name) || ServerState.class.getResource("files/" + name) != null) {
                    name = (++counter) + "_" + name;
                }
                File target = new File(uploadDir, name);
                Files.copy(u.file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                target.deleteOnExit();
                files.put(name, target);
                urls.add(filesBase + name);
            }
        } catch (IOException e) {
            throw new IllegalStateException("upload not stored", e);
        }
        return urls;
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    /** One post in the shape of MianReleaseBean.PublisherList (also NearBean, ReleaseInfo). */
    private JsonObject postJson(Post p) {
        User person = userOf(p.personId);
        Category c = categoryOf(p.firstClassifyId);
        int zan = 0;
        for (Mark m : likes) if (m.publisherId.equals(p.publisherId)) zan++;
        JsonObject j = obj("publisherId", p.publisherId, "publisherIcon", iconOf(person),
                "publisherName", empty(p.promulgator) ? nameOf(person) : p.promulgator,
                "publisherPhone", p.publisherPhone, "publisherTeyp", c == null ? "" : c.firstClassifyTitle,
                "isTop", p.isTop, "publisherContent", p.publisherContent, "publisherTime", p.publisherTime,
                "publisherAddress", p.publisherAddress, "totalBrowsing", "" + p.totalBrowsing, "totalZan", "" + zan,
                "publisherInfoUrl", p.publisherInfoUrl, "personId", p.personId,
                "publisherLat", p.latitude == null ? null : "" + p.latitude,
                "publisherLng", p.longitude == null ? null : "" + p.longitude);
        j.add("publisherPicture", strings(p.publisherPicture));
        return j;
    }

    /** Puts one page of list (nowPage from the request, from 1) and totalPage (at least 1) into o. */
    private static <T> void page(JsonObject o, String key, List<T> list, JsonObject req, Function<T, JsonObject> toJson) {
        int total = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int nowPage = 1;
        try {
            nowPage = Math.max(1, Integer.parseInt(str(req, "nowPage")));
        } catch (RuntimeException ignored) {
        }
        int from = Math.min(list.size(), (nowPage - 1) * PAGE_SIZE);
        o.addProperty("totalPage", total);
        o.add(key, array(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)), toJson));
    }

    /** Newest first by the time text; among equal times the later-added item first. */
    private static <T> List<T> newestFirst(List<T> list, Function<T, String> time) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        copy.sort(Comparator.comparing(time).reversed());
        return copy;
    }

    private List<Reply> repliesOf(String cmtRecordId) {
        List<Reply> list = new ArrayList<>();
        for (Reply r : newestFirst(replies, r -> r.commentTime)) if (r.cmtRecordId.equals(cmtRecordId)) list.add(r);
        return list;
    }

    private User userOf(String uid) {
        if (empty(uid)) return null;
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    private Post postOf(String id) {
        for (Post p : posts) if (p.publisherId.equals(id)) return p;
        return null;
    }

    private Comment commentOf(String id) {
        for (Comment c : comments) if (c.cmtRecordId.equals(id)) return c;
        return null;
    }

    private News newsOf(String id) {
        for (News n : news) if (n.informationID.equals(id)) return n;
        return null;
    }

    private City cityOf(String id) {
        for (City c : cities) if (c.cityId.equals(id)) return c;
        return null;
    }

    private Category categoryOf(String id) {
        for (Category c : categories) if (c.firstClassifyId.equals(id)) return c;
        return null;
    }

    private static boolean hasMark(List<Mark> marks, String uid, String publisherId) {
        for (Mark m : marks) if (m.uid.equals(uid) && m.publisherId.equals(publisherId)) return true;
        return false;
    }

    private boolean isFollowing(String uid, String personId) {
        for (Follow f : follows) if (f.uid.equals(uid) && f.personId.equals(personId)) return true;
        return false;
    }

    private static String nameOf(User u) {
        return u == null ? "" : u.userName;
    }

    private static String iconOf(User u) {
        return u == null ? "" : u.icon;
    }

    static JsonObject ok(String note) {
        return obj("result", "0", "resultNote", note);
    }

    static JsonObject fail(String note) {
        return obj("result", "1", "resultNote", note);
    }

    /** An object from key, value pairs (String values; null values are left out when written). */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static <T> JsonArray array(List<T> list, Function<T, JsonObject> toJson) {
        JsonArray a = new JsonArray();
        for (T t : list) a.add(toJson.apply(t));
        return a;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        if (list != null) for (String s : list) a.add(s);
        return a;
    }

    /** A request value as text (numbers too); null when missing or JSON null. */
    private static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Empty, missing, or the text "null" that hand-built requests send for a missing value. */
    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key.trim());
    }

    private static Double num(String s) {
        try {
            return empty(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double meters(double lat1, double lng1, Double lat2, Double lng2) {
        if (lat2 == null || lng2 == null) return Double.MAX_VALUE;
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static String distance(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
