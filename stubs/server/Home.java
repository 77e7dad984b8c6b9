/*
 * Part of the stand-in backend (see StubServer): what students browse. Home ads and categories, the school
 * list (filtered by category and name, sorted, with distance from the request's position), school and course
 * details, teachers, star students, evaluations, coupons to receive, trial lessons and collections.
 * The views here (store, course, teacher, evaluation) are shared with the other areas.
 */
package server;

import static server.StubServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

class Home {

    // ---------------------------------------------------------------- shared views

    static String storeName(Object storesId) {
        JSONObject s = get("stores", storesId);
        return s == null ? "" : s.getString("name");
    }

    static JSONObject course(Object id) {
        JSONObject c = get("courses", id);
        return c == null ? new JSONObject() : c;
    }

    static JSONObject teacher(Object id) {
        JSONObject t = get("teachers", id);
        return t == null ? new JSONObject() : t;
    }

    /** Category ids a filter id stands for: itself and its children. */
    static List<String> categoryIds(String id) {
        List<String> ids = rows("categories", o -> id.equals(o.getString("pid"))).stream().map(o -> o.getString("id")).collect(Collectors.toList());
        ids.add(id);
        return ids;
    }

    /** Course as CourseManageBean (lists) or CourseDetailBean (with "detail"). */
    static JSONObject courseView(JSONObject c) {
        JSONObject v = c.clone();
        v.put("courses_id", c.getString("id"));
        return v;
    }

    /** Teacher as TeacherManageBean. */
    static JSONObject teacherView(JSONObject t) {
        return pick(t, "id", "teacher_name", "nick_name", "image", "c_level", "phone", "position");
    }

    /** Distance from the request's position ("" without one). */
    static double km(JSONObject store, Req r) {
        double lat1 = Math.toRadians(r.d("latitude")), lat2 = Math.toRadians(store.getDoubleValue("latitude"));
        double dLon = Math.toRadians(store.getDoubleValue("longitude") - r.d("longitude"));
        return 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
    }

    static boolean hasPosition(Req r) {
        return r.d("latitude") != 0 || r.d("longitude") != 0;
    }

    static List<JSONObject> openCourses(Object storesId) {
        return rows("courses", eq("stores_id", String.valueOf(storesId)), o -> o.getIntValue("status") == 1);
    }

    static boolean couponValid(JSONObject c) {
        return c.getIntValue("status") == 1 && (c.getLongValue("limit_end") <= 0 || c.getLongValue("limit_end") > now());
    }

