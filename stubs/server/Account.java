/*
 * Part of the stand-in backend (see StubServer): sign-in (captcha, SMS code, login, token refresh, password),
 * the account's profile and identities, feedback, complaints, device tokens, app version and file uploads.
 * The captcha and SMS codes go to the server's log (stdout) in place of a picture reader and a phone:
 * "CAPTCHA <ckey> <code>" and "SMS <phone> <code>".
 */
package server;

import static server.StubServer.*;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class Account {
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, String> CAPTCHAS = new HashMap<>();
    /** phone -> {code, expires} */
    static final Map<String, JSONObject> SMS = new HashMap<>();

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    /** What login answers and the app keeps (LoginSuccessBean). */
    static JSONObject loginView(JSONObject a) {
        return pick(a, "id", "phone", "image", "nick_name", "type", "notice_msg", "accid", "im_token", "code_id");
    }

    static JSONObject account(String phone, int type) {
        return rows("accounts", o -> phone.equals(o.getString("phone")), o -> o.getIntValue("type") == type).stream().findFirst().orElse(null);
    }

    /** Checks the SMS code sent to the phone; the code stays valid 10 minutes. */
    static void checkSms(String phone, String code) {
        JSONObject sent = SMS.get(phone);
        if (sent == null || sent.getLongValue("expires") < now() || !sent.getString("code").equals(code)) {
            throw new Fail(ERROR, "短信验证码错误或已过期");
        }
    }

    /** Compares dotted version numbers ("1.10.0" > "1.9.2"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0,
                    i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static String md5(byte[] data) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }

    static void register() {
        // each version's APK is served at its link, its md5 in md5_str
        for (JSONObject v : t("version")) {
            // The package is one text line repeated 8000 times rather than a real APK. Its md5
            // matches the md5_str that the version info sends, so a download check passes, but
            // Android's package installer cannot parse the file and will not install it.
            byte[] apk = ("sijin " + v.getString("version") + " android package\n").repeat(8000).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            FILE_DATA.put(v.getString("link").replace(FILES, ""), apk);
            v.put("md5_str", md5(apk));
        }
        // the newest version; a forced upgrade (2) when any version newer than the app's own ("v") is forced
        on("/api/version/v1/version/info", r -> {
            JSONObject latest = t("version").stream().max((a, b) -> compareVersions(a.getString("version"), b.getString("version"))).get();
            boolean forced = t("version").stream().anyMatch(o -> o.getIntValue("force_upgrade") == 2 && compareVersions(o.getString("version"), r.s("v")) > 0);
            return latest.clone().fluentPut("force_upgrade", forced ? 2 : latest.getIntValue("force_upgrade"));
        });

        on("/api/account/v1/captcha", r -> {
            String ckey = Long.toHexString(RANDOM.nextLong()), code = digits(4);
            CAPTCHAS.put(ckey, code);
            System.out.println("CAPTCHA " + ckey + " " + code);
            return obj("sensitive", false, "ckey", ckey,
                    "img", "data:image/png;base64," + Base64.getEncoder().encodeToString(picture(ckey, code)));
        });
        on("/api/sms/v1/send_code", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(ERROR, "请输入正确的手机号");
            }
            if (!r.s("captcha").equalsIgnoreCase(CAPTCHAS.getOrDefault(r.s("ckey"), "-"))) {
                throw new Fail(ERROR, "图形验证码错误");
            }
            CAPTCHAS.remove(r.s("ckey"));
            String code = digits(6);
            SMS.put(phone, obj("code", code, "expires", now() + 600));
            System.out.println("SMS " + phone + " " + code);
            r.msg = "验证码已发送";
            return null;
        });
        on("/api/account/v1/login_by_code", r -> {
            checkSms(r.s("phone"), r.s("code"));
            JSONObject a = account(r.s("phone"), r.i("type"));
            if (a == null && r.i("type") != 1) {
                throw new Fail(ERROR, "该手机号没有此身份的账号");
            }
            if (a == null) {
                a = add("accounts", obj("phone", r.s("phone"), "type", 1, "nick_name", "用户" + r.s("phone").substring(7),
                        "image", "", "sex", 1, "birthday", 0, "password", ""));
                a.put("code_id", "SJ" + (100000 + a.getIntValue("id")));
            }
            SMS.remove(r.s("phone"));
            issue(r, a);
            r.msg = "登录成功";
            return loginView(a);
        });
        on("/api/account/v1/login", r -> {
            JSONObject a = account(r.s("phone"), r.i("type"));
            if (a == null || a.getString("password") == null || a.getString("password").isEmpty()
                    || !a.getString("password").equals(r.s("password"))) {
                throw new Fail(ERROR, a != null && a.getString("password").isEmpty() ? "尚未设置密码，请用验证码登录" : "账号或密码错误");
            }
            issue(r, a);
            r.msg = "登录成功";
            return loginView(a);
        });
        on("/api/account/v1/refresh", r -> {
            JSONObject a = tokenOwner(r);
            // the refreshed token is retired: a later request with it gets "expired" (100008)
            TOKENS.get(r.bearer).put("expires", Math.min(TOKENS.get(r.bearer).getLongValue("expires"), now() - 1));
            issue(r, a);
            return loginView(a);
        });
        // logged out (the login screen's reset) the app sends login_type 1 whatever the role: the reset is for every account of the phone
        on("/api/account/v1/update_password", r -> {
            checkSms(r.s("phone"), r.s("code"));
            java.util.List<JSONObject> mine = rows("accounts", eq("phone", r.s("phone")), o -> !"true".equals(r.s("is_login")) || o.getIntValue("type") == r.i("login_type"));
            if (mine.isEmpty()) {
                throw new Fail(ERROR, "账号不存在");
            }
            if (!r.s("password").matches("\\w{8,16}")) {
                throw new Fail(ERROR, "密码须为8-16位字母、数字或下划线");
            }
            mine.forEach(a -> a.put("password", r.s("password")));
            SMS.remove(r.s("phone"));
            if ("true".equals(r.s("is_login"))) {
                issue(r, mine.get(0));
            }
            return null;
        });
        on("/api/account/v1/get_account_info", r -> pick(r.me(), "image", "nick_name", "phone", "sex", "birthday"));
        on("/api/account/v1/update_account", r -> {
            set(r.me(), r, "image", "nick_name", "sex", "birthday");
            r.msg = "修改成功";
            return pick(r.me(), "image", "nick_name", "phone", "sex", "birthday");
        });
        on("/api/account/v1/get_account_list", r -> list(rows("accounts", eq("phone", r.me().getString("phone"))).stream()
                .map(a -> pick(a, "type", "phone", "image", "nick_name").fluentPut("has_pwd", a.getString("password").isEmpty() ? 0 : 1))
                .collect(java.util.stream.Collectors.toList())));

        on("/api/account/v1/add_feedback", r -> {
            add("feedback", set(obj("account_id", r.myId()), r, "desc_comment", "images", "phone", "name", "type"));
            r.msg = "提交成功，感谢您的反馈";
            return null;
        });
        on("/api/account/v1/get_complaint_type", r -> list(t("complaint_types")));
        on("/api/account/v1/add_complaint", r -> {
            add("complaints", set(obj("account_id", r.myId()), r, "type", "object", "desc", "stores_id", "course_id"));
            r.msg = "投诉已提交";
            return null;
        });
        on("/api/account/v1/add_device_token", r -> {
            t("device_tokens").removeIf(o -> r.s("device_token").equals(o.getString("device_token")));
            // the push service registers the device at the app's start, signed in or not
            add("device_tokens", set(obj("account_id", r.who() == null ? "" : r.who().getString("id")), r, "device_token", "status", "type"));
            return null;
        });
        on("/api/account/v1/unbind_device_token", r -> {
            t("device_tokens").removeIf(o -> r.s("device_token").equals(o.getString("device_token")));
            return null;
        });

        on("/api/file/v1/upload", r -> {
            if (r.files.isEmpty()) {
                throw new Fail(ERROR, "请选择文件");
            }
            String name = r.files.keySet().iterator().next();
            return obj("url", store(r.fileNames.get(name), r.files.get(name)));
        });
        on("/api/file/v1/multi_upload", r -> {
            java.util.List<String> urls = new java.util.ArrayList<>();
            for (int i = 0; r.files.containsKey("file" + i); i++) {
                urls.add(store(r.fileNames.get("file" + i), r.files.get("file" + i)));
            }
            return obj("list", urls);
        });
    }
}
