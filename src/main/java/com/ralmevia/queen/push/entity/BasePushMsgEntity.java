/*
 * Holds one push message as a bean that JSON parsing fills in: NotifyPushCenter parses vendor
 * payloads into it with JsonUtils, and PassThroughPushHandler parses pass-through payloads into it
 * with fastjson. The string constants are values for the type field, and GONE and VISIBLE are
 * values for the visibility field. The taskid field is the key PassThroughPushHandler uses to drop
 * repeated messages, and url starts as an empty string rather than null.
 */
package com.ralmevia.queen.push.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class BasePushMsgEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Possible values of the type field; nothing in this class checks type against them.
     */
    public static final String PICK = "pick";
    public static final String MESSAGE = "message";
    public static final String FACE_TIME_CALL = "facetime_call";
    public static final String PHONE_CALL = "phone_call";
    public static final String DISPATCH_CAT = "kitty_call";
    public static final String LETTER = "letter";
    public static final String TRUTH = "truth";
    public static final String MGREET = "mgreet";
    public static final String TIPS = "tips";
    public static final String NORIFY = "notify";//常规推送
    public static final String DELAY = "delay";  //定时推送
    public static final String TOAST = "toast";  //app内提示
    public static final String LINK = "link";    //通知深度链接
    public static final String TOPIC_REPLY = "topic_reply";

    /**
     * Values for visibility. Because VISIBLE is 0, an int left at its default also reads as
     * VISIBLE.
     */
    public static final int GONE = 1;
    public static final int VISIBLE = 0;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    /**
     * The accessor names keep the underscore, so the bean property is recall_id, matching that key
     * in the payload; schedule_id below follows the same form.
     */
    public String getRecall_id() {
        return recall_id;
    }

    public void setRecall_id(String recall_id) {
        this.recall_id = recall_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(long schedule_id) {
        this.schedule_id = schedule_id;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Defaults to VISIBLE, so a payload without a visibility key leaves the message visible.
     */
    private int visibility = VISIBLE;


    private String body;
    private String type;
    private int badge;
    private String sound;
    public String url = "";
    public String taskid;

    /**
     * Returns true for every instance, so no parsed message is rejected by this check.
     */
    public boolean isValid() {
        return true;
    }

    private String recall_id;

    private String image;

    private long schedule_id;



}
