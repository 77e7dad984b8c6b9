/*
 * Part of the stand-in backend (see StubServer): notifications (the notify list, its deletion, messages that
 * schools and teachers send to students and who received them) and the award (referral) centre: rewards for
 * invited accounts, the team, the ranking, cash-outs and their records.
 */
package server;

import static server.StubServer.*;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Msg {

    static BigDecimal sum(List<JSONObject> rows) {
        return rows.stream().map(o -> Orders.money(o.getString("amount"))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static BigDecimal rewards(String accountId) {
        return sum(rows("rewards", eq("account_id", accountId)));
    }

    static BigDecimal cashedOut(String accountId) {
        return sum(rows("cash_outs", eq("account_id", accountId)));
    }

    static void register() {
        on("/api/account/v1/get/news/list", r -> {
            // newest first; the notices of the page answered are read from now on
            List<JSONObject> mine = sorted(rows("notices", eq("account_id", r.myId())),
                    Comparator.comparingLong((JSONObject n) -> n.getLongValue("time")).thenComparingInt(n -> n.getIntValue("id")).reversed());
            JSONObject page = page(mine, r);
            page.put("list", page.getJSONArray("list").stream().map(o -> (JSONObject) o).map(n -> {
                JSONObject shown = n.clone().fluentPut("time", Orders.date(n.getLongValue("time")));
                n.put("is_read", true);
                return shown;
            }).collect(Collectors.toList()));
            return page;
        });
        on("/api/account/v1/get/news/del", r -> {
            if (!t("notices").removeIf(n -> n.getString("id").equals(r.s("id")) && n.getString("account_id").equals(r.myId()))) {
                throw new Fail(ERROR, "通知不存在");
            }
            r.msg = "删除成功";
            return null;
        });
        on("/api/account/v1/get/news/info", r -> {
            JSONObject n = need("notices", r.s("id"));
            JSONObject news = get("news", JSONObject.parseObject(n.getString("extra")).getString("news_id"));
            if (news == null || !r.myId().equals(news.getString("sender_id")) && !r.myId().equals(n.getString("account_id"))) {
                throw new Fail(ERROR, "消息不存在");
            }
            return obj("account", strs(news.get("receivers")).stream().map(id -> get("accounts", id)).filter(a -> a != null)
                    .map(a -> pick(a, "image", "nick_name")).collect(Collectors.toList()), "content", news.getString("content"));
        });
        on("/api/account/v1/send/student/news", r -> {
            JSONObject me = r.me();
            List<String> receivers = new ArrayList<>();
            for (String id : strs(r.s("receive"))) {
                JSONObject s = need("students", id);
                if (!Manage.mayManage(r, s.getString("stores_id")) && !Teach.myTeacherIds(r).contains(s.getString("teacher_id"))) {
                    throw new Fail(ERROR, "不能给" + s.getString("name") + "发送消息");
                }
                if (!s.getString("account_id").isEmpty() && !receivers.contains(s.getString("account_id"))) {
                    receivers.add(s.getString("account_id"));
                }
            }
            if (receivers.isEmpty() || r.s("content").trim().isEmpty()) {
                throw new Fail(ERROR, receivers.isEmpty() ? "所选学员尚未注册账号" : "请输入消息内容");
            }
            JSONObject news = add("news", obj("sender_id", me.getString("id"), "receivers", receivers, "content", r.s("content")));
            JSONObject extra = JSONObject.parseObject(r.s("extra").isEmpty() ? "{}" : r.s("extra"));
            extra.put("account_total", receivers.size());
            extra.put("news_id", news.getString("id"));
            int type = me.getIntValue("type") == 2 ? 4 : 3;
            receivers.forEach(a -> Orders.notify(a, type, 13, r.s("content"), extra));
            Orders.notify(me.getString("id"), type, 13, r.s("content"), extra);
            r.msg = "发送成功";
            return null;
        });

        on("/api/account/v1/reward/center/info", r -> {
            JSONObject me = r.me();
            BigDecimal total = rewards(me.getString("id")), out = cashedOut(me.getString("id"));
            JSONObject last = sorted(rows("cash_outs", eq("account_id", me.getString("id"))), newest()).stream().findFirst().orElse(new JSONObject());
            String url = "http://www.edu-portal.example/invite?code=" + me.getString("code_id");
            return obj("total_amount", Orders.text(total), "cash_out", Orders.text(out), "cash_out_amount", Orders.text(total.subtract(out)),
                    "annotations", "好友通过您的邀请码注册并购买课程，您可获得订单金额5%的奖励，奖励可提现至支付宝。",
                    "inviter_url", url, "qrcode", Manage.qrText(url), "alipay", last.getString("alipay"), "real_name", last.getString("real_name"));
        });
        on("/api/account/v1/getRewardDetails", r -> page(sorted(rows("rewards", eq("account_id", r.myId())), newest()).stream().map(o -> {
            JSONObject a = get("accounts", o.getString("from_id"));
            return obj("image", a == null ? "" : a.getString("image"), "nick_name", a == null ? "" : a.getString("nick_name"),
                    "amount", o.getString("amount"), "created_at", Orders.date(o.getLongValue("create_at")));
        }).collect(Collectors.toList()), r));
        on("/api/account/v1/reward/center/team/list", r -> {
            List<JSONObject> team = new ArrayList<>();
            for (JSONObject a : rows("accounts", eq("inviter_id", r.myId()), o -> !r.myId().isEmpty())) {
                team.add(pick(a, "image", "nick_name").fluentPut("level", "一级好友"));
                rows("accounts", eq("inviter_id", a.getString("id"))).forEach(b -> team.add(pick(b, "image", "nick_name").fluentPut("level", "二级好友")));
            }
            return page(team, r);
        });
        on("/api/account/v1/reward/center/rank/list", r -> {
            Map<String, BigDecimal> totals = new LinkedHashMap<>();
            t("rewards").forEach(o -> totals.merge(o.getString("account_id"), Orders.money(o.getString("amount")), BigDecimal::add));
            totals.putIfAbsent(r.myId(), BigDecimal.ZERO);
            List<Map.Entry<String, BigDecimal>> ranked = totals.entrySet().stream().sorted((a, b) -> b.getValue().compareTo(a.getValue())).collect(Collectors.toList());
            int mine = 0;
            while (!ranked.get(mine).getKey().equals(r.myId())) {
                mine++;
            }
            JSONObject me = r.me();
            BigDecimal prev = mine == 0 ? BigDecimal.ZERO : ranked.get(mine - 1).getValue().subtract(ranked.get(mine).getValue());
            return page(ranked.stream().map(e -> pick(get("accounts", e.getKey()), "image", "nick_name").fluentPut("total_amount", Orders.text(e.getValue())))
                    .collect(Collectors.toList()), r).fluentPut("rank", obj("image", me.getString("image"), "name", me.getString("nick_name"),
                    "total_amount", Orders.text(ranked.get(mine).getValue()), "rank_desc", "第" + (mine + 1) + "名", "prev", Orders.text(prev)));
        });
        on("/api/account/v1/account/cash/out", r -> {
            BigDecimal amount = Orders.money(r.s("amount")), left = rewards(r.myId()).subtract(cashedOut(r.myId()));
            if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
                throw new Fail(ERROR, "可提现金额不足");
            }
            add("cash_outs", obj("account_id", r.myId(), "amount", Orders.text(amount), "alipay", r.s("phone"), "real_name", r.s("name"),
                    "tip", "支付宝提现", "status", "审核中"));
            r.msg = "提现申请已提交";
            return null;
        });
        on("/api/account/v1/account/cash/out/record", r -> page(sorted(rows("cash_outs", eq("account_id", r.myId())), newest()).stream()
                .map(o -> pick(o, "tip", "amount", "real_name", "alipay", "status").fluentPut("created_at", Orders.date(o.getLongValue("create_at"))))
                .collect(Collectors.toList()), r));
    }
}
