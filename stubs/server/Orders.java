/*
 * Part of the stand-in backend (see StubServer): orders of courses and trial lessons, payment requests
 * (billing is not rebuilt: a payment request is answered, no payment is ever confirmed, so orders stay unpaid),
 * refunds and their negotiation, evaluations and their replies, the student's coupons.
 */
package server;

import static server.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

class Orders {
    static final String[] STATUS = {"", "待付款", "已支付", "支付失败", "待接单", "已接单", "已超时", "退款中", "", "", "已退款", "已取消", "已完成",
            "已删除", "已拒绝", "已取消退款", "上课超时"};
    static final String[] REFUND = {"", "退款申请中", "校区已重新协商", "学员已重新协商", "学员同意协商", "校区同意退款", "已取消退款", "退款中", "退款成功"};
    static final long PAY_TIME = 15 * 60;

    static String date(long seconds) {
        return seconds <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static BigDecimal money(Object v) {
        try {
            return new BigDecimal(String.valueOf(v));
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String text(BigDecimal m) {
        return m.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The order, if the signed-in account may see it: its buyer, its school's managers or its teacher. */
    static JSONObject order(Req r, String id) {
        JSONObject o = need("orders", id);
        if (!r.myId().equals(o.getString("account_id")) && !Manage.mayManage(r, o.getString("stores_id"))
                && !Teach.myTeacherIds(r).contains(o.getString("teacher_id"))) {
            throw new Fail(ERROR, "无权查看该订单");
        }
        return o;
    }

    /** Unpaid orders past their time become overtime, releasing their coupon. */
    static void expire() {
        for (JSONObject o : t("orders")) {
            if (o.getIntValue("status") == 1 && o.getLongValue("create_at") + PAY_TIME < now()) {
                o.put("status", 6);
                releaseCoupon(o);
            }
        }
    }

    static void releaseCoupon(JSONObject o) {
        JSONObject mine = get("my_coupons", o.getString("coupons_id"));
        if (mine != null) {
            mine.put("use_status", 1);
        }
    }

    static int canComment(JSONObject o) {
        return o.getIntValue("type") == 1 && (o.getIntValue("status") == 2 || o.getIntValue("status") == 12)
                && rows("comments", eq("order_id", o.getString("id"))).isEmpty() ? 1 : 0;
    }

    static JSONObject listView(JSONObject o) {
        JSONObject c = Home.course(o.getString("course_id")), a = get("accounts", o.getString("account_id"));
        return obj("order_id", o.getString("id"), "stores_id", o.getString("stores_id"), "stores_name", Home.storeName(o.getString("stores_id")),
                "courses_name", c.getString("name"), "courses_image_url", c.getString("image_url"),
                "teacher_name", Home.teacher(o.getString("teacher_id")).getString("nick_name"), "pay_amount", o.getString("pay_amount"),
                "type", o.getIntValue("type"), "status", o.getIntValue("status"), "status_msg", STATUS[o.getIntValue("status")],
                "can_comment", canComment(o), "experience_duration", c.getIntValue("experience_duration"),
                "account_image", a == null ? "" : a.getString("image"), "nick_name", a == null ? o.getString("real_name") : a.getString("nick_name"),
                "refund_amount", o.getString("refund_amount"), "refund_status", o.getIntValue("refund_status"),
                "refund_status_msg", REFUND[o.getIntValue("refund_status")]);
    }

    static JSONObject detailView(JSONObject o) {
        JSONObject c = Home.course(o.getString("course_id")), s = need("stores", o.getString("stores_id")), a = get("accounts", o.getString("account_id"));
        int status = o.getIntValue("status");
        return obj("order_id", o.getString("id"), "order_no", o.getString("order_no"), "stores_id", s.getString("id"), "store_name", s.getString("name"),
                "phone", s.getString("phone"), "course_id", c.getString("id"), "course_name", c.getString("name"), "course_image_url", c.getString("image_url"),
                "teacher_name", Home.teacher(o.getString("teacher_id")).getString("nick_name"), "students_name", o.getString("real_name"),
                "account_phone", a == null ? o.getString("phone") : a.getString("phone"), "type", o.getIntValue("type"), "status", status,
                "status_msg", STATUS[status], "order_amount", o.getString("order_amount"), "use_coupons", o.getIntValue("use_coupons"),
                "coupons_amount", o.getString("coupons_amount"), "pay_amount", o.getString("pay_amount"), "pay_type", o.getIntValue("pay_type"),
                "pay_time", o.getLongValue("pay_time"), "create_at", date(o.getLongValue("create_at")),
                "count_down", status == 1 ? Math.max(0, o.getLongValue("create_at") + PAY_TIME - now()) : 0,
                "course_min", c.getString("course_min"), "course_total_min", c.getIntValue("course_min") * c.getIntValue("course_number"),
                "valid_at", c.getString("valid_at"), "course_number", c.getString("course_number"),
                "experience_duration", c.getIntValue("experience_duration"), "schedule_time", o.getLongValue("schedule_time"),
                "has_can_refund", o.getIntValue("type") == 1 && (status == 2 || status == 15) ? 1 : 0, "can_comment", canComment(o));
    }

    static JSONObject refundView(JSONObject o) {
        JSONObject v = detailView(o);
        JSONObject a = get("accounts", o.getString("account_id"));
        return pick(v, "stores_id", "order_id", "order_no", "pay_amount", "course_name", "course_image_url", "course_number", "teacher_name",
                "students_name", "account_phone", "phone")
                .fluentPut("out_refund_no", o.getString("out_refund_no")).fluentPut("refund_amount", o.getString("refund_amount"))
                .fluentPut("refund_time", o.getLongValue("refund_time")).fluentPut("refund_msg", o.getString("refund_msg"))
                .fluentPut("refund_status", o.getIntValue("refund_status"))
                .fluentPut("account_image", a == null ? "" : a.getString("image")).fluentPut("nick_name", a == null ? "" : a.getString("nick_name"));
    }

    /** Adds a notice for an account (NotifyBean; extra is JSON text). */
    static void notify(String accountId, int type, int notice, String body, JSONObject extra) {
        if (accountId != null && !accountId.isEmpty()) {
            add("notices", obj("account_id", accountId, "type", type, "notice", notice, "body", body, "time", now(),
                    "extra", extra == null ? "" : extra.toJSONString(), "is_read", false));
        }
    }

    static void notifyStore(String storesId, int notice, String body, JSONObject extra) {
        JSONObject s = need("stores", storesId);
        notify(s.getString("admin_id"), 2, notice, body, extra);
        notify(s.getString("org_id"), 2, notice, body, extra);
    }

    static JSONObject create(Req r, JSONObject o) {
        o.put("order_no", "SJ" + System.currentTimeMillis() % 10000000000L);
        o.put("account_id", r.myId());
        o.put("status", 1);
        o.put("pay_type", 0);
        o.put("pay_time", 0);
        add("orders", o);
        r.msg = "下单成功";
        return obj("order_id", o.getString("id"), "order_no", o.getString("order_no"));
    }

    static void register() {
        on("/api/order/v1/create_order", r -> {
            JSONObject c = need("courses", r.s("course_id"));
            if (c.getIntValue("status") != 1) {
                throw new Fail(ERROR, "课程已下架");
            }
            JSONObject t = need("teachers", r.s("teacher_id"));
            BigDecimal amount = price(c, t);
            BigDecimal off = BigDecimal.ZERO;
            if (!r.s("coupons_id").isEmpty()) {
                JSONObject mine = need("my_coupons", r.s("coupons_id")), cp = need("coupons", mine.getString("coupons_id"));
                if (!r.myId().equals(mine.getString("account_id")) || mine.getIntValue("use_status") != 1 || !Home.couponValid(cp)
                        || amount.compareTo(money(cp.getString("min_amount"))) < 0) {
                    throw new Fail(ERROR, "优惠券不可用");
                }
                mine.put("use_status", 2);
                mine.put("use_at", now());
                // the payable amount never drops below 1.00 (as the app shows it)
                off = money(cp.getString("amount")).min(amount.subtract(BigDecimal.ONE).max(BigDecimal.ZERO));
            }
            return create(r, obj("stores_id", c.getString("stores_id"), "course_id", c.getString("id"), "teacher_id", t.getString("id"), "type", 1,
                    "order_amount", text(amount), "use_coupons", off.signum() > 0 ? 2 : 1, "coupons_id", r.s("coupons_id"),
                    "coupons_amount", text(off), "pay_amount", text(amount.subtract(off)), "real_name", r.s("real_name"), "phone", r.s("phone"),
                    "schedule_time", 0));
        });
        on("/api/order/v1/create_appointment_oreder", r -> {
            JSONObject c = need("courses", r.s("course_id"));
            if (c.getIntValue("is_experience") != 1) {
                throw new Fail(ERROR, "该课程不支持预约体验");
            }
            if (r.l("schedule_time") < now()) {
                throw new Fail(ERROR, "请选择预约时间");
            }
            return create(r, obj("stores_id", c.getString("stores_id"), "course_id", c.getString("id"), "teacher_id", "", "type", 2,
                    "order_amount", c.getString("experience_price"), "use_coupons", 1, "coupons_id", "", "coupons_amount", "0.00",
                    "pay_amount", c.getString("experience_price"), "real_name", r.s("real_name"), "phone", r.s("phone"),
                    "schedule_time", r.l("schedule_time")));
        });
        on("/api/order/v1/pay_order", r -> {
            expire();
            JSONObject o = order(r, r.s("order_id"));
            if (o.getIntValue("status") != 1) {
                throw new Fail(ERROR, "订单状态已变更，无需支付");
            }
            o.put("pay_type", r.i("pay_type"));
            return payRequest(o, o.getString("pay_amount"), r.i("pay_type"));
        });
        on("/api/order/v1/refund_by_store", r -> {
            JSONObject o = order(r, r.s("order_id"));
            if (o.getIntValue("refund_status") != 4 && o.getIntValue("refund_status") != 5) {
                throw new Fail(ERROR, "退款尚未协商一致");
            }
            return payRequest(o, o.getString("refund_amount"), r.i("pay_type"));
        });
        on("/api/order/v1/close_order", r -> {
            JSONObject o = order(r, r.s("order_id"));
            if (o.getIntValue("status") != 1) {
                throw new Fail(ERROR, "订单不可取消");
            }
            o.put("status", 11);
            releaseCoupon(o);
            r.msg = "订单已取消";
            return null;
        });
        on("/api/order/v1/del_order", r -> {
            JSONObject o = order(r, r.s("order_id"));
            if (o.getIntValue("status") != 6 && o.getIntValue("status") != 11 && o.getIntValue("status") != 14) {
                throw new Fail(ERROR, "订单不可删除");
            }
            o.put("status", 13);
            r.msg = "删除成功";
            return null;
        });
        on("/api/order/v1/get_order_info", r -> {
            expire();
            return detailView(order(r, r.s("order_id")));
        });
        on("/api/order/v1/order_list", r -> {
            expire();
            int f = r.i("status");
            String name = r.s("name");
            List<JSONObject> list = sorted(rows("orders", o -> o.getIntValue("status") != 13,
                    r.i("type") == 1 ? o -> o.getString("stores_id").equals(r.s("stores_id")) && Manage.mayManage(r, r.s("stores_id"))
                            : o -> o.getString("account_id").equals(r.myId()),
                    o -> f == 0 || f == 1 && o.getIntValue("status") == 1 || f == 2 && canComment(o) == 1
                            || f == 3 && o.getIntValue("status") == 12 || f == 4 && o.getIntValue("status") == 4), newest())
                    .stream().map(Orders::listView).filter(v -> name.isEmpty() || v.getString("courses_name").contains(name)
                            || v.getString("stores_name").contains(name) || String.valueOf(v.getString("nick_name")).contains(name))
                    .collect(Collectors.toList());
            return page(list, r);
        });
        on("/api/order/v1/update_appointment_order", r -> {
            JSONObject o = order(r, r.s("order_id"));
            if (o.getIntValue("type") != 2 || o.getIntValue("status") != 4 || !Manage.mayManage(r, o.getString("stores_id"))) {
                throw new Fail(ERROR, "该预约无法处理");
            }
            o.put("status", r.i("operation_type") == 1 ? 5 : 14);
            notify(o.getString("account_id"), 3, 7, "您预约的体验课" + (r.i("operation_type") == 1 ? "已被接单，校区将电话联系您。" : "已被校区拒绝。"),
                    obj("order_id", o.getString("id"), "stores_id", o.getString("stores_id")));
            return null;
        });

        on("/api/order/v1/refund_order", r -> {
            JSONObject o = order(r, r.s("order_id"));
            if (!r.myId().equals(o.getString("account_id")) || o.getIntValue("type") != 1 || o.getIntValue("status") != 2 && o.getIntValue("status") != 15) {
                throw new Fail(ERROR, "该订单不可退款");
            }
            BigDecimal amount = money(r.s("refund_amount"));
            if (amount.signum() <= 0 || amount.compareTo(money(o.getString("pay_amount"))) > 0) {
                throw new Fail(ERROR, "退款金额不能超过实付金额");
            }
            o.fluentPut("status", 7).fluentPut("refund_status", 1).fluentPut("refund_amount", text(amount)).fluentPut("refund_msg", r.s("refund_desc"))
                    .fluentPut("refund_time", now()).fluentPut("out_refund_no", "RF" + o.getString("order_no").substring(2));
            notifyStore(o.getString("stores_id"), 4, "学员申请退款" + text(amount) + "元，请及时处理。", obj("order_id", o.getString("id"), "stores_id", o.getString("stores_id")));
            r.msg = "退款申请已提交";
            return null;
        });
        on("/api/order/v1/refund_order_again", r -> negotiate(r, true));
        on("/api/order/v1/refund_confirm", r -> negotiate(r, false));
        on("/api/order/v1/cancle_refund_order", r -> {
            JSONObject o = order(r, r.s("order_id"));
            if (o.getIntValue("status") != 7 || o.getIntValue("refund_status") >= 6) {
                throw new Fail(ERROR, "退款无法取消");
            }
            o.fluentPut("status", 15).fluentPut("refund_status", 6);
            r.msg = "已取消退款";
            return null;
        });
        on("/api/order/v1/refund_order_list", r -> page(sorted(rows("orders", o -> o.getIntValue("refund_status") > 0,
                        r.i("type") == 1 ? o -> o.getString("stores_id").equals(r.s("stores_id")) && Manage.mayManage(r, r.s("stores_id"))
                                : o -> o.getString("account_id").equals(r.myId())),
                (a, b) -> Long.compare(b.getLongValue("refund_time"), a.getLongValue("refund_time")))
                .stream().map(Orders::listView).filter(v -> r.s("name").isEmpty() || v.getString("courses_name").contains(r.s("name")))
                .collect(Collectors.toList()), r));
        on("/api/order/v1/get_refund_order_info", r -> refundView(order(r, r.s("order_id"))));

        on("/api/account/v1/add_comment", r -> {
            JSONObject o = order(r, r.s("order_id"));
            JSONObject e = rows("comments", eq("order_id", o.getString("id"))).stream().findFirst().orElse(null);
            if (!r.myId().equals(o.getString("account_id")) || e == null && canComment(o) != 1) {
                throw new Fail(ERROR, "该订单不可评价");
            }
            if (e == null) {
                e = add("comments", obj("order_id", o.getString("id"), "account_id", r.myId(), "stores_id", o.getString("stores_id"),
                        "teacher_id", o.getString("teacher_id"), "course_id", o.getString("course_id"), "stores_reply_desc", "",
                        "teacher_reply_desc", "", "courses_reply_desc", "", "has_update", 0));
                o.put("status", 12);
                notifyStore(o.getString("stores_id"), 11, "您收到一条新的评价。", obj("order_id", o.getString("id"), "stores_id", o.getString("stores_id")));
            } else {
                e.put("has_update", 1);
            }
            set(e, r, "stores_comment_desc", "stores_comment_score", "teacher_comment_desc", "teacher_comment_score", "courses_comment_desc", "courses_comment_score");
            e.put("update_at", now());
            need("courses", o.getString("course_id")).put("score", Math.round(rows("comments", eq("course_id", o.getString("course_id"))).stream()
                    .mapToInt(c -> c.getIntValue("courses_comment_score")).average().orElse(0)));
            r.msg = "评价成功";
            return null;
        });
        on("/api/account/v1/get_comment_info", r -> {
            JSONObject o = order(r, r.s("order_id")), v = detailView(o);
            JSONObject e = rows("comments", eq("order_id", o.getString("id"))).stream().findFirst().orElse(new JSONObject());
            JSONObject t = Home.teacher(o.getString("teacher_id"));
            JSONObject info = pick(e, "stores_comment_score", "stores_comment_desc", "teacher_comment_score", "teacher_comment_desc",
                    "courses_comment_score", "courses_comment_desc", "stores_reply_desc", "teacher_reply_desc", "courses_reply_desc", "has_update");
            for (String side : new String[]{"stores", "teacher", "course"}) {
                String reply = e.getString(("course".equals(side) ? "courses" : side) + "_reply_desc");
                info.put(side + "_is_reply", reply == null || reply.isEmpty() ? 0 : 1);
            }
            return info.fluentPut("teacher_nick_name", t.getString("nick_name")).fluentPut("teacher_name", t.getString("teacher_name"))
                    .fluentPut("teacher_id", o.getString("teacher_id")).fluentPut("course_id", o.getString("course_id"))
                    .fluentPut("order_id", o.getString("id")).fluentPut("stores_id", o.getString("stores_id")).fluentPut("stores_name", v.getString("store_name"))
                    .fluentPut("courses_name", v.getString("course_name")).fluentPut("courses_image_url", v.getString("course_image_url"))
                    .fluentPut("order_amount", o.getString("order_amount")).fluentPut("pay_amount", o.getString("pay_amount"));
        });
        on("/api/account/v1/get_account_comment_list", r -> page(sorted(rows("comments", eq("account_id", r.myId())), newest()).stream()
                .map(e -> Home.evaluationView(e, "stores")).filter(v -> r.i("is_reply") < 0 || r.s("is_reply").isEmpty() || v.getIntValue("is_reply") == r.i("is_reply"))
                .collect(Collectors.toList()), r));
        on("/api/account/v1/reply_comment", r -> {
            JSONObject e = rows("comments", eq("order_id", r.s("order_id"))).stream().findFirst().orElseThrow(() -> new Fail(ERROR, "评价不存在"));
            boolean teacher = Teach.myTeacherIds(r).contains(e.getString("teacher_id"));
            if (!Manage.mayManage(r, e.getString("stores_id")) && !teacher) {
                throw new Fail(ERROR, "无权回复");
            }
            e.put(r.i("type") == 1 ? "courses_reply_desc" : r.i("type") == 2 ? "teacher_reply_desc" : "stores_reply_desc", r.s("desc"));
            notify(e.getString("account_id"), teacher ? 4 : 3, 11, "您的评价收到了回复：" + r.s("desc"),
                    obj("order_id", e.getString("order_id"), "stores_id", e.getString("stores_id")));
            r.msg = "回复成功";
            return null;
        });

        on("/api/coupons/v1/get_my_coupons_list", r -> page(myCoupons(r, o -> true), r));
        // the coupons usable for the course at the chosen teacher's price, the best (largest amount) first
        on("/api/coupons/v1/get_courses_coupons_list", r -> {
            JSONObject c = need("courses", r.s("course_id"));
            BigDecimal amount = price(c, Home.teacher(r.s("teacher_id")));
            return page(sorted(myCoupons(r, cp -> cp.getString("stores_id").equals(c.getString("stores_id"))
                    && (cp.getIntValue("type") == 1 || strs(cp.get("course_id")).contains(c.getString("id")))
                    && amount.compareTo(money(cp.getString("min_amount"))) >= 0),
                    (a, b) -> money(b.getString("amount")).compareTo(money(a.getString("amount")))), r);
        });
    }

    /** The course's price with that teacher (the teacher's own price for it, else the course's). */
    static BigDecimal price(JSONObject c, JSONObject t) {
        JSONArray classes = t.getJSONArray("class_ids");
        return money(classes == null ? c.getString("price") : classes.stream().map(x -> (JSONObject) x)
                .filter(x -> c.getString("id").equals(x.getString("courses_id"))).map(x -> x.getString("price")).findFirst().orElse(c.getString("price")));
    }

    /** The signed-in account's received coupons (CouponManageBean: id = received coupon), by use_status (1 unused). */
    static List<JSONObject> myCoupons(Req r, java.util.function.Predicate<JSONObject> couponFilter) {
        int use = r.p.containsKey("use_status") ? r.i("use_status") : r.i("status");
        return sorted(rows("my_coupons", eq("account_id", r.myId()), o -> use == 0 || o.getIntValue("use_status") == use), newest()).stream()
                .map(m -> {
                    JSONObject c = get("coupons", m.getString("coupons_id"));
                    return c == null || use == 1 && !Home.couponValid(c) || !couponFilter.test(c) ? null
                            : pick(c, "title", "amount", "min_amount", "limit_start", "limit_end", "status", "type", "limit", "nums", "stores_id")
                            .fluentPut("id", m.getString("id")).fluentPut("coupons_id", c.getString("id")).fluentPut("use_at", m.getLongValue("use_at"))
                            .fluentPut("use_status", m.getIntValue("use_status")).fluentPut("store_name", Home.storeName(c.getString("stores_id")));
                }).filter(v -> v != null).collect(Collectors.toList());
    }

    /** What the app hands to the payment SDK: Alipay's order string (2) or WeChat's prepay fields (1). */
    static JSONObject payRequest(JSONObject o, String amount, int payType) {
        // The payment fields are built locally, and neither Alipay nor WeChat Pay is ever called.
        // A real prepay_id is issued by WeChat Pay's order API, but here it is made from the order
        // number and the nonce. The WeChat sign is the hex of a Java String hashCode, and the
        // Alipay sign is just the random nonce. Those services require signatures made with the
        // merchant's key, so the payment SDKs would not accept these fields as they stand.
        String nonce = Long.toHexString(Account.RANDOM.nextLong());
        if (payType == 1) {
            return obj("mch_id", "1900000109", "prepay_id", "wx" + o.getString("order_no") + nonce.substring(0, 6), "nonce_str", nonce,
                    "timestamp", String.valueOf(now()), "sign", Integer.toHexString((o.getString("order_no") + nonce + amount).hashCode()));
        }
        return obj("pay_code", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\""
                + o.getString("order_no") + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + Home.course(o.getString("course_id")).getString("name")
                + "\"}&timestamp=" + now() + "&sign=" + nonce);
    }

    /** Refund negotiation: type 1 proposes a new amount, type 2 agrees (student: refund_order_again, school: refund_confirm). */
    static Object negotiate(Req r, boolean student) {
        JSONObject o = order(r, r.s("order_id"));
        int rs = o.getIntValue("refund_status");
        if (o.getIntValue("status") != 7 || (student ? rs != 2 : rs != 1 && rs != 3 && rs != 4)
                || (student ? !r.myId().equals(o.getString("account_id")) : !Manage.mayManage(r, o.getString("stores_id")))) {
            throw new Fail(ERROR, "当前退款状态不可操作");
        }
        if (r.i("refund_type") == 1) {
            BigDecimal amount = money(r.s("refund_amount"));
            if (amount.signum() <= 0 || amount.compareTo(money(o.getString("pay_amount"))) > 0) {
                throw new Fail(ERROR, "退款金额不能超过实付金额");
            }
            o.put("refund_amount", text(amount));
            o.put("refund_status", student ? 3 : 2);
        } else {
            o.put("refund_status", student ? 4 : 5);
        }
        JSONObject extra = obj("order_id", o.getString("id"), "stores_id", o.getString("stores_id"));
        if (student) {
            notifyStore(o.getString("stores_id"), 4, "学员已回复退款协商。", extra);
        } else {
            notify(o.getString("account_id"), 3, 4, "校区已处理您的退款申请。", extra);
        }
        return null;
    }
}
