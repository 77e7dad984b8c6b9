/*
 * Part of the stand-in backend (see StubServer): what schools (account type 6) and organizations (type 8)
 * manage. Their stores and statistics, accounts and settlements, the school profile, courses, coupons,
 * teachers, students, classes and scheduling, the album. A store is managed by its admin (type 6) and its
 * organization (type 8).
 */
package server;

import static server.StubServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Answers a school's and an organization's management requests over the in-memory tables that the
 * statically imported helpers read and write, with each handler installed by register() through
 * on() under its request path. Most handlers first pass a check: store() lets through the store's
 * admin (type 6), its organization (type 8) or an account listed as one of its teachers, and own()
 * applies the same check to the store of a record in any table keyed by stores_id. The account
 * endpoints sort each order by where its money stands (part) and add up paid amounts less refunds
 * (net, sum) per store and across the stores the caller manages. Students and classes are linked
 * by joinClass, which gives a student the class's id and teacher and sets his status to 3 when the
 * class's status is 2, otherwise to 2. QR codes are drawn with ZXing into a 360 by 360 PNG and
 * kept with StubServer.store, which returns the value given back as the url.
 */
class Manage {
    static final int[] PAID = {2, 5, 7, 12, 15};

    static boolean mayManage(Req r, String storesId) {
        JSONObject s = get("stores", storesId), me = r.me();
        return s != null && (me.getIntValue("type") == 6 && me.getString("id").equals(s.getString("admin_id"))
                || me.getIntValue("type") == 8 && me.getString("id").equals(s.getString("org_id")));
    }

    /** The store, if the signed-in account manages it (or teaches there). */
    static JSONObject store(Req r, String storesId) {
        JSONObject s = need("stores", storesId);
        if (!mayManage(r, storesId) && rows("teachers", eq("stores_id", storesId), o -> Teach.myTeacherIds(r).contains(o.getString("id"))).isEmpty()) {
            throw new Fail(ERROR, "无权管理该校区");
        }
        return s;
    }

    static List<JSONObject> myStores(Req r) {
        return rows("stores", o -> mayManage(r, o.getString("id")));
    }

    /** A record of a store table, if the signed-in account manages its store. */
    static JSONObject own(Req r, String table, String id) {
        JSONObject o = need(table, id);
        store(r, o.getString("stores_id"));
        return o;
    }

    static boolean paid(JSONObject o) {
        return Arrays.stream(PAID).anyMatch(s -> s == o.getIntValue("status"));
    }

    /** Where an order's money is in a store's account: 0 not paid, 1 earned (course completed) and not settled, 2 paid and not yet earned, 3 settled. */
    static int part(JSONObject o) {
        return !paid(o) && o.getIntValue("refund_status") != 8 ? 0 : rows("settlements", s -> strs(s.get("orders")).contains(o.getString("id"))).size() > 0 ? 3
                : o.getIntValue("status") == 12 ? 1 : 2;
    }

    /** What a paid order leaves with the store: its amount less what was refunded. */
    static BigDecimal net(JSONObject o) {
        return Orders.money(o.getString("pay_amount")).subtract(o.getIntValue("refund_status") == 8 ? Orders.money(o.getString("refund_amount")) : BigDecimal.ZERO);
    }

