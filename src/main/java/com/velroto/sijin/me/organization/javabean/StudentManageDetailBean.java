/*
 * Carries one student's full record: identity and contact, sex and birthday, sign-up date,
 * enrolled course, teacher and class, class opening time, progress, status, ending type, coupon,
 * remark, star flag, specialty text, image list and p_information. Every field is stored and
 * returned unchanged by a getter and setter pair; time fields are longs, and coded ints read 0
 * when unset.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.List;

// 学员详情 (get_student_info, add_student, edit_student); times are in seconds
public class StudentManageDetailBean {

    /**
     * id, stores_id and code_id are three separate string identifiers; none is derived from
     * another here.
     */
    private String id;
    private String stores_id;
    private String code_id;
    private String name;
    private String phone;
    private String image;
    /**
     * The int is stored as given, so 0 means unset and values other than 1 or 2 pass through
     * unchecked.
     */
    private int sex; //1 男 2 女
    /**
     * birthday and sign_up_at are second counts; multiply by 1000 before Java millisecond date
     * APIs, e.g. 60 becomes 60000.
     */
    private long birthday;
    private long sign_up_at; //报名日期
    /**
     * The course is referenced by stores_courses_class_id while the class uses courses_class_id;
     * keep the two ids distinct when editing.
     */
    private String stores_courses_class_id; //报名课程ID
    private String courses_name;
    private String teacher_id;
    private String teacher_name;
    private String courses_class_id; //班级ID
    private String courses_class_name;
    private long start_time; //开班时间
    /**
     * now_progress is a String while total_progress is an int, unlike the class record where both
     * are ints; a ratio such as 3 of 12 needs now_progress parsed first, and Integer.parseInt
     * throws on null or non-numeric text.
     */
    private String now_progress; //当前进度
    private int total_progress; //总课时
    /**
     * Stored as a bare int; the setter accepts any value.
     */
    private int status; //见 StudentManageBean.STUDENT_STATUS_*
    /**
     * Only code 1 is described; other values, including the default 0, carry no meaning here.
     */
    private int end_class_type; //1 退款结课
    /**
     * coupons_id and coupons_name are set independently, so the bean does not keep them
     * consistent.
     */
    private String coupons_id;
    private String coupons_name;
    private String remark;
    /**
     * is_star is an int flag rather than a boolean; 1 marks a star student, and anything else,
     * including 0, does not.
     */
    private int is_star; //1 之星学员
    private String specialty_desc;
    /**
     * The setter stores the caller's list reference as is, including null.
     */
    private List<String> images_list;
    private String p_information;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getSign_up_at() {
        return sign_up_at;
    }

    public void setSign_up_at(long sign_up_at) {
        this.sign_up_at = sign_up_at;
    }

    public String getStores_courses_class_id() {
        return stores_courses_class_id;
    }

    public void setStores_courses_class_id(String stores_courses_class_id) {
        this.stores_courses_class_id = stores_courses_class_id;
    }

    public String getCourses_name() {
        return courses_name;
    }

    public void setCourses_name(String courses_name) {
        this.courses_name = courses_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourses_class_id() {
        return courses_class_id;
    }

    public void setCourses_class_id(String courses_class_id) {
        this.courses_class_id = courses_class_id;
    }

    public String getCourses_class_name() {
        return courses_class_name;
    }

    public void setCourses_class_name(String courses_class_name) {
        this.courses_class_name = courses_class_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getNow_progress() {
        return now_progress;
    }

    public void setNow_progress(String now_progress) {
        this.now_progress = now_progress;
    }

    public int getTotal_progress() {
        return total_progress;
    }

    public void setTotal_progress(int total_progress) {
        this.total_progress = total_progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnd_class_type() {
        return end_class_type;
    }

    public void setEnd_class_type(int end_class_type) {
        this.end_class_type = end_class_type;
    }

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getCoupons_name() {
        return coupons_name;
    }

    public void setCoupons_name(String coupons_name) {
        this.coupons_name = coupons_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_star() {
        return is_star;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public String getSpecialty_desc() {
        return specialty_desc;
    }

    public void setSpecialty_desc(String specialty_desc) {
        this.specialty_desc = specialty_desc;
    }

    public List<String> getImages_list() {
        return images_list;
    }

    public void setImages_list(List<String> images_list) {
        this.images_list = images_list;
    }

    public String getP_information() {
        return p_information;
    }

    public void setP_information(String p_information) {
        this.p_information = p_information;
    }
}
