/*
 * Answers each request on one HttpServer context: handle merges the URL query and then the form
 * body into one parameter map, so a body value wins on a repeated key, records a copy tagged with
 * "_path" in received, and calls dispatch while holding the server's own lock, so handlers never
 * run at once over their plain HashMap state. dispatch picks a handler by the path with its
 * leading slashes removed and returns null for an unknown path, which is sent as a 404. A byte
 * array goes out as PNG, a Gson element as JSON, and a string as HTML when it starts with "<",
 * else as plain text. The public maps and volatile fields are read when a reply is built, so a
 * test can change them between requests without restarting. Accounts are keyed by lower-case name,
 * and useCode removes a sent SMS code from smsCodes only when the given code matches it.
 */
package com.obvifen.stubserver;

/*
 * Plain stand-in for the game maker's server, which cannot be had here: it answers the SDK's
 * form posts (api/*.php, ads/, floatwin/), the log upload (report_sdk.php) and the RealFace
 * comsdk/face_identity.php, and serves plain placeholder pictures (pictures/<name>.png) for the
 * picture settings, on 127.0.0.1 only, with all state in memory. The ticket is not checked.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class GameServer {

    /** A registered account; password is what the SDK sends (its MD5 of the typed password). */
    public static class Account {
        public String uid, auid, name, password, phone, guestPwd, realName = "", idCard = "";
        public int cm;              // 1 = real-name verified
        public boolean loggedIn;    // first_login is 1 until the first login reply
        long onlineSince;
    }

    /** An order; it stays unpaid unless a test sets paid. */
    public static class Order {
        public String order, uid, user, ac, couponId;
        public int money, payMoney; // cents
        public boolean paid;
    }

    // ---- settings a test can change ----
    /** content of api/get_game_config.php ("1" hides a string item, 0 shows an int item). */
    public final Map<String, Object> gameConfig = new ConcurrentHashMap<>();
    /** content of api/check_floatwin_status.php; floatwin_status 1 opens the float window. */
    public final Map<String, Object> floatConfig = new ConcurrentHashMap<>();
    /** pay_channel of api/android_pay_channel.php (0 = off). */
    public final Map<String, Object> payChannels = new ConcurrentHashMap<>();
    /** coupons offered at pay: {coupon_id, name, coupon_money, coupon_limit_money (yuan), close_time}. */
    public final JsonArray coupons = new JsonArray();
    public volatile boolean gameConfigRefused = false;  // get_game_config answers code 1, without content
    public volatile boolean registerNeedsPhone = false; // check_device 1010 instead of 1000
    public volatile int needBind = 0;                   // need_bind for accounts without a phone
    public volatile int realNameMode = 0;               // authenticate for unverified accounts: 0 none, 1 forced, 2 skippable
    public volatile boolean payNeedsRealName = false;   // charge_authenticate answers 2 for unverified accounts
    public volatile boolean idChecksum = true;          // check the ID number's last (check) character
    public volatile String tipTitle = "公告", tipContent = ""; // check_tip: empty content = no tip dialog
    public volatile int nextReport = 300;               // online_report next_report (s)
    public volatile int playLimitSeconds = 0;           // > 0: online_report answers 1001 after this long online
    public volatile String alipayPayType = "H5";        // alipay_charge pay_type: "H5" (local page) or "APP"
    public volatile int floatwinInterval = 300;         // check_floatwin_red floatwin_interval
    public volatile int floatwinModule = 0;             // check_floatwin_red floatwin_module: not 0 shows the red dot
    public volatile boolean redRainOn = false;          // red_envelope_api get_config has an activity
    public volatile int redRainDelay = 300;             // seconds from now to the next red rain
    public volatile int redRainConfigInterval = 60;     // get_config get_interval: seconds between config refreshes
    /** the carrier's side of one-click login: which phone number a carrier token stands for. */
    public final Map<String, String> carrierPhones = new ConcurrentHashMap<>();

    // ---- state ----
    public final Map<String, Account> accounts = new ConcurrentHashMap<>(); // by lower-case name
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();  // phone -> code
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** every request received, its parameters plus "_path". */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private final Map<String, Account> byUniqueId = new HashMap<>();
    private final Map<String, JsonObject> rainGains = new HashMap<>(); // activity_token -> gain
    private int nextUid = 10001, orderSeq, rainId;
    private long rainTime;

    private final int port;
    private final Random random = new SecureRandom();
    private HttpServer server;

    public GameServer(int port) {
        this.port = port;
        gameConfig.put("logo", "0");
        gameConfig.put("speed_register", "0");
        gameConfig.put("account_register", "0");
        gameConfig.put("account_register_bind_phone", 1);
        gameConfig.put("phone_speed_register", 0);
        gameConfig.put("jiyan_onkey_login", 1);
        gameConfig.put("right_age_logo_switch", 1);
        gameConfig.put("customer_center_switch", 1);
        gameConfig.put("customer_center_url", "");
        gameConfig.put("right_age_logo_url", "");
        gameConfig.put("right_age_logo_img", "");
        floatConfig.put("floatwin_status", 0);
        floatConfig.put("tips_status", "0");
        floatConfig.put("tips", "");
        floatConfig.put("floatwin_img", "");
        floatConfig.put("redpacket_img_switch", 0);
        floatConfig.put("redpacket_img", "");
        payChannels.put("weixin", 2);
        payChannels.put("zhifubao", 1);
        payChannels.put("yinlian", 1);
        payChannels.put("caifutong", 0);
        payChannels.put("shenzhoufu", 0);
    }

    public GameServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    /** The address of a plain placeholder picture this server serves, for the picture settings. */
    public String pictureUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/pictures/" + name + ".png";
    }

    public static void main(String[] args) throws IOException {
        GameServer s = new GameServer(Integer.parseInt(args[0])).start();
        System.out.println("[GameServer] listening on 127.0.0.1:" + s.getPort());
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Map<String, String> logged = new HashMap<>(p);
            logged.put("_path", path);
            received.add(logged);
            String host = ex.getRequestHeaders().getFirst("Host");
            Object reply;
            synchronized (this) {
                reply = dispatch(path, p, host == null ? "127.0.0.1:" + getPort() : host);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            } else if (reply instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) reply);
            } else if (reply instanceof JsonElement) {
                send(ex, 200, "application/json; charset=utf-8", reply.toString());
            } else {
                String type = ((String) reply).startsWith("<") ? "text/html" : "text/plain";
                send(ex, 200, type + "; charset=utf-8", (String) reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String path, Map<String, String> p, String host) throws IOException {
        if (path.matches("pictures/[\\w-]+\\.png")) return picture(path);
        switch (path) {
            case "ads/activate.php":
                return "success";
            case "api/check_floatwin_status.php":
                return obj("code", "1000", "content", tree(floatConfig));
            case "api/check_device.php":
                return obj("status_code", registerNeedsPhone ? 1010 : 1000);
            case "api/get_game_config.php":
                return gameConfigRefused ? fail(1, "游戏配置不存在") : obj("code", 0, "content", tree(gameConfig));
            case "api/user_center.php":
                return "register".equals(p.get("ac")) ? accountRegister(p) : login(p);
            case "api/phone_api.php":
                return phoneApi(p);
            case "api/user_register.php":
                return userRegister(p);
            case "api/register.php":
                return speedRegister(p);
            case "api/authenticate.php":
                return authenticate(p);
            case "api/charge_authenticate.php":
                return chargeAuthenticate(p);
            case "api/charge.php":
            case "api/qysdk_charge.php":
                return charge(p, host);
            case "api/get_coupon_list.php":
                return couponList(p);
            case "api/get_charge_status.php":
                return chargeStatus(p);
            case "api/check_tip.php":
                return tipContent.isEmpty() ? obj("code", 1, "data", new JsonObject())
                        : obj("code", 0, "data", obj("appellation", tipTitle, "content", tipContent));
            case "api/online_report.php":
                return onlineReport(p);
            case "api/check_floatwin_red.php":
                return obj("code", "1000", "content", obj("floatwin_interval", floatwinInterval, "floatwin_module", floatwinModule));
            case "api/check_floatwin_game.php":
                return obj("code", 0, "data", new JsonArray());
            case "api/android_pay_channel.php":
                return obj("code", "0", "pay_channel", tree(payChannels));
            case "floatwin/red_envelope_api.php":
                return redRain(p);
            case "api/statis_role.php":
            case "api/statistics.php":
            case "api/log.php":
            case "api/client_ini_switch.php":
            case "report_sdk.php":
                return obj("code", 0, "message", "ok");
            case "api.php": // carrier phone number: no carrier here
                return obj("code", 1, "message", "一键登录不可用");
            case "comsdk/face_identity.php":
                return faceIdentity(p);
            case "api/protocol/register_protocol.html":
            case "api/protocol/xw_reg_protocol.html":
                return html("用户协议", "这是测试服务器提供的用户协议页面。");
            case "pay/h5.php":
                return payPage(p);
            default:
                return null;
        }
    }

    // ---- accounts ----

    private JsonObject login(Map<String, String> p) {
        Account a = account(p.get("plat_user_name"));
        if (a == null) a = byPhone(p.get("plat_user_name"));
        if (a == null) return obj("code", 1, "msg_cn", "账号不存在");
        if (!a.password.equalsIgnoreCase(s(p, "password"))) return obj("code", 2, "msg_cn", "密码错误");
        return obj("code", 0, "message", loginMessage(a, true));
    }

    private JsonObject accountRegister(Map<String, String> p) {
        String name = s(p, "plat_user_name").trim(), pw = s(p, "password");
        if ("1".equals(String.valueOf(gameConfig.get("account_register")))) return obj("code", 3, "msg_cn", "注册已关闭");
        if (name.isEmpty() || pw.isEmpty()) return obj("code", 4, "msg_cn", "账号或密码不能为空");
        if (account(name) != null) return obj("code", 5, "msg_cn", "账号已存在");
        return obj("code", 0, "message", loginMessage(newAccount(name, pw, null), true));
    }

    private JsonObject userRegister(Map<String, String> p) {
        String ac = s(p, "request_ac"), name = s(p, "plat_user_name").trim(), phone = s(p, "cellphone");
        if (!ac.equals("get_register_code") && !ac.equals("user_register")) return regFail(1001, "unknown request", "未知请求");
        if (name.isEmpty() || s(p, "password").isEmpty()) return regFail(1002, "empty account or password", "账号或密码不能为空");
        if (account(name) != null) return regFail(1003, "account exists", "账号已存在");
        if (!isPhone(phone)) return regFail(1004, "bad phone number", "手机号码格式错误");
        if (ac.equals("get_register_code")) {
            sendSms(phone);
            return obj("status_code", 1000, "msg_en", "code sent", "msg_cn", "验证码已发送", "content", new JsonObject());
        }
        if (!useCode(phone, s(p, "code"))) return regFail(1005, "wrong code", "验证码错误");
        Account a = newAccount(name, s(p, "password"), phone);
        return obj("status_code", 1000, "msg_en", "ok", "msg_cn", "注册成功",
                "content", obj("uid", a.uid, "plat_user_name", a.name, "first_login", 1));
    }

    private JsonObject speedRegister(Map<String, String> p) {
        if ("1".equals(String.valueOf(gameConfig.get("speed_register")))) return obj("code", 3, "msg_cn", "快速注册已关闭");
        String unique = s(p, "unique_id");
        Account a = byUniqueId.get(unique);
        if (a == null) {
            String name;
            do {
                name = "g" + digits(6);
            } while (account(name) != null);
            String pwd = chars(8);
            a = newAccount(name, md5(pwd), null);
            a.guestPwd = pwd;
            if (unique.isEmpty() || unique.equals("default")) unique = "u" + a.uid;
            byUniqueId.put(unique, a);
        }
        JsonObject m = loginMessage(a, false);
        m.addProperty("password", a.password);
        m.addProperty("unique_id", unique);
        if (a.guestPwd != null && md5(a.guestPwd).equalsIgnoreCase(a.password)) m.addProperty("pwd", a.guestPwd);
        return obj("code", 0, "message", m);
    }

    private JsonObject phoneApi(Map<String, String> p) {
        String ac = s(p, "ac"), phone = s(p, "phone"), code = s(p, "code");
        Account a;
        switch (ac) {
            case "get_code":
                return phoneGetCode(phone, s(p, "action"), p.get("plat_user_name"));
            case "phone": // login, or register the phone on first use
                if (!isPhone(phone)) return fail(1, "手机号码格式错误");
                if (!useCode(phone, code)) return fail(2, "验证码错误");
                return phoneLogin(phone);
            case "onekey_login": // the carrier vouches for the phone its token stands for
                String carrierPhone = carrierPhones.get(s(p, "token"));
                return carrierPhone == null ? fail(3, "一键登录不可用") : phoneLogin(carrierPhone);
            case "get_phone_bind_account":
                if (!code.equals(smsCodes.get(phone))) return fail(2, "验证码错误");
                JsonObject names = new JsonObject();
                for (Account x : accounts.values()) if (phone.equals(x.phone)) names.addProperty(x.name, 1);
                if (names.size() == 0) return fail(4, "该手机号未绑定账号");
                return obj("code", 0, "msg_cn", "查询成功", "message", obj(phone, names));
            case "reset_password_nocode":
                a = account(p.get("plat_user_name"));
                if (a == null || !phone.equals(a.phone)) return fail(5, "账号与手机号不匹配");
                if (!useCode(phone, code)) return fail(2, "验证码错误");
                if (s(p, "password").isEmpty()) return fail(6, "密码不能为空");
                a.password = p.get("password");
                return obj("code", 0, "message", obj("msg_cn", "修改密码成功"));
            case "phone_register":
                if (!isPhone(phone)) return fail(1, "手机号码格式错误");
                if (byPhone(phone) != null) return fail(7, "该手机号已注册");
                if (s(p, "password").isEmpty()) return fail(6, "密码不能为空");
                if (!useCode(phone, code)) return fail(2, "验证码错误");
                a = newAccount(phone, p.get("password"), phone);
                return obj("code", 0, "message", obj("msg_cn", "注册成功", "uid", a.uid));
            case "bind_account":
                a = account(p.get("plat_user_name"));
                if (a == null) return fail(8, "账号不存在");
                Account other = byPhone(phone);
                if (other != null && other != a) return fail(9, "该手机号已绑定其他账号");
                if (!useCode(phone, code)) return fail(2, "验证码错误");
                a.phone = phone;
                return obj("code", 0, "message", obj("msg_cn", "绑定成功"));
            default:
                return fail(10, "未知操作");
        }
    }

    private JsonObject phoneLogin(String phone) {
        Account a = byPhone(phone);
        if (a == null) a = newAccount(phone, md5(digits(12)), phone);
        JsonObject m = loginMessage(a, false);
        m.addProperty("password", a.password);
        return obj("code", 0, "message", m);
    }

    private JsonObject phoneGetCode(String phone, String action, String user) {
        if (!isPhone(phone)) return fail(1, "手机号码格式错误");
        Account bound = byPhone(phone);
        if (action.equals("phone_register") && bound != null) return fail(7, "该手机号已注册");
        if (action.equals("get_phone_bind_account") && bound == null) return fail(4, "该手机号未绑定账号");
        if (action.equals("bind_account") && bound != null && bound != account(user)) return fail(9, "该手机号已绑定其他账号");
        sendSms(phone);
        return obj("code", 0, "message", "验证码已发送");
    }

    private JsonObject loginMessage(Account a, boolean cmAsString) {
        int first = a.loggedIn ? 0 : 1;
        a.loggedIn = true;
        return obj("uid", a.uid, "plat_user_name", a.name, "auid", a.auid,
                "cm", cmAsString ? (Object) String.valueOf(a.cm) : a.cm,
                "need_bind", a.phone == null ? needBind : 0,
                "authenticate", a.cm == 0 ? realNameMode : 0, "pass_authenticate", 0,
                "bind_cellphone", a.phone == null ? 0 : 1, "first_login", first,
                "ticket", hex(16), "time", now(), "floatwin_tip_switch", 0, "floatwin_tip_url", "",
                "alter_tip", 0, "tip_info", "");
    }

    private Account newAccount(String name, String password, String phone) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.auid = "a" + a.uid;
        a.name = name;
        a.password = password;
        a.phone = phone;
        accounts.put(name.toLowerCase(Locale.ROOT), a);
        return a;
    }

    private Account account(String name) {
        return name == null ? null : accounts.get(name.trim().toLowerCase(Locale.ROOT));
    }

    private Account byPhone(String phone) {
        Account a = account(phone);
        if (a != null && phone.equals(a.phone)) return a;
        for (Account x : accounts.values()) if (phone != null && phone.equals(x.phone)) return x;
        return null;
    }

    private void sendSms(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("[GameServer] sms code for " + phone + ": " + code);
    }

    private boolean useCode(String phone, String code) {
        return !code.isEmpty() && smsCodes.remove(phone, code);
    }

    // ---- real name ----

    private JsonObject authenticate(Map<String, String> p) {
        String name = s(p, "real_name").trim(), id = s(p, "idcard").trim().toUpperCase(Locale.ROOT);
        if (name.isEmpty()) return obj("code", "1001", "msg_cn", "请输入真实姓名");
        if (!idValid(id)) return obj("code", "1002", "msg_cn", "身份证号码错误");
        Account a = account(p.get("plat_user_name"));
        if (a == null) return obj("code", "1003", "msg_cn", "账号不存在");
        if ("check_idcard".equals(p.get("ac"))) return obj("code", "1000", "idcard_status", age(id) < 18 ? "2" : "0");
        if (!"authenticate".equals(p.get("ac"))) return obj("code", "1004", "msg_cn", "未知操作");
        a.realName = name;
        a.idCard = id;
        a.cm = 1;
        return obj("code", "1000", "cm", "1", "msg_cn", "认证成功");
    }

    private JsonObject faceIdentity(Map<String, String> p) {
        String name = s(p, "userRealName").trim(), id = s(p, "userIdNumber").trim().toUpperCase(Locale.ROOT);
        if (name.isEmpty()) return obj("code", 1, "msg", "请输入真实姓名");
        if (!idValid(id)) return obj("code", 2, "msg", "身份证号码错误");
        if ("getVerifyToken".equals(p.get("action"))) return obj("code", 0, "msg", "ok", "data", obj("Token", hex(16)));
        if (!"updateUserIdInfo".equals(p.get("action"))) return obj("code", 3, "msg", "unknown action");
        Account a = account(p.get("platUserName"));
        if (a != null) {
            a.realName = name;
            a.idCard = id;
            a.cm = 1;
        }
        return obj("code", 0, "msg", "ok");
    }

    private boolean idValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        if (birth(id) == null || birth(id).isAfter(LocalDate.now())) return false;
        if (!idChecksum) return true;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static LocalDate birth(String id) {
        try {
            return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (Exception e) {
            return null;
        }
    }

    private static int age(String id) {
        return Period.between(birth(id), LocalDate.now()).getYears();
    }

    // ---- pay ----

    private JsonObject chargeAuthenticate(Map<String, String> p) {
        Account a = account(p.get("plat_user_name"));
        if (a == null || toInt(p.get("money")) <= 0) return chargeAuth(-2, 0, "缺少参数");
        if (payNeedsRealName && a.cm == 0) return chargeAuth(2, 0, "根据国家规定，充值前需要完成实名认证");
        return chargeAuth(0, a.cm != 0 ? 2 : 0, "");
    }

    private JsonObject chargeAuth(int code, int authenticate, String message) {
        return obj("code", code, "authenticate", authenticate, "anti_addiction", 0, "visitor", 0, "message", message);
    }

    private JsonObject charge(Map<String, String> p, String host) {
        String ac = s(p, "ac");
        Account a = account(p.get("plat_user_name"));
        int money = toInt(p.get("money"));
        if (a == null) return obj("code", 1, "message", obj("respMsg", "账号不存在"));
        if (money <= 0) return obj("code", 2, "message", obj("respMsg", "充值金额错误"));
        if (!ac.matches("alipay_charge|and_wx_web_charge|weixin_charge|upmp_charge|qysdk_charge")) {
            return obj("code", 3, "message", obj("respMsg", "不支持的支付方式"));
        }
        Order o = new Order();
        o.order = "O" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", ++orderSeq);
        o.uid = p.containsKey("uid") ? p.get("uid") : a.uid;
        o.user = a.name;
        o.ac = ac;
        o.couponId = s(p, "coupon_id");
        o.money = money;
        JsonObject c = findCoupon(o.couponId);
        o.payMoney = c != null && validCoupon(c, money / 100.0) ? money - (int) Math.round(num(c, "coupon_money") * 100) : money;
        orders.put(o.order, o);
        if (o.payMoney <= 0) {
            o.paid = true;
            return obj("code", 0, "order", o.order, "message", "", "status", 2);
        }
        if (ac.equals("upmp_charge")) return obj("code", 0, "order", o.order, "message", obj("tn", o.order));
        String yuan = String.format(Locale.ROOT, "%.2f", o.payMoney / 100.0);
        if (ac.equals("alipay_charge") && "APP".equals(alipayPayType)) {
            return obj("code", 0, "order", o.order, "pay_type", "APP",
                    "message", "out_trade_no=" + o.order + "&total_amount=" + yuan + "&subject=" + enc(s(p, "item_desc")));
        }
        if (ac.equals("weixin_charge")) return obj("code", 0, "order", o.order, "message", hex(16)); // SwiftPass token_id
        return obj("code", 0, "order", o.order, "pay_type", "H5", "message", "http://" + host + "/pay/h5.php?order=" + o.order);
    }

    private String payPage(Map<String, String> p) {
        Order o = orders.get(s(p, "order"));
        if (o == null) return html("支付", "订单不存在");
        return html("支付", "订单 " + o.order + "，金额 " + String.format(Locale.ROOT, "%.2f", o.payMoney / 100.0)
                + " 元：" + (o.paid ? "已支付" : "未支付（测试服务器不收款）"));
    }

    private JsonObject chargeStatus(Map<String, String> p) {
        Order o = orders.get(s(p, "order"));
        if (o == null || (p.containsKey("uid") && !p.get("uid").equals(o.uid))) {
            return obj("code", 1, "message", "订单不存在", "data", obj("is_pay", "0"));
        }
        return obj("code", 0, "message", "ok", "data", obj("is_pay", o.paid ? "1" : "0"));
    }

    private JsonObject couponList(Map<String, String> p) {
        double money = toInt(p.get("money"));
        JsonArray list = new JsonArray();
        JsonObject best = null;
        for (JsonElement e : coupons) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            boolean valid = validCoupon(c, money);
            c.addProperty("vaild", valid ? "1" : "0");
            c.addProperty("use", false);
            list.add(c);
            if (valid && (best == null || num(c, "coupon_money") > num(best, "coupon_money"))) best = c;
        }
        return obj("code", 1000, "msg_cn", "", "data", obj("list", list, "default", best == null ? new JsonArray() : best.deepCopy()));
    }

    private JsonObject findCoupon(String id) {
        for (JsonElement e : coupons) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("coupon_id") && c.get("coupon_id").getAsString().equals(id)) return c;
        }
        return null;
    }

    private boolean validCoupon(JsonObject c, double moneyYuan) {
        return moneyYuan >= num(c, "coupon_limit_money") && (!c.has("close_time") || num(c, "close_time") > now());
    }

    // ---- online time, red rain ----

    private JsonObject onlineReport(Map<String, String> p) {
        Account a = account(p.get("plat_user_name"));
        String type = s(p, "report_type");
        if (type.equals("offline")) {
            if (a != null) a.onlineSince = 0;
            return obj("code", 0, "message", "ok");
        }
        if (a != null) {
            if (type.equals("login") || a.onlineSince == 0) a.onlineSince = now();
            if (playLimitSeconds > 0 && now() - a.onlineSince >= playLimitSeconds) {
                return obj("code", 1001, "message", "今日游戏时长已达上限");
            }
        }
        return obj("code", 0, "message", "ok", "data", obj("token", hex(8), "next_report", nextReport));
    }

    private JsonObject redRain(Map<String, String> p) {
        String ac = s(p, "ac");
        if (ac.equals("get_config")) {
            if (!redRainOn) return obj("code", 1, "message", "暂无红包雨活动", "data", new JsonObject());
            if (rainTime + 60 < now()) {
                rainTime = now() + redRainDelay;
                rainId++;
            }
            JsonArray times = new JsonArray();
            times.add(rainTime);
            return obj("code", 0, "data", obj("rain", obj("activity_id", rainId, "activity_time", times,
                    "icon_change_before", 300, "icon_vibrate_before", 60, "join_total_time", 30,
                    "foot_tip", "红包雨期间参与即可领取红包", "get_interval", redRainConfigInterval)));
        }
        if (ac.equals("rain_activity_join")) {
            if (s(p, "role_id").isEmpty()) {
                return obj("code", 1, "message", "请先进入游戏区服并选择角色", "data", obj("activity_token", "", "get_user_gain_interval", 0));
            }
            String token = hex(8);
            rainGains.put(token, obj("activity_id", s(p, "activity_id"), "role_name", s(p, "role_name"),
                    "server_name", s(p, "server_name"), "money", String.format(Locale.ROOT, "%.2f", 0.1 + random.nextInt(879) / 100.0)));
            return obj("code", 0, "message", "", "data", obj("activity_token", token, "get_user_gain_interval", 5));
        }
        if (ac.equals("get_user_gain")) {
            JsonObject g = rainGains.get(s(p, "activity_token"));
            return obj("code", 0, "data", obj("money", g == null ? "0" : g.get("money").getAsString(), "get_interval", -1));
        }
        if (ac.equals("get_activity_gain")) {
            JsonArray list = new JsonArray();
            for (JsonObject g : rainGains.values()) {
                if (g.get("activity_id").getAsString().equals(s(p, "activity_id"))) {
                    list.add(obj("role_name", g.get("role_name"), "server_name", g.get("server_name"), "money", g.get("money")));
                }
            }
            return obj("code", 0, "data", list);
        }
        return obj("code", 2, "message", "未知操作", "data", new JsonObject());
    }

    // ---- helpers ----

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonElement tree(Map<String, Object> map) {
        return new Gson().toJsonTree(map);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg_cn", msg);
    }

    private static JsonObject regFail(int code, String en, String cn) {
        return obj("status_code", code, "msg_en", en, "msg_cn", cn);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(o.get(key).getAsString());
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private String chars(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        return b.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String md5(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A solid square PNG, its colour taken from the picture's name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.7f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        if (!head) {
            out.write(bytes);
        }
        out.close();
    }
}
