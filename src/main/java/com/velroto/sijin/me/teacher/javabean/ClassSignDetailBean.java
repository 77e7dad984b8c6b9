package com.velroto.sijin.me.teacher.javabean;

import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

import java.util.List;

/**
 * Sign-in detail of one lesson of a class (get_class_num_sign_info)
 */
public class ClassSignDetailBean {

    private long sign_time; // 上课时间, 秒
    private List<ImageList> image; // 签到照片
    private List<SignTypeList> list; // 按签到类型分组的学员

    public long getSign_time() {
        return sign_time;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
    }

    public List<ImageList> getImage() {
        return image;
    }

    public void setImage(List<ImageList> image) {
        this.image = image;
    }

    public List<SignTypeList> getList() {
        return list;
    }

    public void setList(List<SignTypeList> list) {
        this.list = list;
    }

    public static class ImageList {

        private String image;
        private String time;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class SignTypeList {

        private int type; // 1/2 签课 3 补签 4 请假 5 旷课 6 待签 7 未设置课程进度
        private int total;
        private List<SignStudent> list;
        private boolean showMore; // 本地状态: 展开全部学员
        private boolean edit; // 本地状态: 编辑中

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SignStudent> getList() {
            return list;
        }

        public void setList(List<SignStudent> list) {
            this.list = list;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public static class SignStudent extends BaseMultiChooseBean {

            private String student_id;
            private String name;
            private String image;
            private int nums; // 课节

            public String getStudent_id() {
                return student_id;
            }

            public void setStudent_id(String student_id) {
                this.student_id = student_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getNums() {
                return nums;
            }

            public void setNums(int nums) {
                this.nums = nums;
            }
        }
    }
}
