/*
 * Voice-analysis result attached to a user profile, exposed through plain getters and setters. It
 * holds text, link and background fields plus an integer attraction score. Being Parcelable, it
 * travels inside UserInfoEntity, which writes it with writeParcelable. The Parcel constructor must
 * read fields in the order writeToParcel writes them.
 */
package com.ralmevia.common.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class VoiceAnalysEntity implements Parcelable, ProguardKeep {

    private String tone;
    private String sound_url;
    private String h5_url;
    /**
     * The only numeric field, parcelled with writeInt and readInt between h5_url and power.
     */
    private int attraction;
    private String power;
    private String tone_bg;
    private String attr_bg;
    private String power_bg;

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public String getSound_url() {
        return sound_url;
    }

    public void setSound_url(String sound_url) {
        this.sound_url = sound_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getAttraction() {
        return attraction;
    }

    public void setAttraction(int attraction) {
        this.attraction = attraction;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getTone_bg() {
        return tone_bg;
    }

    public void setTone_bg(String tone_bg) {
        this.tone_bg = tone_bg;
    }

    public String getAttr_bg() {
        return attr_bg;
    }

    public void setAttr_bg(String attr_bg) {
        this.attr_bg = attr_bg;
    }

    public String getPower_bg() {
        return power_bg;
    }

    public void setPower_bg(String power_bg) {
        this.power_bg = power_bg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: tone, sound_url, h5_url, attraction, power, then the three background
        // fields; the Parcel constructor depends on this exact sequence.
        dest.writeString(this.tone);
        dest.writeString(this.sound_url);
        dest.writeString(this.h5_url);
        dest.writeInt(this.attraction);
        dest.writeString(this.power);
        dest.writeString(this.tone_bg);
        dest.writeString(this.attr_bg);
        dest.writeString(this.power_bg);
    }

    public VoiceAnalysEntity() {
    }

    /**
     * Rebuilds the object field by field in writeToParcel's order; a field added to one method
     * must go at the same place in the other.
     */
    protected VoiceAnalysEntity(Parcel in) {
        this.tone = in.readString();
        this.sound_url = in.readString();
        this.h5_url = in.readString();
        this.attraction = in.readInt();
        this.power = in.readString();
        this.tone_bg = in.readString();
        this.attr_bg = in.readString();
        this.power_bg = in.readString();
    }

    /**
     * Lets Parcel.readParcelable recreate the object; UserInfoEntity's Parcel constructor passes
     * this class's loader so the creator can be found.
     */
    public static final Creator<VoiceAnalysEntity> CREATOR = new Creator<VoiceAnalysEntity>() {
        @Override
        public VoiceAnalysEntity createFromParcel(Parcel source) {
            return new VoiceAnalysEntity(source);
        }

        @Override
        public VoiceAnalysEntity[] newArray(int size) {
            return new VoiceAnalysEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
