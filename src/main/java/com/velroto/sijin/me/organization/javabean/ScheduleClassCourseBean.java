/*
 * Holds a schedule entry's id, name, image reference, fixed-time text and int counts, and
 * implements Parcelable so an instance can be written into and rebuilt from an Android Parcel.
 * writeToParcel and the Parcel constructor walk the same nine fields in the same order. CREATOR is
 * the entry point Android uses to reach that constructor.
 */
package com.velroto.sijin.me.organization.javabean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleClassCourseBean implements Parcelable {

    private String id;
    private String name;
    private String image_url;
    private int course_min;

    public int getCourse_min() {
        return course_min;
    }

    public void setCourse_min(int course_min) {
        this.course_min = course_min;
    }

    public int getCourse_class_number() {
        return course_class_number;
    }

    public void setCourse_class_number(int course_class_number) {
        this.course_class_number = course_class_number;
    }

    private int course_class_number;
    private int wait_students;
    private int fill_students;

    private String fix_time;
    private int type;

    public String getFix_time() {
        return fix_time;
    }

    public void setFix_time(String fix_time) {
        this.fix_time = fix_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getWait_students() {
        return wait_students;
    }

    public void setWait_students(int wait_students) {
        this.wait_students = wait_students;
    }

    public int getFill_students() {
        return fill_students;
    }

    public void setFill_students(int fill_students) {
        this.fill_students = fill_students;
    }

    /**
     * No-arg constructor for building an empty bean to fill with setters; the Parcel constructor
     * is the other way to create one.
     */
    public ScheduleClassCourseBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout in the Parcel: four strings, then five ints. The
        // Parcel constructor must read in the same order, or values shift into the wrong fields.
        // For example, swapping the first two writeInt calls would load course_class_number into
        // type.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image_url);
        dest.writeString(this.fix_time);

        dest.writeInt(this.type);
        dest.writeInt(this.course_class_number);
        dest.writeInt(this.wait_students);
        dest.writeInt(this.fill_students);
        // course_min is written last even though it is declared first. Any new field must be
        // appended at matching positions in both this method and the Parcel constructor.
        dest.writeInt(this.course_min);
    }

    /**
     * Protected so that outside code goes through CREATOR. Each read mirrors one write in
     * writeToParcel.
     */
    protected ScheduleClassCourseBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image_url = in.readString();
        this.fix_time = in.readString();
        this.type = in.readInt();
        this.course_class_number = in.readInt();
        this.wait_students = in.readInt();
        this.fill_students = in.readInt();
        this.course_min = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field when unparcelling. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<ScheduleClassCourseBean> CREATOR = new Parcelable.Creator<ScheduleClassCourseBean>() {
        @Override
        public ScheduleClassCourseBean createFromParcel(Parcel source) {
            return new ScheduleClassCourseBean(source);
        }

        @Override
        public ScheduleClassCourseBean[] newArray(int size) {
            return new ScheduleClassCourseBean[size];
        }
    };
}
