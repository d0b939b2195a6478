/*
 * Profile model for a user: scalar profile fields plus nested hobby, background, media,
 * voice-analysis and VIP data, all carried through Android Parcels. writeToParcel and the Parcel
 * constructor must list fields in the same order. The nested HobbyEntity, BackEntity and
 * MediaEntity classes follow the same rule and travel as typed lists or parcelables inside the
 * outer record. QueenUserManager reads face_verified, is_cert_name, vip_info and gender from the
 * cached instance to answer its status queries.
 */
package com.ralmevia.common.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

public class UserInfoEntity extends BaseEntity implements Parcelable, ProguardKeep {

    /**
     * Codes for the relation field: none, added by me, added by them, or mutual.
     */
    public static final int RELATION_NO = 0;
    public static final int RELATION_MINE_ADD = 1;
    public static final int RELATION_OTHER_ADD = 2;
    public static final int RELATION_EACH_OTHER_ADD = 3;

    /**
     * -1 is the starting value before any verification state is set; 0 and 1 mean not verified and
     * verified, and QueenUserManager treats only 1 as verified.
     */
    public static final int FACE_VERIFY_DEFAULT = -1;
    public static final int FACE_VERIFY_NONE = 0;
    public static final int FACE_VERIFY_HAVE = 1;

    /**
     * A new instance's gender field is 0, so it matches FEMALE until set.
     */
    public static final int MALE = 1;//男性
    public static final int FEMALE = 0;//女性

    /**
     * Neither written to nor read from a Parcel, so a copy rebuilt from a Parcel has this list as
     * null.
     */
    public List<String> photo;
    public int uid = 0;//用户ID
    public String anonymous_portrait;//匿名头像
    public int gender;//性别 0-女 1-男
    public int age;//年龄
    public String signature;//用户个性签名
    public String distance;//用户之间距离
    public List<MediaEntity> media;//图片列表
    public int face_verified = FACE_VERIFY_DEFAULT;//是否人脸验证 0-未验证 1-已验证
    /**
     * Uses the FACE_VERIFY_* codes. Like photo it is not parcelled, so a Parcel-built copy holds
     * FACE_VERIFY_DEFAULT here.
     */
    public int is_cert_name = FACE_VERIFY_DEFAULT;
    public String zodiac;//星座
    public BackEntity back;
    public List<HobbyEntity> hobby;
    public VoiceAnalysEntity voice;//声音分析
    public VipInfo vip_info;//会员信息

    public int birth_editable;  //生日是否可编辑
    public int anonymous;  //是否匿名
    public int reply_status;//回复状态
    /**
     * Starts as "" for a new instance; the Parcel constructor overwrites it with whatever was
     * written, which may be null.
     */
    public String nick="";
    public String portrait;
     public String birth;
    public int source;
    public String haunt;
    public int height;//身高cm
    public int weight;//体重kg
    public int relation = RELATION_NO; //关系
    public int is_phone_bind = 0;

    public int chat_hot_level;  //热聊等级

    public String closeness;  //亲密度
    public boolean closeness_relation;  //亲密度关系

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Takes the first media entry's url, not the portrait field; returns "" when media is null or
     * empty.
     */
    public String getPortrait() {
        if (media != null && media.size() > 0) {
            return media.get(0).url;
        }
        return "";
    }

    /**
     * Mirrors writeToParcel one-to-one. readParcelable is given the nested class's loader to find
     * its CREATOR, and a list or object written as null comes back as null.
     */
    protected UserInfoEntity(Parcel in) {
        uid = in.readInt();
        face_verified = in.readInt();
        distance = in.readString();
        media = in.createTypedArrayList(MediaEntity.CREATOR);
        back = in.readParcelable(BackEntity.class.getClassLoader());
        hobby = in.createTypedArrayList(HobbyEntity.CREATOR);
        voice = in.readParcelable(VoiceAnalysEntity.class.getClassLoader());
        vip_info = in.readParcelable(VipInfo.class.getClassLoader());
        portrait = in.readString();
        anonymous_portrait = in.readString();
        nick = in.readString();
        gender = in.readInt();
        birth = in.readString();
        age = in.readInt();
        signature = in.readString();
        zodiac = in.readString();
        height = in.readInt();
        weight = in.readInt();
        haunt = in.readString();
        birth_editable = in.readInt();
        anonymous = in.readInt();
        source = in.readInt();
        reply_status = in.readInt();
        relation = in.readInt();
        is_phone_bind = in.readInt();
        chat_hot_level = in.readInt();
        closeness = in.readString();
        // Booleans travel as one byte; any non-zero byte reads as true.
        closeness_relation = in.readByte() != 0;
    }

