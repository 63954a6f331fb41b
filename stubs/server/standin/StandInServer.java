/*
 * Runs an in-memory imitation of the app's HTTP backend and its file bucket. The constructor
 * registers every api route; start seeds the channels and posts and then binds the loopback port.
 * handle serves one request at a time under the object's lock. It tries /oss/ keys first, then
 * /post/<id> HTML pages, then the first registered route whose method and /api/ pattern both
 * match, recording the request's fields before the handler runs. Handlers read fields through Req,
 * check the DL-Sign header with sign or secretOnly, and find the caller from the DL-Token header.
 * A Refused exception becomes its code and msg, and any other exception becomes a generic 400
 * reply; every api reply is sent with HTTP status 200. The public accessors read the same maps and
 * lists under the same lock, and stop needs start to have run first.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (every api/... endpoint that app.api.ApiService calls) and for
 * the OSS bucket the app uploads to (PUT and GET /oss/key). JDK HttpServer and Gson on 127.0.0.1,
 * a free port, all state in memory; channels and posts are seeded from stubs/server/posts.json.
 * Replies are {code, msg, data}: 200 ok, 401 token invalid, 400 refused (msg is shown to the user).
 * DL-Sign must be md5(secret + the signed fields with a value, sorted, as k=v joined by &), or the
 * secret itself where the client signs no field.
 */
