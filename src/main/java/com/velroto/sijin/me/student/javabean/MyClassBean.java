/*
 * Holds one student's course record as plain fields: ids linking the student, account, store
 * course, class and teacher, progress and attendance counters, status values, times, and display
 * names for the store, class, course and teacher. Every accessor only reads or writes its own
 * field, with no checks or derived values, so nothing keeps the counters or names consistent with
 * one another. Ints read 0 and Strings read null until set, and setters may be called in any
 * order.
 */
package com.velroto.sijin.me.student.javabean;

public class MyClassBean {

    private String id;                 //课程ID
    private String student_id;         //学员ID
    private String account_id;         //账户ID
    private String stores_courses_id;  // 门店课程ID
    /**
     * Nothing checks that now_progress stays within 0 to total_progress, so code that computes a
     * ratio must guard the total. For example, 12 of 24 gives 50 percent, but with a total of 0,
     * int division throws ArithmeticException.
     */
    private int total_progress;        //总进度，总课时
    private int now_progress;          //当前进度
    /**
     * The attendance counters (truancy, replenish and vacate) are independent ints; the setters
     * accept any value, including negatives, and nothing here increments them.
     */
    private int truancy_nums;          //旷课次数
    private int replenish_nums;        //补课次数
    /**
     * Stored as a raw int, and the class defines no constants for its values, unlike the
     * reply-status constants in EvaluationDetailBean.
     */
    private int status;                // 课程状态
    private String courses_class_id;   // 班级id
    /**
     * The teacher fields are set one at a time, so changing teacher_id does not update
     * teacher_name, teacher_nick_name or teacher_image; callers must set them together.
     */
    private String teacher_id;          // 上课老师id
    private String remark;
    /**
     * start_time and end_time are int while create_at and update_at are String, so the two pairs
     * cannot be compared without conversion, and an int caps these times at 2147483647.
     */
    private int start_time;
    private int end_time;
    private String create_at;
    private String update_at;
    private int vacate_nums;           // 请假次数
    private String stores_name;            // 课程所属门店名称
    private String courses_class_name;     // 课程班级名字
    private int courses_class_status;      // 课程班状态
    private int level;                   // 班级等级
    private String teacher_name;         // 教师姓名
    private String teacher_image;        // 教师头像
    private String stores_courses_name; // 门店课程名字
    private int nums;                  // 开课人数
    /**
     * An int flag rather than a boolean; nothing restricts its values, and it reads 0 until set.
     */
    private int can_operation;         // 是否可以转课/转班
    private String teacher_nick_name;  // 教师昵称
    private String stores_courses_short_name; // 门店课程名字缩写
    /**
     * These class counterparts of total_progress and now_progress are set separately, so they can
     * differ from the student's own pair, and the bean does not relate them.
     */
    private int class_total_progress; //总课时
    private int class_now_progress; // 剩余课时
    private String student_name;    // 学员名字

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public int getClass_now_progress() {
        return class_now_progress;
    }

    public void setClass_now_progress(int class_now_progress) {
        this.class_now_progress = class_now_progress;
    }

    public int getClass_total_progress() {
        return class_total_progress;
    }

    public void setClass_total_progress(int class_total_progress) {
        this.class_total_progress = class_total_progress;
    }

    public String getStores_courses_short_name() {
        return stores_courses_short_name;
    }

    public void setStores_courses_short_name(String stores_courses_short_name) {
        this.stores_courses_short_name = stores_courses_short_name;
    }

    public String getTeacher_nick_name() {
        return teacher_nick_name;
    }

    public void setTeacher_nick_name(String teacher_nick_name) {
        this.teacher_nick_name = teacher_nick_name;
    }

    public int getCan_operation() {
        return can_operation;
    }

    public void setCan_operation(int can_operation) {
        this.can_operation = can_operation;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getStores_courses_name() {
        return stores_courses_name;
    }

    public void setStores_courses_name(String stores_courses_name) {
        this.stores_courses_name = stores_courses_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getStores_courses_id() {
        return stores_courses_id;
    }

    public void setStores_courses_id(String stores_courses_id) {
        this.stores_courses_id = stores_courses_id;
    }

    public int getTotal_progress() {
        return total_progress;
    }

    public void setTotal_progress(int total_progress) {
        this.total_progress = total_progress;
    }

    public int getNow_progress() {
        return now_progress;
    }

    public void setNow_progress(int now_progress) {
        this.now_progress = now_progress;
    }

    public int getTruancy_nums() {
        return truancy_nums;
    }

    public void setTruancy_nums(int truancy_nums) {
        this.truancy_nums = truancy_nums;
    }

    public int getReplenish_nums() {
        return replenish_nums;
    }

    public void setReplenish_nums(int replenish_nums) {
        this.replenish_nums = replenish_nums;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCourses_class_id() {
        return courses_class_id;
    }

    public void setCourses_class_id(String courses_class_id) {
        this.courses_class_id = courses_class_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public int getVacate_nums() {
        return vacate_nums;
    }

    public void setVacate_nums(int vacate_nums) {
        this.vacate_nums = vacate_nums;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getCourses_class_name() {
        return courses_class_name;
    }

    public void setCourses_class_name(String courses_class_name) {
        this.courses_class_name = courses_class_name;
    }

    public int getCourses_class_status() {
        return courses_class_status;
    }

    public void setCourses_class_status(int courses_class_status) {
        this.courses_class_status = courses_class_status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }
}
