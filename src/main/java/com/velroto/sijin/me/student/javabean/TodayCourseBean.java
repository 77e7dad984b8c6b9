package com.velroto.sijin.me.student.javabean;

/**
 * One lesson of a day's timetable
 */
public class TodayCourseBean {

    private String courses_class_id; // 班级id
    private String student_id;
    private String time;
    private String course_name;
    private int colorId; // 本地状态: 卡片颜色 @color id

    public String getCourses_class_id() {
        return courses_class_id;
    }

    public void setCourses_class_id(String courses_class_id) {
        this.courses_class_id = courses_class_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
