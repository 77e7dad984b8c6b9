package com.velroto.sijin.me.student.javabean;

/**
 * Order detail (get_order_info)
 */
public class OrderDetailBean {

    private String order_id;
    private String order_no; // 订单编号
    private String stores_id;
    private String store_name;
    private String phone; // 机构电话
    private String course_id;
    private String course_name;
    private String course_image_url;
    private String teacher_name;
    private String students_name; // 学员账号
    private String account_phone; // 账号电话
    private int type; // 1 课程 2 预约
    private int status; // 订单状态
    private String status_msg;
    private String order_amount; // 订单金额
    private int use_coupons; // 2 使用了优惠券
    private String coupons_amount;
    private String pay_amount; // 实付
    private int pay_type; // 1 微信 2 支付宝
    private long pay_time; // 秒
    private String create_at; // 下单时间
    private int count_down; // 待支付倒计时, 秒
    private String course_min; // 每节分钟
    private String course_total_min; // 总分钟
    private String valid_at; // 有效期, 月
    private String course_number; // 课节
    private int experience_duration; // 预约时长, 分钟
    private long schedule_time; // 预约时间, 秒
    private int has_can_refund; // 1 可以退款
    private int can_comment; // 1 可以评价

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_image_url() {
        return course_image_url;
    }

    public void setCourse_image_url(String course_image_url) {
        this.course_image_url = course_image_url;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getStudents_name() {
        return students_name;
    }

    public void setStudents_name(String students_name) {
        this.students_name = students_name;
    }

    public String getAccount_phone() {
        return account_phone;
    }

    public void setAccount_phone(String account_phone) {
        this.account_phone = account_phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public int getUse_coupons() {
        return use_coupons;
    }

    public void setUse_coupons(int use_coupons) {
        this.use_coupons = use_coupons;
    }

    public String getCoupons_amount() {
        return coupons_amount;
    }

    public void setCoupons_amount(String coupons_amount) {
        this.coupons_amount = coupons_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public String getCourse_min() {
        return course_min;
    }

    public void setCourse_min(String course_min) {
        this.course_min = course_min;
    }

    public String getCourse_total_min() {
        return course_total_min;
    }

    public void setCourse_total_min(String course_total_min) {
        this.course_total_min = course_total_min;
    }

    public String getValid_at() {
        return valid_at;
    }

    public void setValid_at(String valid_at) {
        this.valid_at = valid_at;
    }

    public String getCourse_number() {
        return course_number;
    }

    public void setCourse_number(String course_number) {
        this.course_number = course_number;
    }

    public int getExperience_duration() {
        return experience_duration;
    }

    public void setExperience_duration(int experience_duration) {
        this.experience_duration = experience_duration;
    }

    public long getSchedule_time() {
        return schedule_time;
    }

    public void setSchedule_time(long schedule_time) {
        this.schedule_time = schedule_time;
    }

    public int getHas_can_refund() {
        return has_can_refund;
    }

    public void setHas_can_refund(int has_can_refund) {
        this.has_can_refund = has_can_refund;
    }

    public int getCan_comment() {
        return can_comment;
    }

    public void setCan_comment(int can_comment) {
        this.can_comment = can_comment;
    }
}