    public UserInfoEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or adding a field here, needs the same change at the same position
        // in the Parcel constructor.
        dest.writeInt(uid);
        dest.writeInt(face_verified);
        dest.writeString(distance);
        dest.writeTypedList(media);
        dest.writeParcelable(back, flags);
        dest.writeTypedList(hobby);
        dest.writeParcelable(voice, flags);
        dest.writeParcelable(vip_info, flags);
        dest.writeString(portrait);
        dest.writeString(anonymous_portrait);
        dest.writeString(nick);
        dest.writeInt(gender);
        dest.writeString(birth);
        dest.writeInt(age);
        dest.writeString(signature);
        dest.writeString(zodiac);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeString(haunt);
        dest.writeInt(birth_editable);
        dest.writeInt(anonymous);
        dest.writeInt(source);
        dest.writeInt(reply_status);
        dest.writeInt(relation);
        dest.writeInt(is_phone_bind);
        dest.writeInt(chat_hot_level);
        dest.writeString(closeness);
        dest.writeByte((byte) (closeness_relation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    /**
     * One hobby group with display styling. tags is written after title although it is declared
     * first, and the constructor reads it at that same position.
     */
    public static class HobbyEntity extends BaseEntity implements Parcelable {
        public ArrayList<String> tags;
        public String type;//类型
        public String icon;//icon
        public String color;//背景颜色
        public String text_color;//字体颜色
        public String title;
        public boolean last;//是否是最后一个


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.icon);
            dest.writeString(this.color);
            dest.writeString(this.text_color);
            dest.writeString(this.title);
            dest.writeStringList(this.tags);
            dest.writeByte(this.last ? (byte) 1 : (byte) 0);
        }

        public HobbyEntity() {
        }

        protected HobbyEntity(Parcel in) {
            this.type = in.readString();
            this.icon = in.readString();
            this.color = in.readString();
            this.text_color = in.readString();
            this.title = in.readString();
            // createStringArrayList returns null when a null list was written.
            this.tags = in.createStringArrayList();
            this.last = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HobbyEntity> CREATOR = new Creator<HobbyEntity>() {
            @Override
            public HobbyEntity createFromParcel(Parcel source) {
                return new HobbyEntity(source);
            }

            @Override
            public HobbyEntity[] newArray(int size) {
                return new HobbyEntity[size];
            }
        };
    }

    /**
     * Background details, all strings, parcelled in declaration order.
     */
    public static class BackEntity extends BaseEntity implements Parcelable {
        public String school;//学校
        public String area;//区域
        public String job;//职业
        public String province;//所在省份
        public String city;//所在城市
        public String education;//教育程度
        public String income;//收入
        public String figure;
        public String love;//恋爱经验
        public String personality;//性格
        public String dating;//约会方式
        public String weight_str;//体重
        public String height_str;//身高


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.school);
            dest.writeString(this.area);
            dest.writeString(this.job);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.education);
            dest.writeString(this.income);
            dest.writeString(this.figure);
            dest.writeString(this.love);
            dest.writeString(this.personality);
            dest.writeString(this.dating);
            dest.writeString(this.weight_str);
            dest.writeString(this.height_str);
        }

        public BackEntity() {
        }

        protected BackEntity(Parcel in) {
            this.school = in.readString();
            this.area = in.readString();
            this.job = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.education = in.readString();
            this.income = in.readString();
            this.figure = in.readString();
            this.love = in.readString();
            this.personality = in.readString();
            this.dating = in.readString();
            this.weight_str = in.readString();
            this.height_str = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BackEntity> CREATOR = new Creator<BackEntity>() {
            @Override
            public BackEntity createFromParcel(Parcel source) {
                return new BackEntity(source);
            }

            @Override
            public BackEntity[] newArray(int size) {
                return new BackEntity[size];
            }
        };
    }

    /**
     * One media item; getPortrait uses the url of the first item in the list.
     */
    public static class MediaEntity extends BaseEntity implements Parcelable {

        public int type;
        public String url;
        public int veri_stat;

        public MediaEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.url);
            dest.writeInt(this.veri_stat);
        }

        protected MediaEntity(Parcel in) {
            this.type = in.readInt();
            this.url = in.readString();
            this.veri_stat = in.readInt();
        }

        public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
            @Override
            public MediaEntity createFromParcel(Parcel source) {
                return new MediaEntity(source);
            }

            @Override
            public MediaEntity[] newArray(int size) {
                return new MediaEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Compares against 0, the FEMALE code, so a fresh or unset instance counts as female.
     */
    public boolean isFemale() {
        return gender == 0;
    }

    /**
     * Only the value 1 counts as anonymous; any other number gives false.
     */
    public boolean isAnonymous() {
        return anonymous == 1;
    }
}
