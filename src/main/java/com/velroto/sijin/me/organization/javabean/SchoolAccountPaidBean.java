/*
 * Holds one settled period: title, expected and actual amounts as strings, start and end times,
 * and a list of log entries. Each nested LogsBean records one money movement with its remark and a
 * creation time kept as text, unlike the outer long times.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.List;

// 已结算
public class SchoolAccountPaidBean {

    private String title;
    /**
     * should_amount and real_amount are text; their difference needs parsing, e.g. "100" and "95"
     * give 5.
     */
    private String should_amount;
    private String real_amount;
    private long start_time;
    private long end_time;
    /**
     * The setter keeps the passed list reference; a null or empty list leaves no entries to show.
     */
    private List<LogsBean> logs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShould_amount() {
        return should_amount;
    }

    public void setShould_amount(String should_amount) {
        this.should_amount = should_amount;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogsBean> logs) {
        this.logs = logs;
    }

    public static class LogsBean {

        private String money;
        private String remark;
        private String created_at;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
