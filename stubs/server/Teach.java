/*
 * Part of the stand-in backend (see StubServer): classes as teachers and students live them. The teacher's
 * school and classes, opening a lesson, roll call (sign, make-up, leave, absence), sign-in photos, the sign QR
 * code a student shows and the teacher scans, today's and the week's timetable, the student's classes.
 */
package server;

import static server.StubServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class Teach {
    static final String[] SIGN_COUNT = {"", "", "", "replenish_nums", "vacate_nums", "truancy_nums"};

    /** Teacher records of the signed-in account (teachers sign in with type 2). */
    static List<String> myTeacherIds(Req r) {
        JSONObject me = r.who();
        return me == null || me.getIntValue("type") != 2 ? new ArrayList<>()
                : rows("teachers", eq("account_id", me.getString("id"))).stream().map(o -> o.getString("id")).collect(Collectors.toList());
    }

    /** Classes the signed-in account teaches, studies in or manages. */
    static List<JSONObject> myClasses(Req r) {
        JSONObject me = r.me();
        int type = me.getIntValue("type");
        List<String> teachers = myTeacherIds(r);
        return rows("classes", k -> type == 2 ? teachers.contains(k.getString("teacher_id"))
                : type == 1 ? !rows("students", eq("account_id", me.getString("id")), eq("courses_class_id", k.getString("id"))).isEmpty()
                : Manage.mayManage(r, k.getString("stores_id")));
    }

    /** Lessons of a class on a day (TodayCourseBean), from its weekly classes_date {"1".."7": ["10:00~10:45"]}. */
    static List<JSONObject> lessons(Req r, JSONObject k, LocalDate day) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject week = JSON.parseObject(k.getString("classes_date"));
        Object slots = week == null ? null : week.get(String.valueOf(day.getDayOfWeek().getValue()));
        if (k.getIntValue("status") == 3 || slots == null || day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 86400 < k.getLongValue("start_time")) {
            return out;
        }
        JSONObject student = rows("students", eq("account_id", r.myId()), eq("courses_class_id", k.getString("id"))).stream().findFirst().orElse(null);
        for (Object time : JSON.parseArray(slots.toString())) {
            out.add(obj("courses_class_id", k.getString("id"), "student_id", student == null ? "" : student.getString("id"),
                    "time", time, "course_name", Home.course(k.getString("courses_id")).getString("name") + " " + k.getString("name")));
        }
        return out;
    }

    /** Each class's status from its start date and progress: 1 before the start date, 2 from it (or its first lesson), 3 when all its lessons are held. */
    static void open() {
        for (JSONObject k : t("classes")) {
            long start = k.getLongValue("start_time");
            k.put("status", k.getIntValue("now_progress") >= Home.course(k.getString("courses_id")).getIntValue("course_number") ? 3
                    : k.getIntValue("now_progress") > 0 || start > 0 && start <= now() ? 2 : 1);
        }
    }

    /** The class of a roll call, if the signed-in account teaches it or manages its store. */
    static JSONObject myClass(Req r, String id) {
        JSONObject k = need("classes", id);
        if (!myTeacherIds(r).contains(k.getString("teacher_id")) && !Manage.mayManage(r, k.getString("stores_id"))) {
            throw new Fail(ERROR, "您不是该班级的老师");
        }
        return k;
    }

    /** Records a sign of one type for a student and lesson; signs (1, 2) advance the student's progress, a make-up (3) its own count. */
    static void sign(JSONObject k, String studentId, int nums, int type) {
        JSONObject s = need("students", studentId);
        if (!k.getString("id").equals(s.getString("courses_class_id"))) {
            throw new Fail(ERROR, s.getString("name") + "不在该班级");
        }
        if (nums < 1 || nums > Math.max(1, k.getIntValue("now_progress"))) {
            throw new Fail(ERROR, "第" + nums + "节课还未开课");
        }
        JSONObject old = rows("signs", eq("courses_class_id", k.getString("id")), eq("student_id", studentId), o -> o.getIntValue("nums") == nums)
                .stream().findFirst().orElse(null);
        if (old != null) {
            count(s, old.getIntValue("type"), -1);
            del("signs", old.getString("id"));
        }
        add("signs", obj("courses_class_id", k.getString("id"), "student_id", studentId, "nums", nums, "type", type, "sign_time", now()));
        count(s, type, 1);
        Orders.notify(s.getString("account_id"), 4, 10, s.getString("name") + "第" + nums + "节课" + (type <= 3 ? "已签到" : type == 4 ? "已请假" : "旷课"),
                obj("courses_class_id", k.getString("id"), "student_id", studentId));
    }

    private static void count(JSONObject s, int type, int delta) {
        if (type <= 2) {
            s.put("now_progress", Math.max(0, s.getIntValue("now_progress") + delta));
        }
        if (type >= 3 && type <= 5) {
            s.put(SIGN_COUNT[type], Math.max(0, s.getIntValue(SIGN_COUNT[type]) + delta));
        }
    }

    static int signType(JSONObject k, String studentId, int nums) {
        return rows("signs", eq("courses_class_id", k.getString("id")), eq("student_id", studentId), o -> o.getIntValue("nums") == nums)
                .stream().map(o -> o.getIntValue("type")).findFirst().orElse(6);
    }

    static void register() {
        on("/api/account/v1/get_store_info_by_teacher", r -> {
            JSONObject t = get("teachers", myTeacherIds(r).stream().findFirst().orElse(""));
            if (t == null) {
                return obj("stores_id", "", "stores_name", "", "stores_image", "", "stores_courses_count", "0", "teacher_id", "");
            }
            JSONObject s = need("stores", t.getString("stores_id"));
            return obj("stores_id", s.getString("id"), "stores_name", s.getString("name"), "stores_image", s.getString("image"),
                    "stores_courses_count", String.valueOf(t.getJSONArray("class_ids").size()), "teacher_id", t.getString("id"));
        });
        on("/api/merchants/v1/get_teacher_courses_class_list", r -> page(sorted(rows("classes",
                eq("teacher_id", r.s("teacher_id").isEmpty() ? myTeacherIds(r).stream().findFirst().orElse("-") : r.s("teacher_id")),
                eq("stores_id", r.s("stores_id")), eq("status", r.s("status"))), newest()).stream()
                .map(k -> Manage.classView(k).fluentPut("can_sign", k.getIntValue("status") != 3 ? 1 : 0)).collect(Collectors.toList()), r));
        on("/api/account/v1/add_class_sign", r -> {
            JSONObject k = myClass(r, r.s("courses_class_id"));
            int total = Home.course(k.getString("courses_id")).getIntValue("course_number");
            if (k.getIntValue("status") == 3 || k.getIntValue("now_progress") >= total) {
                return obj("code", 1, "notice_msg", "该班级课程已全部结束");
            }
            k.put("now_progress", k.getIntValue("now_progress") + 1);
            k.put("status", k.getIntValue("now_progress") >= total ? 3 : 2);
            for (JSONObject s : rows("students", eq("courses_class_id", k.getString("id")))) {
                s.put("status", k.getIntValue("status") == 3 ? 4 : 3);
            }
            r.msg = "第" + k.getIntValue("now_progress") + "节课已开课";
            return obj("code", 0, "notice_msg", "");
        });
        on("/api/account/v1/add_sign_by_teacher", r -> {
            JSONObject k = myClass(r, r.s("courses_class_id"));
            for (Object o : JSON.parseArray(r.s("students"))) {
                JSONObject p = (JSONObject) o;
                sign(k, p.getString("student_id"), p.getIntValue("nums"), r.i("type"));
            }
            r.msg = r.i("type") == 4 ? "已设为请假" : r.i("type") == 5 ? "已设为旷课" : "签课成功";
            return null;
        });
        on("/api/account/v1/get_sign_qrcode", r -> {
            JSONObject k = need("classes", r.s("courses_class_id"));
            JSONObject s = rows("students", eq("account_id", r.myId()), eq("courses_class_id", k.getString("id"))).stream().findFirst()
                    .orElseThrow(() -> new Fail(ERROR, "您不在该班级"));
            int nums = 1;
            while (nums < k.getIntValue("now_progress") && signType(k, s.getString("id"), nums) != 6) {
                nums++;
            }
            return obj("url", Manage.qr(obj("qrcode_type", 1, "courses_class_id", k.getString("id"), "student_id", s.getString("id"), "nums", nums)));
        });
        on("/api/account/v1/check_sign", r -> {
            int type = signType(need("classes", r.s("courses_class_id")), r.s("student_id"), r.i("nums"));
            return obj("is_sign", type <= 3 ? 1 : 0);
        });
        on("/api/account/v1/get_sign_info", r -> {
            JSONObject k = need("classes", r.s("courses_class_id")), s = need("students", r.s("student_id"));
            List<JSONObject> list = new ArrayList<>();
            for (int n = k.getIntValue("now_progress"); n >= 1; n--) {
                final int nums = n;
                JSONObject rec = rows("signs", eq("courses_class_id", k.getString("id")), eq("student_id", s.getString("id")), o -> o.getIntValue("nums") == nums)
                        .stream().findFirst().orElse(null);
                list.add(obj("type", rec == null ? 6 : rec.getIntValue("type"), "nums", n, "sign_time", rec == null ? 0 : rec.getLongValue("sign_time")));
            }
            return pick(s, "replenish_nums", "total_progress", "now_progress", "truancy_nums", "vacate_nums")
                    .fluentPut("can_operation", k.getIntValue("status") == 3 ? 0 : 1)
                    .fluentPut("courses_name", Home.course(k.getString("courses_id")).getString("name"))
                    .fluentPut("wait_progress", Math.max(0, s.getIntValue("total_progress") - s.getIntValue("now_progress") - s.getIntValue("replenish_nums")))
                    .fluentPut("list", list);
        });
        on("/api/account/v1/get_class_num_sign_info", r -> {
            JSONObject k = need("classes", r.s("courses_class_id"));
            int nums = r.i("courses_num");
            List<JSONObject> groups = new ArrayList<>();
            for (int type = 1; type <= 6; type++) {
                final int ty = type;
                List<JSONObject> members = rows("students", eq("courses_class_id", k.getString("id"))).stream()
                        .filter(s -> signType(k, s.getString("id"), nums) == ty)
                        .map(s -> obj("student_id", s.getString("id"), "name", s.getString("name"), "image", s.getString("image"), "nums", nums))
                        .collect(Collectors.toList());
                if (!members.isEmpty()) {
                    groups.add(obj("type", type, "total", members.size(), "list", members));
                }
            }
            long time = rows("signs", eq("courses_class_id", k.getString("id")), o -> o.getIntValue("nums") == nums).stream()
                    .mapToLong(o -> o.getLongValue("sign_time")).min().orElse(now());
            return obj("sign_time", time, "list", groups, "image", rows("sign_images", eq("courses_class_id", k.getString("id")), o -> o.getIntValue("nums") == nums)
                    .stream().map(o -> obj("image", o.getString("image"), "time", Orders.date(o.getLongValue("time")))).collect(Collectors.toList()));
        });
        on("/api/account/v1/upload/sign/image", r -> {
            JSONObject k = myClass(r, r.s("courses_class_id"));
            for (String url : strs(r.s("image"))) {
                add("sign_images", obj("courses_class_id", k.getString("id"), "nums", r.i("nums"), "image", url, "time", now()));
            }
            r.msg = "上传成功";
            return null;
        });

        on("/api/merchants/v1/get_courses_curriculum", r -> list(myClasses(r).stream().flatMap(k -> lessons(r, k, LocalDate.now()).stream())
                .sorted((a, b) -> a.getString("time").compareTo(b.getString("time"))).collect(Collectors.toList())));
        on("/api/merchants/v1/get_week_courses_curriculum", r -> {
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(r.i("week_page"));
            List<JSONObject> classes = myClasses(r).stream().filter(k -> r.s("teacher_id").isEmpty() || r.s("teacher_id").equals(k.getString("teacher_id")))
                    .collect(Collectors.toList());
            List<JSONObject> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                LocalDate d = monday.plusDays(i);
                days.add(obj("day_date", d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(),
                        "list", classes.stream().flatMap(k -> lessons(r, k, d).stream()).collect(Collectors.toList())));
            }
            return list(days);
        });
        on("/api/merchants/v1/get_my_courses_class_list", r -> page(sorted(rows("students", eq("account_id", r.myId()), eq("stores_id", r.s("stores_id")),
                eq("status", r.s("status"))), newest()).stream().map(s -> {
            JSONObject k = get("classes", s.getString("courses_class_id"));
            JSONObject v = k == null ? obj() : Manage.classView(k);
            JSONObject c = Home.course(s.getString("stores_courses_class_id"));
            return pick(s, "id", "account_id", "total_progress", "now_progress", "truancy_nums", "replenish_nums", "courses_class_id",
                    "teacher_id", "remark", "vacate_nums").fluentPut("status", k == null ? 1 : k.getIntValue("status"))
                    .fluentPut("student_id", s.getString("id")).fluentPut("stores_courses_id", c.getString("id")).fluentPut("stores_name", Home.storeName(s.getString("stores_id")))
                    .fluentPut("courses_class_name", v.getString("name")).fluentPut("courses_class_status", v.getIntValue("status"))
                    .fluentPut("level", c.getIntValue("level")).fluentPut("teacher_name", v.getString("teacher_name")).fluentPut("teacher_image", v.getString("teacher_image"))
                    .fluentPut("teacher_nick_name", v.getString("teacher_nick_name")).fluentPut("stores_courses_name", c.getString("name"))
                    .fluentPut("stores_courses_short_name", c.getString("short_name")).fluentPut("nums", v.getIntValue("nums"))
                    .fluentPut("can_operation", v.getIntValue("can_operation")).fluentPut("class_total_progress", c.getIntValue("course_number"))
                    .fluentPut("class_now_progress", Math.max(0, s.getIntValue("total_progress") - s.getIntValue("now_progress")))
                    .fluentPut("student_name", s.getString("name")).fluentPut("start_time", k == null ? 0 : k.getIntValue("start_time"))
                    .fluentPut("end_time", 0).fluentPut("create_at", Orders.date(s.getLongValue("sign_up_at"))).fluentPut("update_at", "");
        }).collect(Collectors.toList()), r));
    }
}
