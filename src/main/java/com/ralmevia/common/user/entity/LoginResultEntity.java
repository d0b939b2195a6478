/*
 * Carries the result of a successful sign-in: uid, session id, phone, dial code, profile basics
 * and the sign-in method. It is Parcelable so it can pass between Android components, and clone
 * gives callers a separate copy. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.ralmevia.common.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 登录成功
 */
public class LoginResultEntity extends BaseEntity implements Parcelable, ProguardKeep, Cloneable {

    /**
     * A new instance starts with uid 0 and an empty session id, which
     * QueenUserManager.getLoginSessionId returns unchanged.
     */
    public int uid = 0;
    public String sid = "";
    public String phone_number;
    public String portrait;
    public int gender;
    public String nick;
    public String open_id;
    public String dial_code;
    public int registered;

    public static final String LOGIN_MODE_TEL = "tel";// 手机登录
    public static final String LOGIN_MODE_WEIXIN = "weixin";// 微信登录
    public static final String LOGIN_MODE_QQ = "qq";// QQ登录
    public static final String LOGIN_MODE_FAST_PHONE = "phone";// 一键登录

    /**
     * Holds one of the LOGIN_MODE_* values; defaults to phone sign-in.
     */
    public String login_mode = LOGIN_MODE_TEL;//用来区分OAuth登录类型

    public LoginResultEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes. A field added here must sit at the same
     * position in both methods, or every later value shifts.
     */
    protected LoginResultEntity(Parcel in) {
        uid = in.readInt();
        sid = in.readString();
        phone_number = in.readString();
        portrait = in.readString();
        gender = in.readInt();
        nick = in.readString();
        open_id = in.readString();
        dial_code = in.readString();
        registered = in.readInt();
        login_mode = in.readString();
    }

    public static final Creator<LoginResultEntity> CREATOR = new Creator<LoginResultEntity>() {
        @Override
        public LoginResultEntity createFromParcel(Parcel in) {
            return new LoginResultEntity(in);
        }

        @Override
        public LoginResultEntity[] newArray(int size) {
            return new LoginResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(sid);
        dest.writeString(phone_number);
        dest.writeString(portrait);
        dest.writeInt(gender);
        dest.writeString(nick);
        dest.writeString(open_id);
        dest.writeString(dial_code);
        dest.writeInt(registered);
        dest.writeString(login_mode);
    }

    @Override
    public LoginResultEntity clone() {
        LoginResultEntity loginResultEntity = null;
        try {
            loginResultEntity = (LoginResultEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return loginResultEntity;
    }
}