public class StandInServer {
    private static final int OK = 200, REFUSED = 400, TOKEN_INVALID = 401, FEED_PAGE = 5;
    private static final String[] GENDERS = {"保密", "男", "女"};
    private static final String[] SIGNS = {"保密", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座"};
    /** name, desc, action, score, cash, times a day (daily tasks only) */
    private static final Object[][] NEWBIE = {
            {"完善信息", "设置头像、昵称和城市", "profile", 0, 1f},
            {"绑定手机", "绑定手机号，账号更安全", "phone", 100, 0f},
            {"绑定微信", "绑定微信，提现更方便", "weixin", 100, 0f},
            {"输入邀请码", "填写好友的邀请码", "invite_code", 100, 0f},
            {"邀请好友", "每邀请一位好友得现金", "invite", 0, 2f}};
    private static final Object[][] DAILY = {
            {"阅读资讯", "每读一篇新资讯", "read", 10, 0f, 5},
            {"分享文章", "每分享一篇文章", "share", 20, 0f, 3}};

    private final String secret;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final List<Route> routes = new ArrayList<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> guests = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> oss = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final List<JsonObject> tags = new ArrayList<>(), posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Binding> bindings = new ArrayList<>();
    private HttpServer http;
    private String base;
    private PrivateKey authKey;
    private int nextId = 1;

    public StandInServer(String secret) {
        this.secret = secret;
        routes();
    }

    /** Starts on a free port and returns the base URL, e.g. http://127.0.0.1:40123 */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        seed();
        http.createContext("/", this::handle);
        http.start();
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Fields (query and body) of every request received on an api path, e.g. "api/User/feedback". */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.<JsonObject>emptyList()));
    }

    /** Bytes stored under an OSS key, or null. */
    public synchronized byte[] stored(String key) {
        return oss.get(key);
    }

    /** Adds a post written as in posts.json (its id is given here), the newest of its tags; returns the id. */
    public synchronized int addPost(String json) {
        JsonObject p = gson.fromJson(json, JsonObject.class);
        p.addProperty("id", nextId++);
        posts.add(linked(p));
        return p.get("id").getAsInt();
    }

    /** The base URL start returned. */
    public String base() {
        return base;
    }

    /** Sends the user with this phone a new unread message that opens the scheme. */
    public synchronized void sendMessage(String phone, String title, String scheme) {
        message(byMobile(phone), title, title, scheme);
    }

    private void routes() {
        on("GET", "Open/option", r -> {
            String device = r.f("deviceCode");
            r.sign("deviceCode", device);
            User u = users.get(guests.getOrDefault(device, 0));
            if (u == null || u.token_status == 10) {
                u = guest("device " + device);
                guests.put(device, u.id);
            }
            return option(tokens.containsKey(u.access_token) ? u : issue(u));
        });
        on("GET", "Open/login", r -> {
            r.sign("mobile", r.f("mobile"), "user_pass", r.f("user_pass"));
            User u = byMobile(r.f("mobile"));
            if (u == null || !u.pass.equals(r.f("user_pass"))) throw new Refused("手机号或密码错误");
            return issue(u);
        });
        on("PUT", "Open/logout", r -> {
            r.secretOnly();
            tokens.remove(r.token());
            return issue(guest("logout"));
        });
        on("GET", "Open/verificationCode", r -> {
            String mobile = r.f("mobile");
            r.sign("mobile", mobile);
            if (!mobile.matches("1\\d{10}")) throw new Refused("手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            log("SMS code for " + mobile + ": " + code);
            return null;
        });
        on("GET", "Open/check", r -> {
            r.sign("mobile", r.f("mobile"));
            return map("check_status", byMobile(r.f("mobile")) == null ? 0 : 1);
        });
        on("PUT", "Open/register", r -> {
            String mobile = r.f("mobile"), pass = r.f("user_pass");
            r.sign("mobile", mobile, "user_pass", pass, "verificationCode", r.f("verificationCode"));
            r.code(mobile);
            User me = r.userOrNull(), owner = byMobile(mobile);
            if (pass.isEmpty()) {
                // a signed-in third-party user whose phone is already an account joins that account
                if (owner == null || me == null || me.token_status != 10 || !me.mobile.isEmpty()) {
                    return option(me);
                }
                for (Binding b : bindings) if (b.user_id.equals("" + me.id)) b.user_id = "" + owner.id;
                smsCodes.remove(mobile);
                return option(issue(owner));
            }
            if (owner != null) throw new Refused("该手机号已注册");
            User u = me != null && me.mobile.isEmpty() ? me : guest("register");
            u.mobile = u.user_login = mobile;
            u.pass = pass;
            u.token_status = 10;
            smsCodes.remove(mobile);
            once(u, 1);
            return option(issue(u));
        });
        on("PUT", "Open/resetPassword", r -> {
            String mobile = r.f("mobile"), pass = r.f("user_pass");
            r.sign("mobile", mobile, "user_pass", pass, "verificationCode", r.f("verificationCode"));
            r.code(mobile);
            User owner = byMobile(mobile);
            if (owner == null) throw new Refused("该手机号未注册");
            if (pass.isEmpty()) return map("access_token", r.token(), "token_status", 5);
            owner.pass = pass;
            tokens.values().removeAll(Collections.singleton(owner.id));
            smsCodes.remove(mobile);
            User g = issue(guest("password reset"));
            return map("access_token", g.access_token, "token_status", g.token_status);
        });
        on("PUT", "Open/thirdLogin", r -> {
            String platform = r.f("platform"), openid = r.f("openid");
            r.sign("platform", platform, "app_id", r.f("app_id"), "openid", openid, "union_id", r.f("union_id"),
                    "third_party", r.f("third_party"), "nickname", r.f("nickname"), "response", r.f("response"));
            if (openid.isEmpty()) throw new Refused("授权失败");
            User me = r.userOrNull();
            Binding found = null;
            for (Binding b : bindings) if (b.app_platform.equals(platform) && b.openid.equals(openid)) found = b;
            if (found != null) {
                User owner = users.get(Integer.parseInt(found.user_id));
                if (me != null && me.token_status == 10 && me != owner) throw new Refused("该账号已绑定其他用户");
                return option(issue(owner));
            }
            User u = me != null ? me : guest("third-party login");
            if (u.token_status != 10) {
                u.user_nickname = r.f("nickname");
                u.avatar = r.f("avatar");
                u.token_status = 10;
            }
            Binding b = new Binding();
            b.id = "" + nextId++;
            b.user_id = "" + u.id;
            b.app_platform = platform;
            b.app_id = r.f("app_id");
            b.nickname = r.f("nickname");
            b.avatar = r.f("avatar");
            b.create_time = now();
            b.openid = openid;
            bindings.add(b);
            if ("weixin".equals(platform)) once(u, 2);
            return option(issue(u));
        });
        on("PUT", "Open/thirdPartyUnbind", r -> {
            r.sign("id", r.f("id"));
            User me = r.user();
            List<Binding> mine = bindingsOf(me);
            for (Binding b : mine) {
                if (!b.id.equals(r.f("id"))) continue;
                if (me.mobile.isEmpty() && mine.size() == 1) throw new Refused("请先绑定手机，再解绑");
                bindings.remove(b);
                return null;
            }
            throw new Refused("绑定不存在");
        });
        on("GET", "Open/alert", r -> {
            r.secretOnly();
            User me = r.userOrNull();
            boolean alert = me != null && !me.done.contains("alert");
            if (alert) me.done.add("alert");
            return map("alertImg", base + "/oss/seed/alert.png", "isAlert", alert);
        });
        on("GET", "User/task/(\\w+)", r -> {
            r.secretOnly();
            User me = r.self();
            List<Object> newbie = new ArrayList<>(), daily = new ArrayList<>();
            for (Object[] t : NEWBIE) if (!me.done.contains(t[0]) || t[2].equals("invite")) newbie.add(task(t, 0, 1));
            for (Object[] t : DAILY) daily.add(task(t, today(me, (String) t[0]), (Integer) t[5]));
            return map("newbie", newbie, "daily", daily);
        });
        on("GET", "User/inviteList/(\\w+)", r -> {
            r.secretOnly();
            User me = r.self();
            float cash = 0;
            for (Map<String, Object> i : me.invites) cash += (Float) i.get("cash");
            return map("number", me.invites.size(), "cash", cash, "inviteList", me.invites);
        });
        on("GET", "User/incomeList/(\\w+)", r -> {
            r.secretOnly();
            User me = r.self();
            String yesterday = day(-1);
            int scoreYesterday = 0;
            for (Map<String, Object> s : me.scoreList) {
                if (((String) s.get("create_time")).startsWith(yesterday)) scoreYesterday += (Integer) s.get("score");
            }
            return map("balance", me.cash, "cash_total", me.cash_total, "score_total", me.score_total,
                    "score_yesterday", scoreYesterday, "score_cash_yesterday", scoreYesterday / 1000f,
                    "score", me.score, "scoreList", me.scoreList, "balanceList", me.balanceList);
        });
        on("POST", "User/inputInviteCode", r -> {
            String code = r.f("invite_code");
            r.sign("invite_code", code);
            User me = r.user();
            if (me.done.contains(NEWBIE[3][0])) throw new Refused("已填写过邀请码");
            User inviter = null;
            for (User u : users.values()) if (u.invite_code.equalsIgnoreCase(code)) inviter = u;
            if (inviter == null) throw new Refused("邀请码不存在");
            if (inviter == me) throw new Refused("不能填写自己的邀请码");
            reward(inviter, NEWBIE[4]);
            inviter.invites.add(0, map("mobile", me.mobile.isEmpty() ? me.user_nickname
                    : me.mobile.substring(0, 3) + "****" + me.mobile.substring(7), "cash", NEWBIE[4][4], "inviteTime", now()));
            return once(me, 3);
        });
        on("GET", "User/oauth/(\\w+)", r -> {
            r.sign("user_id", r.p(1));
            return bindingsOf(r.self());
        });
        on("GET", "User/message/(\\w+)", r -> {
            r.sign("page", r.f("page"), "limit", r.f("limit"));
            User me = r.self();
            int unread = 0;
            for (Message m : me.messages) if (m.status != 10) unread++;
            Map<String, Object> page = page(me.messages, r.i("page"), r.i("limit"));
            page.put("newMessage", unread);
            return page;
        });
        on("PUT", "User/messageRead/(\\w+)", r -> {
            String id = r.f("id");
            r.sign("id", id);
            boolean found = false;
            for (Message m : r.self().messages) {
                if (id.equals("-1") || id.equals("" + m.id)) {
                    found = true;
                    if (m.status != 10) m.read_time = now();
                    m.status = 10;
                }
            }
            if (!found) throw new Refused("消息不存在");
            return null;
        });
        on("GET", "User/favorite/(\\w+)", r -> {
            r.sign("page", r.f("page"), "limit", r.f("limit"));
            User me = r.self();
            List<JsonObject> rows = new ArrayList<>();
            for (int id : me.favs) rows.add(0, row(post("" + id), me));
            return page(rows, r.i("page"), r.i("limit"));
        });
        on("GET", "User/share/(\\w+)", r -> {
            r.sign("share_type", r.f("share_type"));
            User me = r.self();
            if (!"invite".equals(r.f("share_type"))) throw new Refused("不支持的分享类型");
            return map("share_url", base + "/invite?invite_code=" + me.invite_code, "icon_url", base + "/oss/seed/icon.png",
                    "title", "邀请你一起看资讯赚现金", "description", "填写我的邀请码 " + me.invite_code + "，新人领奖励");
        });
        on("POST", "User/shareSuccess", r -> {
            r.sign("timestamp", r.f("timestamp"), "user_id", r.f("user_id"), "signMd5", r.f("md5"),
                    "platform", r.f("platform"), "more", r.f("more"), "post_id", r.f("post_id"));
            User me = r.user();
            JsonObject post = post(r.f("post_id"));
            return daily(me, me.shared.add(post.get("id").getAsInt()), DAILY[1]);
        });
        on("POST", "User/readNews", r -> {
            r.sign("timestamp", r.f("timestamp"), "post_id", r.f("post_id"), "signMd5", r.f("md5"), "url", r.f("url"));
            User me = r.user();
            JsonObject post = post(r.f("post_id"));
            return daily(me, me.read.add(post.get("id").getAsInt()), DAILY[0]);
        });
        on("GET", "User/privateCert/(\\w+)", r -> {
            r.secretOnly();
            User me = r.self();
            if (authKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                authKey = generator.generateKeyPair().getPrivate();
            }
            // the Alipay auth request for this user, signed here: the app passes it on as it is
            Map<String, String> params = AuthUtils.buildParams("", "", System.currentTimeMillis() + "" + me.id, true);
            return AuthUtils.buildQuery(params) + "&" + AuthUtils.sign(params, authKey, true);
        });
        on("PUT", "User/realName/(\\w+)", r -> {
            String name = r.f("real_name"), card = r.f("cardid");
            r.sign("real_name", name, "cardid", card);
            User me = r.self();
            if (name.isEmpty() || !card.matches("\\d{17}[\\dXx]")) throw new Refused("请填写正确的姓名和身份证号");
            me.real_name = name;
            me.cardid = card;
            return me.done.add("realName") ? earn(me, "实名认证", 50, 0) : earn(me, "", 0, 0);
        });
        on("POST", "User/feedback", r -> {
            r.sign("content", r.f("content"), "contact", r.f("contact"), "contact_type", r.f("contact_type"));
            r.user();
            if (r.f("content").isEmpty()) throw new Refused("请填写反馈内容");
            return null;
        });
        on("GET", "User/(\\w+)", r -> {
            r.secretOnly();
            return r.self();
        });
        on("PUT", "User/(\\w+)", r -> {
            r.sign("avatar", r.f("avatar"), "user_nickname", r.f("user_nickname"), "user_city", r.f("user_city"),
                    "gender", r.f("gender"), "constellation", r.f("constellation"));
            User me = r.self();
            me.avatar = r.f("avatar");
            me.user_nickname = r.f("user_nickname");
            me.user_city = r.f("user_city");
            me.gender = r.i("gender");
            me.gender_text = me.gender >= 0 && me.gender < GENDERS.length ? GENDERS[me.gender] : "";
            me.constellation = r.i("constellation");
            me.constellation_text = me.constellation >= 0 && me.constellation < SIGNS.length ? SIGNS[me.constellation] : "";
            me.update_time = now();
            boolean complete = !me.avatar.isEmpty() && !me.user_nickname.isEmpty() && !me.user_city.isEmpty();
            return complete ? once(me, 0) : earn(me, "", 0, 0);
        });
        on("GET", "Aliyun/OSSToken", r -> {
            r.sign("userId", r.f("userId"));
            r.user();
            return map("OSSDomain", base + "/oss", "Credentials", map("AccessKeyId", "STS." + hex(8),
                    "AccessKeySecret", hex(16), "SecurityToken", hex(32)));
        });
        on("GET", "Post", r -> {
            String page = r.f("page");
            r.sign("tagId", r.f("tagId"), "page", page.equals("0") ? "" : page);
            User me = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : posts) {
                if (Arrays.asList(str(p, "tag_ids").split(",")).contains(r.f("tagId"))) list.add(p);
            }
            // chunks of FEED_PAGE from the oldest are pages 2, 3, ...: "0" asks for the newest,
            // and a load-more past the oldest asks for page 1, which is empty
            int pages = (list.size() + FEED_PAGE - 1) / FEED_PAGE, p = r.i("page") <= 0 ? pages + 1 : r.i("page");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = (p - 2) * FEED_PAGE; p >= 2 && i < Math.min(list.size(), (p - 1) * FEED_PAGE); i++) {
                rows.add(0, row(list.get(i), me));
            }
            return map("rows", rows, "total_pages", pages, "page", p, "total", list.size());
        });
        on("POST", "Post/favorite", r -> {
            r.sign("id", r.f("id"), "cancle", r.f("cancle"));
            User me = r.user();
            Integer id = post(r.f("id")).get("id").getAsInt();
            me.favs.remove(id);
            if (r.i("cancle") == 0) me.favs.add(id);
            return earn(me, "", 0, 0);
        });
        on("POST", "Post/praise", r -> {
            r.sign("id", r.f("id"), "comment_id", r.f("comment_id"), "cancle", r.f("cancle"));
            User me = r.user();
            for (Comment c : comments) {
                if (!r.f("comment_id").equals("" + c.id)) continue;
                if (r.i("cancle") == 0) c.praisedBy.add(me.id);
                else c.praisedBy.remove(me.id);
                return null;
            }
            throw new Refused("评论不存在");
        });
        on("POST", "Post/comment", r -> {
            r.sign("id", r.f("id"), "content", r.f("content"), "user_id", r.f("user_id"), "comment_type", r.f("comment_type"));
            Comment c = new Comment();
            c.user = r.user();
            c.post = post(r.f("id")).get("id").getAsInt();
            c.content = r.f("content").trim();
            if (c.content.isEmpty()) throw new Refused("请输入评论内容");
            c.id = nextId++;
            c.time = now();
            comments.add(0, c);
            return null;
        });
        on("GET", "Post/comments", r -> {
            r.sign("id", r.f("id"), "page", r.f("page"), "limit", r.f("limit"));
            User me = r.user();
            List<Object> rows = new ArrayList<>();
            for (Comment c : comments) {
                if (!r.f("id").equals("" + c.post)) continue;
                rows.add(map("id", c.id, "create_time", c.time, "praise", "" + c.praisedBy.size(),
                        "isPraise", c.praisedBy.contains(me.id) ? 1 : 0, "content", c.content,
                        "user", map("user_nickname", c.user.user_nickname, "avatar", c.user.avatar)));
            }
            return page(rows, r.i("page"), r.i("limit"));
        });
        on("POST", "Post/copyrightReport", r -> {
            r.sign("id", r.f("id"));
            r.user();
            post(r.f("id"));
            return null;
        });
        on("POST", "Post/read", r -> {
            r.sign("tag_id", r.f("tag_id"), "second", r.f("second"));
            r.user().readSeconds.merge(r.f("tag_id"), r.i("second"), Integer::sum);
            return null;
        });
        on("GET", "Status", r -> {
            r.sign("page", r.f("page"));
            User me = r.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : posts) if (p.has("user_id") && p.get("user_id").getAsInt() == me.id) mine.add(0, row(p, me));
            return page(mine, r.i("page"), 10);
        });
        on("POST", "Status", r -> {
            String content = r.f("content"), pics = r.f("pics");
            r.sign("content", content, "pics", pics);
            User me = r.user();
            if (content.isEmpty() && pics.isEmpty()) throw new Refused("请输入内容或选择图片");
            JsonObject p = new JsonObject();
            p.addProperty("id", nextId++);
            p.addProperty("user_id", me.id);
            p.addProperty("post_type", 20);
            p.addProperty("content", content);
            p.addProperty("create_time", now());
            p.add("more", gson.toJsonTree(map("images", images(pics.isEmpty() ? new String[0] : pics.split(",")),
                    "onick", me.user_nickname, "avatar", me.avatar)));
            p.add("platform", gson.toJsonTree(map("platform_name", "用户发布")));
            posts.add(linked(p));
            return null;
        });
        on("DELETE", "Status/(\\w+)", r -> {
            r.sign("id", r.f("post_id"));
            User me = r.self();
            JsonObject p = post(r.f("post_id"));
            if (!p.has("user_id") || p.get("user_id").getAsInt() != me.id) throw new Refused("只能删除自己的发布");
            posts.remove(p);
            Integer id = p.get("id").getAsInt();
            for (User u : users.values()) u.favs.remove(id);
            return null;
        });
        on("GET", "Tag/(\\w+)", r -> {
            r.secretOnly();
            User me = r.self();
            List<Object> list = new ArrayList<>();
            List<JsonObject> ordered = new ArrayList<>(tags);
            if (me.tagIds != null) ordered.sort(Comparator.comparingInt(t -> me.tagIds.contains(str(t, "id")) ? me.tagIds.indexOf(str(t, "id")) : me.tagIds.size()));
            for (JsonObject t : ordered) {
                boolean selected = me.tagIds == null || me.tagIds.contains(str(t, "id"));
                list.add(map("id", t.get("id").getAsInt(), "tag_name", str(t, "tag_name"), "selected", selected ? 1 : 0));
            }
            return list;
        });
        on("PUT", "Tag/(\\w+)", r -> {
            r.sign("tag_ids", r.f("tag_ids"));
            User me = r.self();
            Set<String> known = new HashSet<>();
            for (JsonObject t : tags) known.add(str(t, "id"));
            List<String> ids = Arrays.asList(r.f("tag_ids").split(","));
            if (!known.containsAll(ids)) throw new Refused("频道不存在");
            me.tagIds = ids;
            return null;
        });
    }

    // ---- HTTP

    private interface Handler {
        Object on(Req r) throws Exception;
    }

    private static class Route {
        String method;
        Pattern path;
        Handler handler;
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(String msg) {
            this(REFUSED, msg);
        }

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void on(String method, String path, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.path = Pattern.compile("/api/" + path);
        route.handler = handler;
        routes.add(route);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        // the OSS SDK puts to "//key" on an IP host, which URI would read as an authority
        String path = URI.create(ex.getRequestURI().toString().replaceFirst("^//+", "/")).getPath(), method = ex.getRequestMethod();
        byte[] in = read(ex.getRequestBody());
        if (path.startsWith("/oss/")) {
            String key = path.substring(5);
            // The PUT body is stored under the key whatever the query string or authorization
            // header holds. OSS is different: it checks the request signature, and it treats a PUT
            // carrying partNumber and uploadId as one part of a multipart upload rather than the
            // whole object.
            if (method.equals("PUT")) {
                oss.put(key, in);
                ex.getResponseHeaders().add("ETag", "\"" + md5(in).toUpperCase() + "\"");
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                send(ex, oss.containsKey(key) ? 200 : 404, key.endsWith(".png") ? "image/png" : "application/octet-stream",
                        oss.containsKey(key) ? oss.get(key) : new byte[0]);
            }
            return;
        }
        if (path.startsWith("/post/")) {
            JsonObject p = null;
            for (JsonObject candidate : posts) if (("/post/" + str(candidate, "id")).equals(path)) p = candidate;
            String title = p == null ? "" : str(p, "title").isEmpty() ? str(p, "content") : str(p, "title");
            send(ex, p == null ? 404 : 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>"
                    + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3><p>"
                    + escape(p == null ? "" : str(p, "content")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!route.method.equals(method) || !m.matches()) continue;
            JsonObject reply = new JsonObject();
            try {
                Req r = new Req(ex, m, in);
                received.computeIfAbsent(path.substring(1).replaceAll("/\\d+$", ""), k -> new ArrayList<>()).add(r.fields);
                reply.add("data", gson.toJsonTree(route.handler.on(r)));
                reply.addProperty("code", OK);
                reply.addProperty("msg", "ok");
            } catch (Refused e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            } catch (Exception e) {
                log(method + " " + path + " failed: " + e);
                reply.addProperty("code", REFUSED);
                reply.addProperty("msg", "请求参数错误");
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** One request: its query and JSON body fields, the path match, and the token and sign checks. */
    private class Req {
        final HttpExchange ex;
        final Matcher path;
        final JsonObject fields = new JsonObject();

        Req(HttpExchange ex, Matcher path, byte[] body) throws IOException {
            this.ex = ex;
            this.path = path;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            if (body.length > 0) {
                for (Map.Entry<String, JsonElement> e : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class).entrySet()) {
                    fields.add(e.getKey(), e.getValue());
                }
            }
        }

        String f(String name) {
            return str(fields, name);
        }

        int i(String name) {
            return f(name).isEmpty() ? 0 : Integer.parseInt(f(name));
        }

        String p(int group) {
            return path.group(group);
        }

        String token() {
            String token = ex.getRequestHeaders().getFirst("DL-Token");
            return token == null ? "" : token;
        }

        void sign(String... kv) {
            TreeMap<String, String> signed = new TreeMap<>();
            for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].isEmpty()) signed.put(kv[i], kv[i + 1]);
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : signed.entrySet()) {
                text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            check(md5((secret + text).getBytes(StandardCharsets.UTF_8)));
        }

        /** The SMS code sent with the request must be the last one sent to the phone. */
        void code(String mobile) {
            if (f("verificationCode").isEmpty() || !f("verificationCode").equals(smsCodes.get(mobile))) {
                throw new Refused("验证码错误");
            }
        }

        void secretOnly() {
            check(secret);
        }

        private void check(String expected) {
            if (!expected.equals(ex.getRequestHeaders().getFirst("DL-Sign"))) throw new Refused("签名错误");
        }

        User userOrNull() {
            Integer id = tokens.get(token());
            return id == null ? null : users.get(id);
        }

        User user() {
            User u = userOrNull();
            if (u == null) throw new Refused(TOKEN_INVALID, "登录已失效");
            return u;
        }

        /** The caller, who must be the user named by the path. */
        User self() {
            User u = user();
            if (!p(1).equals("" + u.id)) throw new Refused("无权访问");
            return u;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- state

    /** A user as the app's UserModel reads it; transient fields are the server's own. */
    private static class User {
        int id, token_status = 5, user_type = 1, gender, score, score_total, user_status = 1, constellation;
        float cash_total;
        String gender_text = "保密", constellation_text = "保密", access_token = "", balance = "0.00", user_login = "",
                user_nickname, user_email = "", avatar = "", last_login_time = "", create_time, update_time = "",
                invite_code, user_city = "", mobile = "", real_name = "", cardid = "";
        transient String pass = "";
        transient float cash;
        transient List<String> tagIds;
        transient Set<String> done = new HashSet<>();
        transient Set<Integer> read = new HashSet<>(), shared = new HashSet<>();
        transient List<Integer> favs = new ArrayList<>();
        transient List<Message> messages = new ArrayList<>();
        transient List<Map<String, Object>> scoreList = new ArrayList<>(), balanceList = new ArrayList<>(),
                invites = new ArrayList<>();
        transient Map<String, Integer> readSeconds = new HashMap<>();
    }

    private static class Message {
        int id, message_type = 1, status;
        String create_time, title, content, read_time = "", scheme;
    }

    private static class Comment {
        int id, post;
        String time, content;
        User user;
        Set<Integer> praisedBy = new HashSet<>();
    }

    private static class Binding {
        String id, user_id, app_platform, app_id, nickname, avatar, create_time;
        transient String openid;
    }

    private User guest(String why) {
        User u = new User();
        u.id = nextId++;
        u.user_nickname = "游客" + u.id;
        u.invite_code = Integer.toString(u.id * 7919 + 46656, 36).toUpperCase();
        u.create_time = now();
        users.put(u.id, u);
        log("new guest " + u.id + " (" + why + ")");
        String first = posts.isEmpty() ? "" : base + "/post/" + str(posts.get(posts.size() - 1), "id");
        message(u, "欢迎加入", "看资讯、做任务，赚积分和现金。", first);
        message(u, "新手任务", "完善信息、绑定手机即可领取新手奖励。", first);
        return u;
    }

    private void message(User u, String title, String content, String scheme) {
        Message m = new Message();
        m.id = nextId++;
        m.create_time = now();
        m.title = title;
        m.content = content;
        m.scheme = scheme;
        u.messages.add(0, m);
    }

    private User issue(User u) {
        u.access_token = hex(16);
        u.last_login_time = now();
        tokens.put(u.access_token, u.id);
        return u;
    }

    private Map<String, Object> option(User u) {
        return map("token_status", u == null ? 5 : u.token_status, "user", u,
                "access_token", u == null ? "" : u.access_token);
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        return null;
    }

    private List<Binding> bindingsOf(User u) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : bindings) if (b.user_id.equals("" + u.id)) list.add(b);
        return list;
    }

    private JsonObject post(String id) {
        for (JsonObject p : posts) if (str(p, "id").equals(id)) return p;
        throw new Refused("内容不存在");
    }

    /** A post as one reader sees it. */
    private JsonObject row(JsonObject post, User reader) {
        JsonObject row = post.deepCopy();
        row.addProperty("isFavorite", reader.favs.contains(post.get("id").getAsInt()) ? 1 : 0);
        return row;
    }

    private JsonObject linked(JsonObject post) {
        post.addProperty("share_url", base + "/post/" + str(post, "id"));
        post.addProperty("origin_url", base + "/post/" + str(post, "id") + "?origin");
        return post;
    }

    private Map<String, Object> page(List<?> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        List<?> rows = limit <= 0 || from >= all.size() ? Collections.emptyList()
                : all.subList(from, Math.min(all.size(), from + limit));
        return map("rows", new ArrayList<>(rows), "total", all.size(), "page", page,
                "total_pages", limit <= 0 ? 0 : (all.size() + limit - 1) / limit);
    }

    /** Image entries for uploaded or seeded keys (or full URLs), with the stored image's size. */
    private List<Object> images(String[] keys) throws IOException {
        List<Object> list = new ArrayList<>();
        for (String key : keys) {
            String url = key.startsWith("http") ? key : base + "/oss/" + key;
            byte[] bytes = oss.get(url.substring(url.indexOf("/oss/") + 5));
            BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            list.add(map("url", url, "orj480", map("url", url), "large", map("url", url, "geo",
                    map("width", image == null ? 0 : image.getWidth(), "height", image == null ? 0 : image.getHeight()))));
        }
        return list;
    }

    // ---- rewards

    private Map<String, Object> earn(User u, String action, int score, float cash) {
        if (score > 0) {
            u.score += score;
            u.score_total += score;
            u.scoreList.add(0, map("action", action, "score", score, "create_time", now()));
        }
        if (cash > 0) {
            u.cash += cash;
            u.cash_total += cash;
            u.balance = String.format("%.2f", u.cash);
            u.balanceList.add(0, map("description", action, "change", cash, "create_time", now(), "remark", ""));
        }
        return map("score", score, "cash", cash);
    }

    private Map<String, Object> reward(User u, Object[] task) {
        return earn(u, (String) task[0], (Integer) task[3], (Float) task[4]);
    }

    /** A newbie task's reward, the first time only. */
    private Map<String, Object> once(User u, int task) {
        return u.done.add((String) NEWBIE[task][0]) ? reward(u, NEWBIE[task]) : earn(u, "", 0, 0);
    }

    /** A daily task's reward, for a post not counted before, up to its times a day. */
    private Map<String, Object> daily(User u, boolean newPost, Object[] task) {
        return newPost && today(u, (String) task[0]) < (Integer) task[5] ? reward(u, task) : earn(u, "", 0, 0);
    }

    private int today(User u, String action) {
        int n = 0;
        for (Map<String, Object> s : u.scoreList) {
            if (action.equals(s.get("action")) && ((String) s.get("create_time")).startsWith(day(0))) n++;
        }
        return n;
    }

    private Map<String, Object> task(Object[] t, int progress, int times) {
        return map("name", t[0], "desc", t[1], "action", t[2], "score", t[3], "cash", t[4],
                "reward_number", times, "progress", progress);
    }

    // ---- seed data and helpers

    /** Channels and posts from posts.json; the OSS keys they name get a generated PNG. */
    private void seed() throws IOException {
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File("stubs/server/posts.json")),
                StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, JsonObject.class);
        }
        for (JsonElement t : data.getAsJsonArray("tags")) tags.add(t.getAsJsonObject());
        oss.put("seed/alert.png", png("seed/alert.png"));
        oss.put("seed/icon.png", png("seed/icon.png"));
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject(), more = p.getAsJsonObject("more");
            nextId = Math.max(nextId, p.get("id").getAsInt() + 1);
            List<String> keys = new ArrayList<>();
            for (String field : new String[]{"banner_url", "avatar", "video_url"}) {
                if (more.has(field)) {
                    keys.add(str(more, field));
                    more.addProperty(field, base + "/oss/" + str(more, field));
                }
            }
            JsonArray images = more.has("images") ? more.getAsJsonArray("images") : new JsonArray();
            String[] imageKeys = new String[images.size()];
            for (int i = 0; i < imageKeys.length; i++) keys.add(imageKeys[i] = images.get(i).getAsString());
            for (String key : keys) if (key.endsWith(".png")) oss.put(key, png(key));
            more.add("images", gson.toJsonTree(images(imageKeys)));
            posts.add(linked(p));
        }
    }

    private static byte[] png(String key) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int color = key.hashCode() & 0xffffff;
        for (int x = 0; x < 320; x++) for (int y = 0; y < 180; y++) image.setRGB(x, y, color + y / 12);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String hex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) hex.append(String.format("%02x", random.nextInt(256)));
        return hex.toString();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }
}