    static BigDecimal sum(List<JSONObject> rows, java.util.function.Function<JSONObject, Object> amount) {
        return rows.stream().map(amount).filter(a -> a != null).map(Orders::money).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static long day(int plusDays) {
        return LocalDate.now().plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The album's types with cover and count (AlbumManageBean). */
    static List<JSONObject> albumTypes(String storesId) {
        return t("album_types").stream().map(at -> {
            List<JSONObject> pics = rows("album", eq("stores_id", storesId), o -> o.getIntValue("type") == at.getIntValue("type"));
            return obj("type", at.getIntValue("type"), "name", at.getString("name"), "count", pics.size(),
                    "image", pics.isEmpty() ? "" : pics.get(0).getString("images_url"));
        }).collect(Collectors.toList());
    }

    static JSONObject studentView(JSONObject s) {
        JSONObject c = Home.course(s.getString("stores_courses_class_id")), t = Home.teacher(s.getString("teacher_id"));
        return pick(s, "id", "name", "account_id", "status", "total_progress", "now_progress", "teacher_id", "stores_courses_class_id", "end_class_type")
                .fluentPut("courses_name", c.getString("name")).fluentPut("student_image", s.getString("image"))
                .fluentPut("teacher_name", t.getOrDefault("nick_name", "")).fluentPut("teacher_image", t.getString("image"))
                // valid until, in milliseconds: the one reader (ScheduleStudentAdapter) formats it as such
                .fluentPut("ent_time", (s.getLongValue("sign_up_at") + c.getLongValue("valid_at") * 30 * 86400) * 1000);
    }

    static JSONObject studentDetail(JSONObject s) {
        JSONObject c = Home.course(s.getString("stores_courses_class_id")), k = get("classes", s.getString("courses_class_id"));
        JSONObject v = s.clone();
        v.put("now_progress", s.getString("now_progress"));
        v.put("courses_name", c.getString("name"));
        v.put("p_information", c.getString("p_information"));
        v.put("teacher_name", Home.teacher(s.getString("teacher_id")).getString("nick_name"));
        v.put("courses_class_name", k == null ? "" : k.getString("name"));
        v.put("start_time", k == null ? 0 : k.getLongValue("start_time"));
        JSONObject o = rows("orders", x -> x.getString("account_id").equals(s.getString("account_id")), eq("course_id", s.getString("stores_courses_class_id")))
                .stream().filter(x -> !x.getString("coupons_id").isEmpty()).findFirst().orElse(null);
        JSONObject cp = o == null ? null : get("coupons", need("my_coupons", o.getString("coupons_id")).getString("coupons_id"));
        v.put("coupons_id", cp == null ? "0" : cp.getString("id"));
        v.put("coupons_name", cp == null ? "" : cp.getString("title"));
        return v;
    }

    static JSONObject teacherDetail(JSONObject t) {
        JSONObject v = t.clone();
        v.put("real_name", t.getString("teacher_name"));
        v.put("class_ids", t.getJSONArray("class_ids").stream().map(o -> {
            JSONObject c = Home.course(((JSONObject) o).getString("courses_id"));
            return pick((JSONObject) o, "courses_id", "price").fluentPut("courses_name", c.getString("name")).fluentPut("courses_price", c.getString("price"));
        }).collect(Collectors.toList()));
        return v;
    }

    static JSONObject classView(JSONObject k) {
        JSONObject c = Home.course(k.getString("courses_id")), t = Home.teacher(k.getString("teacher_id"));
        JSONObject v = k.clone();
        List<JSONObject> members = rows("students", eq("courses_class_id", k.getString("id")));
        v.fluentPut("stores_name", Home.storeName(k.getString("stores_id"))).fluentPut("teacher_name", t.getString("teacher_name"))
                .fluentPut("teacher_nick_name", t.getString("nick_name")).fluentPut("teacher_image", t.getString("image"))
                .fluentPut("stores_courses_name", c.getString("name")).fluentPut("courses_name", c.getString("name"))
                .fluentPut("stores_course_image", c.getString("image_url")).fluentPut("course_min", c.getIntValue("course_min"))
                .fluentPut("total_progress", c.getIntValue("course_number")).fluentPut("nums", members.size())
                .fluentPut("can_operation", k.getIntValue("status") == 3 ? 0 : 1).fluentPut("course_id", k.getString("courses_id"))
                .fluentPut("level", c.getIntValue("level"));
        return v;
    }

    /** Students of a class as ClassStudentBean (id = student record). */
    static JSONObject classStudentView(JSONObject s) {
        JSONObject k = get("classes", s.getString("courses_class_id"));
        return pick(s, "id", "total_progress", "now_progress", "name", "account_id", "replenish_nums", "status", "image")
                .fluentPut("student_image", s.getString("image")).fluentPut("nums", k == null ? 0 : k.getIntValue("now_progress"));
    }

    /** Puts students into a class: they take its teacher and wait for it to open or study in it. */
    static void joinClass(JSONObject k, List<String> studentIds) {
        for (String id : studentIds) {
            JSONObject s = need("students", id);
            s.fluentPut("courses_class_id", k.getString("id")).fluentPut("teacher_id", k.getString("teacher_id"))
                    .fluentPut("status", k.getIntValue("status") == 2 ? 3 : 2);
        }
    }

    /** A QR code picture of the JSON payload the app's scanner reads (QRCodeUtils: source_type velroto.com). */
    static String qr(JSONObject payload) throws Exception {
        payload.put("source_type", "velroto.com");
        payload.put("timestamp", now());
        System.out.println("QR " + payload.toJSONString());
        return qrText(payload.toJSONString());
    }

    /** A QR code picture of the text, stored and served. */
    static String qrText(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
                com.google.zxing.BarcodeFormat.QR_CODE, 360, 360, java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return StubServer.store("qr.png", out.toByteArray());
    }

    static JSONObject joinClassQr(JSONObject k) throws Exception {
        JSONObject v = classView(k);
        return obj("url", qr(obj("qrcode_type", 3, "courses_class_id", k.getString("id"), "stores_id", k.getString("stores_id"),
                "stores_name", v.getString("stores_name"), "course_id", k.getString("courses_id"), "course_name", v.getString("courses_name"),
                "course_image", v.getString("stores_course_image"), "course_number", v.getString("total_progress"), "teacher_id", k.getString("teacher_id"),
                "teacher_name", v.getString("teacher_nick_name"), "teacher_image", v.getString("teacher_image"))),
                "image", v.getString("teacher_image"), "nick_name", v.getString("teacher_nick_name"));
    }

    static void register() {
        on("/api/merchants/v1/get_stores_list", r -> list(myStores(r).stream().map(s -> pick(s, "id", "name")).collect(Collectors.toList())));
        on("/api/merchants/v1/get_stores_statistical", r -> {
            JSONObject s = store(r, r.s("stores_id"));
            int type = r.i("statistical_type");
            long from = type == 0 ? day(0) : type == 1 ? day(-1) : type == 2 ? day(-6) : day(-29), to = type == 1 ? day(0) : Long.MAX_VALUE;
            BigDecimal total = rows("orders", eq("stores_id", s.getString("id")), Manage::paid,
                    o -> o.getLongValue("pay_time") >= from && o.getLongValue("pay_time") < to)
                    .stream().map(o -> Orders.money(o.getString("pay_amount"))).reduce(BigDecimal.ZERO, BigDecimal::add);
            long visits = rows("visits", eq("stores_id", s.getString("id")), o -> o.getLongValue("create_at") >= from && o.getLongValue("create_at") < to).size()
                    + (type == 3 ? s.getLongValue("visit_num") : 0);
            String date = Orders.date(from).substring(5, 10) + (type >= 2 ? "~" + Orders.date(now()).substring(5, 10) : "");
            return obj("visit_num", String.valueOf(visits), "total_amount", Orders.text(total), "date", date);
        });
        on("/api/merchants/v1/get_merchants_account", r -> {
            List<JSONObject> stores = r.s("stores_id").isEmpty() ? myStores(r) : Arrays.asList(store(r, r.s("stores_id")));
            BigDecimal all = BigDecimal.ZERO;
            JSONArray list = new JSONArray();
            for (JSONObject s : myStores(r)) {
                BigDecimal sum = sum(rows("orders", eq("stores_id", s.getString("id"))), o -> part(o) > 0 ? net(o) : null);
                all = all.add(sum);
                list.add(obj("merchants_id", s.getString("org_id"), "stores_id", s.getString("id"), "stores_name", s.getString("name"), "total_amount", Orders.text(sum)));
            }
            List<JSONObject> orders = rows("orders", o -> stores.contains(get("stores", o.getString("stores_id"))));
            List<JSONObject> settled = rows("settlements", o -> stores.contains(get("stores", o.getString("stores_id"))));
            BigDecimal received = sum(settled, o -> o.get("real_amount")), pre = sum(orders, o -> part(o) == 1 ? net(o) : null),
                    next = sum(orders, o -> part(o) == 2 ? net(o) : null);
            JSONObject org = get("accounts", stores.isEmpty() ? "" : stores.get(0).getString("org_id"));
            return obj("list_stores", list, "merchants_total_amount", Orders.text(all), "store_total_amount", Orders.text(sum(orders, o -> part(o) > 0 ? net(o) : null)),
                    "received_amount", Orders.text(received), "pre_receive_amount", Orders.text(pre), "now_receive_amount", Orders.text(next),
                    "surplus_course_deposit", Orders.text(pre.add(next)), "surplus_payment_amount", Orders.text(sum(settled, o -> o.get("should_amount")).subtract(received)))
                    .fluentPutAll(pick(org, "mechanism_name=nick_name", "settlement_method", "notice", "annotations"));
        });
        on("/api/merchants/v1/get_merchants_account_list", r -> page(sorted(rows("settlements", eq("stores_id", store(r, r.s("stores_id")).getString("id"))), newest())
                .stream().map(o -> {
                    JSONObject v = o.clone();
                    v.put("logs", o.getJSONArray("logs").stream().map(l -> pick((JSONObject) l, "money", "remark")
                            .fluentPut("created_at", Orders.date(((JSONObject) l).getLongValue("created_at")))).collect(Collectors.toList()));
                    return v;
                }).collect(Collectors.toList()), r));
        on("/api/merchants/v1/get_merchants_account_order_list", r -> {
            JSONObject s = store(r, r.s("stores_id"));
            long from = r.l("start_time") > 0 ? r.l("start_time") : LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            long to = r.l("end_time") > 0 ? r.l("end_time") : LocalDate.now().withDayOfMonth(1).plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            List<JSONObject> flow = new java.util.ArrayList<>();
            for (JSONObject o : rows("orders", eq("stores_id", s.getString("id")), o -> part(o) > 0 && (r.i("type") == 0 || part(o) == r.i("type")))) {
                String name = Home.course(o.getString("course_id")).getString("name");
                flow.add(obj("title", name, "order_no", o.getString("order_no"), "end_time", o.getLongValue("pay_time"), "show_amount", o.getDoubleValue("pay_amount")));
                if (o.getIntValue("refund_status") == 8) {
                    flow.add(obj("title", name + " 退款", "order_no", o.getString("out_refund_no"), "end_time", o.getLongValue("refund_time"), "show_amount", -o.getDoubleValue("refund_amount")));
                }
            }
            // the turnover's flow between the dates; what waits to be paid in (1) or is paid and not yet earned (2) from its first order until now
            flow.removeIf(f -> r.i("type") == 0 && (f.getLongValue("end_time") < from || f.getLongValue("end_time") >= to));
            flow.sort((a, b) -> Long.compare(b.getLongValue("end_time"), a.getLongValue("end_time")));
            return page(flow, r).fluentPut("start_time", r.i("type") == 0 || flow.isEmpty() ? from : flow.get(flow.size() - 1).getLongValue("end_time"))
                    .fluentPut("end_time", r.i("type") == 0 ? to : now())
                    .fluentPut("income", Orders.text(BigDecimal.valueOf(flow.stream().mapToDouble(f -> Math.max(0, f.getDoubleValue("show_amount"))).sum())))
                    .fluentPut("spending", Orders.text(BigDecimal.valueOf(-flow.stream().mapToDouble(f -> Math.min(0, f.getDoubleValue("show_amount"))).sum())));
        });

        on("/api/merchants/v1/merchants_stores_info", r -> {
            JSONObject v = store(r, r.s("id")).clone();
            v.put("category", strs(v.get("category")).stream().map(id -> get("categories", id)).filter(c -> c != null)
                    .map(c -> pick(c, "id", "title", "image")).collect(Collectors.toList()));
            return v;
        });
        on("/api/merchants/v1/edit_merchants_store", r -> {
            JSONObject s = store(r, r.s("id"));
            if (!s.getString("name").equals(r.s("name")) && !r.s("name").isEmpty()) {
                s.put("hash_update_name", true);
            }
            if (!String.join(",", strs(s.get("category"))).equals(r.s("category"))) {
                s.put("hash_update_store_type_id", true);
            }
            if (!s.getString("address").equals(r.s("address"))) {
                s.put("hash_update_address", true);
            }
            set(s, r, "image", "name", "phone", "brief_address", "address", "province", "city", "county", "opend_start", "opend_end",
                    "longitude", "latitude", "months", "week_days", "stores_info");
            s.put("merchant_stores_tags", strs(r.s("merchants_stores_tags")));
            s.put("category", strs(r.s("category")));
            r.msg = "保存成功";
            return null;
        });

        String[] courseFields = {"name", "short_name", "info", "price", "image_url", "course_min", "course_number", "level", "course_class_number",
                "is_experience", "experience_time", "valid_at", "type", "fix_time", "p_information", "images", "experience_price", "experience_duration"};
        // a school's courses on sale (status 1) are listed to anyone (its "more courses" screen); the rest to who manages it
        on("/api/merchants/v1/get_courses_list", r -> page(rows("courses", eq("stores_id", (r.i("status") == 1 ? need("stores", r.s("stores_id")) : store(r, r.s("stores_id"))).getString("id")),
                eq("status", r.s("status")), eq("level", r.s("level")), like(r.s("name"), "name", "short_name"), o -> r.s("fix_time").isEmpty() || o.getIntValue("type") == 1)
                .stream().map(Home::courseView).collect(Collectors.toList()), r));
        on("/api/merchants/v1/add_courses", r -> {
            store(r, r.s("stores_id"));
            JSONObject c = set(obj("stores_id", r.s("stores_id"), "status", 1, "notice_msg", "", "pay_nums", 0, "score", 0), r, courseFields);
            add("courses", c);
            r.msg = "课程已添加";
            return obj("id", c.getString("id"));
        });
        on("/api/merchants/v1/edit_courses", r -> {
            set(own(r, "courses", r.s("id")), r, courseFields);
            r.msg = "保存成功";
            return null;
        });
        on("/api/merchants/v1/update_courses_status", r -> {
            own(r, "courses", r.s("id")).put("status", r.i("status"));
            return null;
        });

        String[] couponFields = {"type", "title", "amount", "min_amount", "limit_start", "limit_end", "nums", "limit", "status", "course_id"};
        on("/api/coupons/v1/add_coupons", r -> {
            store(r, r.s("stores_id"));
            add("coupons", set(obj("stores_id", r.s("stores_id"), "use_nums", 0), r, couponFields));
            r.msg = "优惠券已发布";
            return null;
        });
        on("/api/coupons/v1/edit_coupons", r -> {
            JSONObject c = set(own(r, "coupons", r.s("id")), r, couponFields);
            // the form edits the coupons still to give out (AddCouponActivity shows nums - use_nums): those taken stay counted
            c.put("nums", r.i("nums") + c.getIntValue("use_nums"));
            r.msg = "保存成功";
            return null;
        });
        on("/api/coupons/v1/get_coupons_list", r -> page(sorted(rows("coupons", eq("stores_id", store(r, r.s("stores_id")).getString("id")),
                o -> r.i("status") == 0 || (r.i("status") == 1) == Home.couponValid(o), like(r.s("title"), "title")), newest())
                .stream().map(o -> o.clone().fluentPut("unused_nums", o.getIntValue("nums") - o.getIntValue("use_nums"))
                        .fluentPut("status", Home.couponValid(o) ? 1 : 2)).collect(Collectors.toList()), r));
        on("/api/coupons/v1/get_coupons_info", r -> own(r, "coupons", r.s("id")));
        on("/api/coupons/v1/update_coupons_status", r -> {
            own(r, "coupons", r.s("id")).put("status", r.i("status"));
            r.msg = r.i("status") == 2 ? "已停止发放" : "操作成功";
            return null;
        });
        // the id of a coupon, or of a received one (the student's coupon list)
        on("/api/coupons/v1/get_courses_list_by_coupons_id", r -> {
            JSONObject mine = get("my_coupons", r.s("id"));
            JSONObject c = need("coupons", mine == null ? r.s("id") : mine.getString("coupons_id"));
            return page((c.getIntValue("type") == 1 ? Home.openCourses(c.getString("stores_id"))
                    : strs(c.get("course_id")).stream().map(Home::course).filter(o -> !o.isEmpty()).collect(Collectors.toList()))
                    .stream().map(Home::courseView).collect(Collectors.toList()), r);
        });

        String[] studentFields = {"code_id", "name", "phone", "image", "birthday", "sex", "sign_up_at", "stores_courses_class_id", "teacher_id",
                "remark", "specialty_desc", "images_list", "is_star"};
        on("/api/account/v1/add_student", r -> {
            // a student joins a school from its QR code with his own MID (ScanCodeJoinSchoolActivity); else the school adds one
            if (r.s("code_id").isEmpty() || !r.s("code_id").equals(r.me().getString("code_id"))) {
                store(r, r.s("stores_id"));
            }
            JSONObject a = r.s("code_id").isEmpty() ? null : rows("accounts", eq("code_id", r.s("code_id"))).stream().findFirst().orElse(null);
            if (!r.s("code_id").isEmpty() && a == null) {
                throw new Fail(ERROR, "MID不存在");
            }
            JSONObject s = set(obj("stores_id", r.s("stores_id"), "account_id", a == null ? "" : a.getString("id"), "courses_class_id", "",
                    "now_progress", r.i("now_progress"), "status", 1, "end_class_type", 0, "replenish_nums", 0, "truancy_nums", 0, "vacate_nums", 0), r, studentFields);
            s.put("total_progress", Home.course(s.getString("stores_courses_class_id")).getIntValue("course_number"));
            add("students", s);
            r.msg = "学员已添加";
            return obj("id", s.getString("id"));
        });
        on("/api/account/v1/edit_student", r -> {
            JSONObject s = own(r, "students", r.s("id"));
            String course = s.getString("stores_courses_class_id");
            if (!course.equals(set(s, r, studentFields).getString("stores_courses_class_id"))) {
                s.put("total_progress", Home.course(s.getString("stores_courses_class_id")).getIntValue("course_number"));
            }
            r.msg = "保存成功";
            return null;
        });
        on("/api/account/v1/get_student_list", r -> page(sorted(rows("students", eq("stores_id", store(r, r.s("stores_id")).getString("id")),
                eq("teacher_id", r.s("stores_coach_id")), eq("status", r.s("status")), like(r.s("name"), "name", "phone")), newest())
                .stream().map(Manage::studentView).collect(Collectors.toList()), r));
        on("/api/account/v1/get_student_info", r -> {
            JSONObject s = need("students", r.s("id"));
            if (!mayManage(r, s.getString("stores_id")) && !Teach.myTeacherIds(r).contains(s.getString("teacher_id")) && !r.myId().equals(s.getString("account_id"))) {
                throw new Fail(ERROR, "无权查看该学员");
            }
            return studentDetail(s);
        });
        on("/api/account/v1/del_student", r -> {
            for (String id : strs(r.s("ids"))) {
                own(r, "students", id);
                del("students", id);
            }
            r.msg = "删除成功";
            return null;
        });
        on("/api/account/v1/add_star_student", r -> {
            JSONObject s = own(r, "students", r.s("id"));
            s.put("is_star", 1);
            s.put("specialty_desc", r.s("specialty_desc"));
            s.put("images_list", strs(r.s("images")));
            r.msg = "已设为明星学员";
            return null;
        });
        on("/api/account/v1/get_arrang_student_list", r -> page(rows("students", eq("stores_id", store(r, r.s("stores_id")).getString("id")),
                eq("stores_courses_class_id", r.s("stores_courses_id")), eq("status", r.s("status")), like(r.s("search_name"), "name", "phone"),
                o -> r.i("status") != 0 || o.getIntValue("status") == 1 || o.getIntValue("status") == 5)
                .stream().map(Manage::studentView).collect(Collectors.toList()), r));
        on("/api/account/v1/get_add_student_qrcode", r -> {
            JSONObject c = need("courses", r.s("course_id")), t = need("teachers", r.s("teacher_id"));
            store(r, r.s("stores_id"));
            return obj("url", qr(obj("qrcode_type", 2, "stores_id", r.s("stores_id"), "stores_name", Home.storeName(r.s("stores_id")),
                    "course_id", c.getString("id"), "course_name", c.getString("name"), "course_image", c.getString("image_url"),
                    "course_number", c.getString("course_number"), "teacher_id", t.getString("id"), "teacher_name", t.getString("nick_name"),
                    "teacher_image", t.getString("image"))), "image", t.getString("image"), "nick_name", t.getString("nick_name"));
        });

        String[] teacherFields = {"image", "nick_name", "sex", "phone", "id_card", "card_image", "c_level", "position", "class_ids", "skills",
                "description", "images_list"};
        on("/api/account/v1/get_teacher_list", r -> page(rows("teachers", eq("stores_id", r.s("stores_id")), like(r.s("name"), "teacher_name", "nick_name", "phone"))
                .stream().map(Home::teacherView).collect(Collectors.toList()), r));
        on("/api/account/v1/get_teacher_info", r -> teacherDetail(need("teachers", r.s("id"))));
        on("/api/account/v1/add_teacher", r -> {
            store(r, r.s("stores_id"));
            JSONObject a = Account.account(r.s("phone"), 2);
            JSONObject t = set(obj("stores_id", r.s("stores_id"), "teacher_name", r.s("real_name"), "account_id", a == null ? "" : a.getString("id")), r, teacherFields);
            add("teachers", t);
            r.msg = "教师已添加";
            return obj("id", t.getString("id"));
        });
        on("/api/account/v1/edit_teacher", r -> {
            JSONObject t = set(own(r, "teachers", r.s("id")), r, teacherFields);
            if (r.p.containsKey("real_name")) {
                t.put("teacher_name", r.s("real_name"));
            }
            r.msg = "保存成功";
            return null;
        });
        on("/api/account/v1/del_teacher", r -> {
            for (String id : strs(r.s("ids"))) {
                own(r, "teachers", id);
                if (!rows("classes", eq("teacher_id", id), o -> o.getIntValue("status") != 3).isEmpty()) {
                    throw new Fail(ERROR, Home.teacher(id).getString("teacher_name") + "还有未结班的班级，不能删除");
                }
                del("teachers", id);
            }
            r.msg = "删除成功";
            return null;
        });

        on("/api/merchants/v1/get_class_courses_list", r -> page(Home.openCourses(store(r, r.s("stores_id")).getString("id")).stream().map(c -> {
            return pick(c, "id", "name", "image_url", "course_min", "course_class_number", "fix_time", "type")
                    .fluentPut("wait_students", rows("students", eq("stores_courses_class_id", c.getString("id")), eq("status", "1")).size())
                    .fluentPut("fill_students", rows("students", eq("stores_courses_class_id", c.getString("id")), eq("status", "5")).size());
        }).collect(Collectors.toList()), r));
        on("/api/merchants/v1/add_course_class", r -> {
            store(r, r.s("stores_id"));
            List<String> ids = strs(r.s("student_ids"));
            // with no students: the chosen teacher's course (the screen lists the course's teachers), of his courses the one at the class's times
            String course = !ids.isEmpty() ? need("students", ids.get(0)).getString("stores_courses_class_id") : need("teachers", r.s("teacher_id")).getJSONArray("class_ids")
                    .stream().map(o -> ((JSONObject) o).getString("courses_id")).min(Comparator.comparing(c -> !r.s("classes_date").equals(Home.course(c).getString("fix_time")))).orElse("");
            JSONObject k = add("classes", set(obj("stores_id", r.s("stores_id"), "courses_id", course, "status", 1, "now_progress", 0,
                    "limit_nums", Home.course(course).getIntValue("course_class_number")), r, "name", "teacher_id", "classes_date", "start_time"));
            joinClass(k, ids);
            r.msg = "开班成功";
            return obj("courses_class_id", k.getString("id"));
        });
        on("/api/merchants/v1/get_courses_class_list", r -> page(sorted(rows("classes", eq("stores_id", store(r, r.s("stores_id")).getString("id")),
                eq("status", r.s("status"))), newest()).stream().map(Manage::classView).collect(Collectors.toList()), r));
        on("/api/merchants/v1/search_courses_class", r -> page(rows("classes", eq("stores_id", store(r, r.s("stores_id")).getString("id")))
                .stream().map(Manage::classView).filter(v -> r.s("name").isEmpty() || v.getString("name").contains(r.s("name"))
                        || v.getString("courses_name").contains(r.s("name"))).collect(Collectors.toList()), r));
        on("/api/merchants/v1/get_courses_class_info", r -> classView(need("classes", r.s("id"))));
        on("/api/merchants/v1/del_courses_class", r -> {
            JSONObject k = own(r, "classes", r.s("id"));
            // the class list offers deleting an opened class only while nobody is in it (ClassManageAdapter)
            if (k.getIntValue("status") == 2 && !rows("students", eq("courses_class_id", k.getString("id"))).isEmpty()) {
                throw new Fail(ERROR, "已开班的班级不能删除");
            }
            for (JSONObject s : rows("students", eq("courses_class_id", k.getString("id")))) {
                s.fluentPut("courses_class_id", "").fluentPut("status", 1);
            }
            del("classes", k.getString("id"));
            r.msg = "删除成功";
            return null;
        });
        on("/api/merchants/v1/edit_courses_class", r -> {
            JSONObject k = set(own(r, "classes", r.s("id")), r, "name", "teacher_id", "classes_date", "start_time");
            rows("students", eq("courses_class_id", k.getString("id"))).forEach(s -> s.put("teacher_id", k.getString("teacher_id")));
            r.msg = "保存成功";
            return null;
        });
        on("/api/merchants/v1/get_courses_class_students_list", r -> list(rows("students", eq("courses_class_id", need("classes", r.s("courses_class_id")).getString("id")))
                .stream().map(Manage::classStudentView).collect(Collectors.toList())));
        on("/api/merchants/v1/add_courses_class_students", r -> {
            JSONObject k = own(r, "classes", r.s("courses_class_id"));
            List<String> ids = strs(r.s("student_ids"));
            if (rows("students", eq("courses_class_id", k.getString("id"))).size() + ids.size() > k.getIntValue("limit_nums") && k.getIntValue("limit_nums") > 0) {
                throw new Fail(ERROR, "超过班级人数上限");
            }
            joinClass(k, ids);
            return null;
        });
        on("/api/merchants/v1/del_courses_class_students", r -> {
            JSONObject k = own(r, "classes", r.s("courses_class_id"));
            for (String id : strs(r.s("student_ids"))) {
                JSONObject s = need("students", id);
                if (k.getString("id").equals(s.getString("courses_class_id"))) {
                    s.fluentPut("courses_class_id", "").fluentPut("status", 1);
                }
            }
            return null;
        });
        on("/api/account/v1/get_qrcode_student_list", r -> list(rows("students", eq("courses_class_id", r.s("courses_class_id")), o -> o.getBooleanValue("by_qrcode"))
                .stream().map(Manage::classStudentView).collect(Collectors.toList())));
        on("/api/account/v1/set_qrcode_progress", r -> {
            for (Object o : JSON.parseArray(r.s("students"))) {
                JSONObject p = (JSONObject) o, s = own(r, "students", p.getString("student_id"));
                s.put("now_progress", p.getIntValue("now_progress"));
                s.put("by_qrcode", false);
            }
            r.msg = "进度已设置";
            return null;
        });
        on("/api/account/v1/get_new_class_qrcode", r -> joinClassQr(own(r, "classes", r.s("courses_class_id"))));
        on("/api/account/v1/get_class_qrcode", r -> {
            store(r, r.s("stores_id"));
            JSONObject k = add("classes", set(obj("stores_id", r.s("stores_id"), "courses_id", r.s("courses_id"), "status", 1, "now_progress", 0,
                    "limit_nums", Home.course(r.s("courses_id")).getIntValue("course_class_number")), r, "name", "teacher_id", "classes_date", "start_time"));
            return joinClassQr(k).fluentPut("courses_class_id", k.getString("id"));
        });
        on("/api/account/v1/add_student_by_qrcode", r -> {
            JSONObject k = need("classes", r.s("courses_class_id"));
            JSONObject me = r.me();
            if (!rows("students", eq("courses_class_id", k.getString("id")), eq("account_id", me.getString("id"))).isEmpty()) {
                throw new Fail(ERROR, "您已在该班级中");
            }
            JSONObject s = add("students", obj("stores_id", k.getString("stores_id"), "account_id", me.getString("id"), "code_id", me.getString("code_id"),
                    "name", r.s("name"), "phone", r.s("phone"), "image", me.getString("image"), "sex", me.getIntValue("sex"), "birthday", me.getLongValue("birthday"),
                    "sign_up_at", now(), "stores_courses_class_id", k.getString("courses_id"), "teacher_id", k.getString("teacher_id"), "now_progress", 0,
                    "total_progress", Home.course(k.getString("courses_id")).getIntValue("course_number"), "end_class_type", 0, "remark", "扫码加入",
                    "is_star", 0, "specialty_desc", "", "images_list", new JSONArray(), "replenish_nums", 0, "truancy_nums", 0, "vacate_nums", 0, "by_qrcode", true));
            joinClass(k, Arrays.asList(s.getString("id")));
            r.msg = "加入班级成功";
            return null;
        });

        on("/api/merchants/v1/get_stores_image_type_list", r -> list(albumTypes(need("stores", r.s("stores_id")).getString("id"))));
        on("/api/merchants/v1/get_stores_image_list_by_type", r -> list(sorted(rows("album", eq("stores_id", r.s("stores_id")), eq("type", r.s("type"))), newest())
                .stream().map(o -> pick(o, "id", "images_url")).collect(Collectors.toList())));
        on("/api/merchants/v1/add_stores_image", r -> {
            store(r, r.s("stores_id"));
            for (String url : strs(r.s("images"))) {
                add("album", obj("stores_id", r.s("stores_id"), "type", r.i("type"), "images_url", url));
            }
            r.msg = "上传成功";
            return null;
        });
        on("/api/merchants/v1/del_stores_image", r -> {
            own(r, "album", r.s("id"));
            del("album", r.s("id"));
            r.msg = "删除成功";
            return null;
        });
    }
}
