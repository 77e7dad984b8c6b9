/*
 * Carries one class row of a teacher's class list: ids for the class, store, teacher and course,
 * display names, a level, two progress counters, a status and a date string. Each field sits
 * behind a plain public getter and setter. Accessors keep the underscored field names
 * (getStores_name, setCan_sign), so bean-style property names match the field names exactly.
 */
package com.velroto.sijin.me.teacher.javabean;

public class TeacherClassListBean {
  /**
   * Plain int rather than boolean; an unset value reads as 0 and no range is checked here.
   */
  private int can_operation;
  private int can_sign;
  /**
   * Ids are kept as strings and stay null until set.
   */
  private String id;
  /**
   * 班级名称
   */
  private String name;
  /**
   * 机构名称
   */
  private String stores_name;
  private String stores_id;
  /**
   * 老师id
   */
  private String teacher_id;
  /**
   * 老师名称
   */
  private String teacher_name;
  private String teacher_image;
  /**
   * 班级层次
   */
  private int level;
  /**
   * 课程名字
   */
  private String stores_courses_name;
  /**
   * 总进度
   */
  private int total_progress;
  /**
   * 当前进度
   */
  private int now_progress;
  /**
   * 当前班级状态
   */
  private int status;
  /**
   * 班级时间
   */
  private String classes_date;
  private String course_id;

  public int getCan_operation() {
    return can_operation;
  }

  public void setCan_operation(int can_operation) {
    this.can_operation = can_operation;
  }

  public int getCan_sign() {
    return can_sign;
  }

  public void setCan_sign(int can_sign) {
    this.can_sign = can_sign;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getStores_name() {
    return stores_name;
  }

  public void setStores_name(String stores_name) {
    this.stores_name = stores_name;
  }

  public String getStores_id() {
    return stores_id;
  }

  public void setStores_id(String stores_id) {
    this.stores_id = stores_id;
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

  public String getTeacher_image() {
    return teacher_image;
  }

  public void setTeacher_image(String teacher_image) {
    this.teacher_image = teacher_image;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public String getStores_courses_name() {
    return stores_courses_name;
  }

  public void setStores_courses_name(String stores_courses_name) {
    this.stores_courses_name = stores_courses_name;
  }

  /**
   * No check ties this to now_progress; a caller showing a ratio such as 3 of 12 (25%) must handle
   * a total of 0 itself.
   */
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

  /**
   * Returns whatever code was set, or 0 if it was never set; the meaning of each value is not
   * defined here.
   */
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * Kept as the raw string; no parsing or format check happens here.
   */
  public String getClasses_date() {
    return classes_date;
  }

  public void setClasses_date(String classes_date) {
    this.classes_date = classes_date;
  }

  public String getCourse_id() {
    return course_id;
  }

  public void setCourse_id(String course_id) {
    this.course_id = course_id;
  }
}
