/*
 * Holds one switchable identity (type, phone, image, nick_name, has_pwd) and makes it Parcelable
 * so it can travel in Intents or Bundles. writeToParcel and the Parcel constructor are a matched
 * pair: they must write and read the same fields in the same order, which is int, three strings,
 * then int. Adding a field means changing both.
 */
package com.velroto.sijin.me.javabean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeIdentityBean implements Parcelable {

    private int type;
    private String phone;
    private String image;
    private String nick_name;
    private int has_pwd;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getHas_pwd() {
        return has_pwd;
    }

    public void setHas_pwd(int has_pwd) {
        this.has_pwd = has_pwd;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; swapping two strings here would
        // silently swap phone and image on the reading side.
        dest.writeInt(this.type);
        dest.writeString(this.phone);
        dest.writeString(this.image);
        dest.writeString(this.nick_name);
        dest.writeInt(this.has_pwd);
    }

    public ChangeIdentityBean() {
    }

    /**
     * Reads in the same order as writeToParcel. A null string written there comes back as null.
     */
    protected ChangeIdentityBean(Parcel in) {
        this.type = in.readInt();
        this.phone = in.readString();
        this.image = in.readString();
        this.nick_name = in.readString();
        this.has_pwd = in.readInt();
    }

    /**
     * Android finds this through the static field named CREATOR when unmarshalling, so the name
     * and its public static final modifiers are required.
     */
    public static final Parcelable.Creator<ChangeIdentityBean> CREATOR = new Parcelable.Creator<ChangeIdentityBean>() {
        @Override
        public ChangeIdentityBean createFromParcel(Parcel source) {
            return new ChangeIdentityBean(source);
        }

        @Override
        public ChangeIdentityBean[] newArray(int size) {
            return new ChangeIdentityBean[size];
        }
    };
}