    /** A school in the home, search and collection lists (HomeListBean). */
    static JSONObject storeListView(JSONObject s, Req r, List<JSONObject> courses) {
        double km = km(s, r);
        return obj("stores_id", s.getString("id"), "name", s.getString("name"), "image", s.getString("image"),
                "pay_nums", openCourses(s.getString("id")).stream().mapToInt(c -> c.getIntValue("pay_nums")).sum(),
                "distance", !hasPosition(r) ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km),
                "coupons", rows("coupons", eq("stores_id", s.getString("id")), Home::couponValid).stream().map(c -> pick(c, "title")).collect(Collectors.toList()),
                "tags", s.get("merchant_stores_tags"),
                "course", courses.stream().map(c -> pick(c, "id", "name", "image_url", "price", "course_number", "course_min")).collect(Collectors.toList()));
    }

    static double score(Object storesId) {
        return openCourses(storesId).stream().mapToInt(c -> c.getIntValue("score")).average().orElse(0);
    }

    /** One side (stores / teacher / courses) of an evaluation record as EvaluationBean. */
    static JSONObject evaluationView(JSONObject e, String side) {
        JSONObject order = get("orders", e.getString("order_id"));
        JSONObject who = get("accounts", e.getString("account_id"));
        String reply = e.getString(side + "_reply_desc");
        return obj("stores_id", e.getString("stores_id"), "order_id", e.getString("order_id"),
                "student_image", who == null ? "" : who.getString("image"), "nick_name", who == null ? "" : who.getString("nick_name"),
                "stores_name", storeName(e.getString("stores_id")), "stores_courses_name", course(e.getString("course_id")).getString("name"),
                "stores_courses_image", course(e.getString("course_id")).getString("image_url"),
                "teacher_name", teacher(e.getString("teacher_id")).getString("nick_name"),
                "pay_amount", order == null ? "" : order.getString("pay_amount"),
                "score", e.getIntValue(side + "_comment_score"), "description", e.getString(side + "_comment_desc"),
                "create_at", e.getLongValue("create_at"), "update_at", e.getLongValue("update_at"),
                "is_reply", reply == null || reply.isEmpty() ? 0 : 1, "type", "teacher".equals(side) ? 2 : "stores".equals(side) ? 3 : 1,
                "reply_desc", reply == null ? "" : reply);
    }

    /** Evaluations of one side whose field equals the id, filtered by is_reply (-1 all), newest first. */
    static JSONObject evaluations(Req r, String side, String field, String id) {
        List<JSONObject> list = sorted(rows("comments", eq(field, id)), newest()).stream().map(e -> evaluationView(e, side))
                .filter(v -> r.i("is_reply") < 0 || r.s("is_reply").isEmpty() || v.getIntValue("is_reply") == r.i("is_reply"))
                .collect(Collectors.toList());
        return page(list, r);
    }

    static JSONObject starStudentView(JSONObject s) {
        return obj("id", s.getString("id"), "name", s.getString("name"), "image", s.getString("image"),
                "stores_courses_name", course(s.getString("stores_courses_class_id")).getString("name"));
    }

    static boolean collected(Req r, String kind, String id) {
        return r.who() != null && !rows("collections", eq("account_id", r.who().getString("id")), eq("kind", kind), eq("target", id)).isEmpty();
    }

    /** Adds (type 1) or removes (type 2) a collection of the signed-in account. */
    static Object collect(Req r, String kind, String id) {
        need("store".equals(kind) ? "stores" : "courses", id);
        t("collections").removeIf(o -> r.myId().equals(o.getString("account_id")) && kind.equals(o.getString("kind")) && id.equals(o.getString("target")));
        if (r.i("type") == 1) {
            add("collections", obj("account_id", r.myId(), "kind", kind, "target", id));
        }
        r.msg = r.i("type") == 1 ? "收藏成功" : "已取消收藏";
        return null;
    }

    static List<String> collectedIds(Req r, String kind) {
        return sorted(rows("collections", eq("account_id", r.myId()), eq("kind", kind)), newest()).stream()
                .map(o -> o.getString("target")).collect(Collectors.toList());
    }

    /** Trial lesson times of the next 7 days from a course's weekly experience_time {"1".."7": [...]}. */
    static List<JSONObject> experienceDays(JSONObject c) {
        List<JSONObject> days = new ArrayList<>();
        JSONObject week = JSON.parseObject(c.getString("experience_time"));
        for (int i = 1; week != null && i <= 7; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            Object slots = week.get(String.valueOf(d.getDayOfWeek().getValue()));
            if (slots != null && !JSON.parseArray(slots.toString()).isEmpty()) {
                days.add(obj("date", String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), "time", slots.toString()));
            }
        }
        return days;
    }

    static void register() {
        on("/api/merchants/v1/get_ad_list", r -> obj(
                "shuffling", rows("ads", eq("place", "shuffling")),
                "placeholder", rows("ads", eq("place", "placeholder")),
                "category", rows("categories", o -> "0".equals(o.getString("pid"))).stream().map(o -> pick(o, "id", "title", "image")).collect(Collectors.toList())));
        // the tree as the pickers read it: a first "全部" entry, and in each children list a first "全部" standing for its parent
        on("/api/merchants/v1/get/category/list", r -> {
            List<JSONObject> tree = new ArrayList<>();
            tree.add(obj("id", "0", "title", "全部", "image", "", "children", arr(obj("id", "0", "title", "全部", "image", ""))));
            for (JSONObject o : rows("categories", c -> "0".equals(c.getString("pid")))) {
                List<JSONObject> children = rows("categories", eq("pid", o.getString("id"))).stream().map(c -> pick(c, "id", "title", "image")).collect(Collectors.toList());
                children.add(0, obj("id", o.getString("id"), "title", "全部", "image", ""));
                tree.add(pick(o, "id", "title", "image").fluentPut("children", children));
            }
            return list(tree);
        });

        on("/api/merchants/v1/index", r -> {
            String name = r.s("search_name");
            List<String> cats = categoryIds(r.s("category"));
            List<JSONObject> stores = rows("stores", o -> r.s("category").isEmpty() || "0".equals(r.s("category"))
                            || strs(o.get("category")).stream().anyMatch(cats::contains),
                    o -> name.isEmpty() || o.getString("name").contains(name)
                            || openCourses(o.getString("id")).stream().anyMatch(c -> c.getString("name").contains(name)));
            Comparator<JSONObject> order = r.i("sort_type") == 1 ? Comparator.comparingDouble(o -> -score(o.getString("id")))
                    : r.i("sort_type") == 2 ? Comparator.comparingInt(o -> -openCourses(o.getString("id")).stream().mapToInt(c -> c.getIntValue("pay_nums")).sum())
                    : r.i("sort_type") == 3 && hasPosition(r) ? Comparator.comparingDouble(o -> km(o, r)) : Comparator.comparingInt(o -> o.getIntValue("id"));
            return page(sorted(stores, order).stream().map(s -> storeListView(s, r, openCourses(s.getString("id")))).collect(Collectors.toList()), r);
        });
        on("/api/merchants/v1/search/course", r -> page(t("stores").stream()
                .map(s -> storeListView(s, r, rows("courses", eq("stores_id", s.getString("id")), o -> o.getIntValue("status") == 1,
                        o -> s.getString("name").contains(r.s("name")) || like(r.s("name"), "name", "short_name").test(o))))
                .filter(v -> !((List<?>) v.get("course")).isEmpty() || v.getString("name").contains(r.s("name"))).collect(Collectors.toList()), r));
        on("/api/merchants/v1/get_all_courses_by_name", r -> page(rows("courses", o -> o.getIntValue("status") == 1, like(r.s("name"), "name", "short_name"))
                .stream().map(Home::courseView).collect(Collectors.toList()), r));

        on("/api/merchants/v1/stores_deteail_info", r -> {
            JSONObject s = need("stores", r.s("stores_id"));
            String id = s.getString("id");
            JSONObject v = pick(s, "id", "name", "phone", "brief_address", "address", "latitude", "longitude", "opend_start", "opend_end",
                    "months", "week_days", "stores_info", "merchant_stores_tags");
            v.put("images_list", Manage.albumTypes(id));
            v.put("coupons_list", rows("coupons", eq("stores_id", id), Home::couponValid));
            v.put("teacher_list", rows("teachers", eq("stores_id", id), o -> o.getIntValue("c_level") == 2).stream().map(Home::teacherView).collect(Collectors.toList()));
            v.put("star_students", rows("students", eq("stores_id", id), o -> o.getIntValue("is_star") == 1).stream().map(Home::starStudentView).collect(Collectors.toList()));
            v.put("courses_list", sorted(openCourses(id), Comparator.comparingInt(o -> -o.getIntValue("pay_nums"))).stream().map(Home::courseView).collect(Collectors.toList()));
            v.put("collection", collected(r, "store", id));
            add("visits", obj("stores_id", id));
            return v;
        });
        on("/api/merchants/v1/get_courses_info", r -> {
            JSONObject c = need("courses", r.s("id"));
            JSONObject s = get("stores", c.getString("stores_id"));
            JSONObject v = courseView(c);
            v.put("stores_name", s.getString("name"));
            v.put("stores_image", s.getString("image"));
            v.put("phone", s.getString("phone"));
            v.put("stores_courses_nums", openCourses(s.getString("id")).size());
            v.put("collection", collected(r, "course", c.getString("id")));
            v.put("coupons_list", rows("coupons", eq("stores_id", s.getString("id")), Home::couponValid,
                    o -> o.getIntValue("type") == 1 || strs(o.get("course_id")).contains(c.getString("id"))));
            v.put("teacher_list", teachersOf(c.getString("id")).stream().map(Home::teacherView).collect(Collectors.toList()));
            return v;
        });
        on("/api/account/v1/get_teacher_by_courses", r -> list(teachersOf(r.s("course_id")).stream().map(t -> teacherView(t)
                .fluentPut("price", t.getJSONArray("class_ids").stream().map(o -> (JSONObject) o)
                        .filter(o -> r.s("course_id").equals(o.getString("courses_id"))).map(o -> o.getString("price")).findFirst().orElse("")))
                .collect(Collectors.toList())));
        on("/api/merchants/v1/get_experience_courses", r -> page(rows("courses", eq("stores_id", r.s("stores_id")), o -> o.getIntValue("status") == 1,
                o -> o.getIntValue("is_experience") == 1).stream().map(c -> pick(c, "id", "name", "image_url", "price", "experience_price", "experience_duration")
                .fluentPut("total_course_min", c.getIntValue("course_min") * c.getIntValue("course_number"))
                .fluentPut("experience_time", experienceDays(c))).collect(Collectors.toList()), r));

        on("/api/account/v1/get_merchants_comment_list", r -> evaluations(r, "stores", "stores_id", r.s("stores_id")));
        on("/api/account/v1/get_teacher_comment_list", r -> evaluations(r, "teacher", "teacher_id", r.s("teacher_id")));
        on("/api/account/v1/get_courses_comment_list", r -> evaluations(r, "courses", "course_id", r.s("stores_courses_id")));

        on("/api/account/v1/get_stores_teacher_info", r -> {
            JSONObject t = need("teachers", r.s("teacher_id"));
            JSONObject v = pick(t, "nick_name", "image", "position", "description", "skills", "images_list");
            v.put("class_ids", t.getJSONArray("class_ids").stream().map(o -> course(((JSONObject) o).getString("courses_id")))
                    .filter(c -> !c.isEmpty()).map(Home::courseView).collect(Collectors.toList()));
            v.put("comment_list", sorted(rows("comments", eq("teacher_id", t.getString("id"))), newest()).stream()
                    .limit(3).map(e -> evaluationView(e, "teacher")).collect(Collectors.toList()));
            return v;
        });
        on("/api/account/v1/get_stores_student_info", r -> {
            JSONObject s = need("students", r.s("student_id"));
            return obj("student_name", s.getString("name"), "image", s.getString("image"),
                    "teacher_nick_name", teacher(s.getString("teacher_id")).getString("nick_name"),
                    "courses_name", course(s.getString("stores_courses_class_id")).getString("name"),
                    "specialty_desc", s.getString("specialty_desc"), "images_list", s.get("images_list"));
        });
        on("/api/account/v1/get_star_student_list", r -> page(rows("students", eq("stores_id", r.s("stores_id")), o -> o.getIntValue("is_star") == 1)
                .stream().map(Home::starStudentView).collect(Collectors.toList()), r));

        on("/api/coupons/v1/get_coupons_by_stores", r -> list(rows("coupons", eq("stores_id", r.s("stores_id")), Home::couponValid,
                o -> r.s("course_id").isEmpty() || o.getIntValue("type") == 1 || strs(o.get("course_id")).contains(r.s("course_id")))
                .stream().map(c -> pick(c, "id", "title", "amount", "min_amount", "limit_start", "limit_end", "nums", "use_nums")
                        .fluentPut("received", canReceive(r, c))).collect(Collectors.toList())));
        on("/api/coupons/v1/receive_coupons", r -> {
            JSONObject c = need("coupons", r.s("coupons_id"));
            if (!couponValid(c) || !canReceive(r, c)) {
                throw new Fail(ERROR, c.getIntValue("use_nums") >= c.getIntValue("nums") ? "优惠券已领完" : "已达到领取上限");
            }
            c.put("use_nums", c.getIntValue("use_nums") + 1);
            add("my_coupons", obj("account_id", r.myId(), "coupons_id", c.getString("id"), "use_status", 1, "use_at", 0));
            r.msg = "领取成功";
            return null;
        });

        on("/api/account/v1/collection/store", r -> collect(r, "store", r.s("store")));
        on("/api/account/v1/collection/course", r -> collect(r, "course", r.s("course")));
        on("/api/account/v1/collection/store/list", r -> page(collectedIds(r, "store").stream().map(id -> get("stores", id))
                .filter(s -> s != null).map(s -> storeListView(s, r, openCourses(s.getString("id")))).collect(Collectors.toList()), r));
        on("/api/account/v1/collection/course/list", r -> page(collectedIds(r, "course").stream().map(id -> get("courses", id))
                .filter(c -> c != null).map(Home::courseView).collect(Collectors.toList()), r));
    }

    static List<JSONObject> teachersOf(String courseId) {
        return rows("teachers", o -> o.getJSONArray("class_ids") != null && o.getJSONArray("class_ids").stream()
                .anyMatch(c -> courseId.equals(((JSONObject) c).getString("courses_id"))));
    }

    /** Whether the signed-in account may still receive the coupon (true without an account: it asks to sign in). */
    static boolean canReceive(Req r, JSONObject c) {
        if (c.getIntValue("use_nums") >= c.getIntValue("nums")) {
            return false;
        }
        return r.who() == null || rows("my_coupons", eq("account_id", r.who().getString("id")), eq("coupons_id", c.getString("id"))).size()
                < Math.max(1, c.getIntValue("limit"));
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        a.addAll(java.util.Arrays.asList(items));
        return a;
    }
}
