/*
 * Holds a record's identifiers, names, image references, status and int counters as plain fields,
 * each with a direct getter and setter and no validation between them. It extends
 * BaseMultiChooseBean, so it can sit in any list typed on that base. Fields stay null or 0 until
 * set, and no call order is required.
 */
package com.velroto.sijin.me.organization.javabean;

import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

public class ClassStudentBean extends BaseMultiChooseBean {

    private String id; //班级ID
    /**
     * Nothing ties now_progress to total_progress. A ratio such as 3 / 10 in int arithmetic gives
     * 0, so convert to float first and guard against a total of 0.
     */
    private int total_progress; //总课时
    private int now_progress; //当前进度
    private String name;//班级名称
    private String account_id;
    private String student_image;
    /**
     * replenish_nums, status and nums are ints with no range checks, and each defaults to 0 when
     * unset.
     */
    private int replenish_nums;
    private int status;
    private String image;
    /**
     * Kept as a String, unlike the int counters, so callers must convert it before using it as a
     * number. It stays null until set.
     */
    private String editRemainNumber;
    private int nums;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEditRemainNumber() {
        return editRemainNumber;
    }

    public void setEditRemainNumber(String editRemainNumber) {
        this.editRemainNumber = editRemainNumber;
    }

    public int getReplenish_nums() {
        return replenish_nums;
    }

    public void setReplenish_nums(int replenish_nums) {
        this.replenish_nums = replenish_nums;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getStudent_image() {
        return student_image;
    }

    public void setStudent_image(String student_image) {
        this.student_image = student_image;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
