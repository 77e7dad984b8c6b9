/*
 * Carries the full record of one class: campus, teacher and course identifiers with display names
 * and images, plus status, progress, head-count, lesson length, weekly schedule and opening time.
 * Every field is private and exposed through a getter and setter pair that store and return the
 * value unchanged, with no validation, no cross-field checks and no defaults beyond Java's zero
 * and null.
 */
package com.velroto.sijin.me.organization.javabean;

// 班级详情 (get_courses_class_info); times are in seconds
public class ClassDetailBean {

    private String id;
    private String stores_id;
    private String stores_name;
    private String name; //班级名称
    private String teacher_id;
    private String teacher_name;
    private String teacher_nick_name;
    private String teacher_image;
    private String courses_id;
    private String stores_courses_name;
    private String stores_course_image;
    /**
     * The int is stored as given; nothing here limits it to the three listed codes, and an unset
     * record reads 0.
     */
    private int status; //1 待开班 2 已开班 3 已结班
    /**
     * Progress is a pair of counts with no check that now_progress stays at or below
     * total_progress; for example 3 and 12 mean three of twelve lessons done.
     */
    private int now_progress; //当前进度
    private int total_progress; //总课时
    /**
     * nums and limit_nums are independent ints; the bean does not enforce nums <= limit_nums.
     */
    private int nums; //班级人数
    private int limit_nums; //班级人数上限
    private int can_operation;
    /**
     * Minutes per lesson; a whole course length follows as course_min times total_progress, e.g.
     * 45 × 12 = 540 minutes.
     */
    private int course_min; //课时长(分钟)
    /**
     * Kept as the raw JSON text described above and not parsed here, so readers must decode it
     * themselves and handle null or malformed text.
     */
    private String classes_date; //上课时间 json {"1":"[..]",..}
    /**
     * A long count of seconds; Java millisecond APIs need it multiplied by 1000, e.g. 90 becomes
     * 90000.
     */
    private long start_time; //开班时间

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

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getTeacher_nick_name() {
        return teacher_nick_name;
    }

    public void setTeacher_nick_name(String teacher_nick_name) {
        this.teacher_nick_name = teacher_nick_name;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }

    public String getCourses_id() {
        return courses_id;
    }

    public void setCourses_id(String courses_id) {
        this.courses_id = courses_id;
    }

    public String getStores_courses_name() {
        return stores_courses_name;
    }

    public void setStores_courses_name(String stores_courses_name) {
        this.stores_courses_name = stores_courses_name;
    }

    public String getStores_course_image() {
        return stores_course_image;
    }

    public void setStores_course_image(String stores_course_image) {
        this.stores_course_image = stores_course_image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNow_progress() {
        return now_progress;
    }

    public void setNow_progress(int now_progress) {
        this.now_progress = now_progress;
    }

    public int getTotal_progress() {
        return total_progress;
    }

    public void setTotal_progress(int total_progress) {
        this.total_progress = total_progress;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getLimit_nums() {
        return limit_nums;
    }

    public void setLimit_nums(int limit_nums) {
        this.limit_nums = limit_nums;
    }

    public int getCan_operation() {
        return can_operation;
    }

    public void setCan_operation(int can_operation) {
        this.can_operation = can_operation;
    }

    public int getCourse_min() {
        return course_min;
    }

    public void setCourse_min(int course_min) {
        this.course_min = course_min;
    }

    public String getClasses_date() {
        return classes_date;
    }

    public void setClasses_date(String classes_date) {
        this.classes_date = classes_date;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
