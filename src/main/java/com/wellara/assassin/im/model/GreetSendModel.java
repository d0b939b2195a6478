/*
 * Carries a greeting id and count both as ints and as string copies. The ints are transient, so
 * serialization keeps only the strings, and after deserialization the getters fall back to parsing
 * them.
 */
package com.wellara.assassin.im.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 打招呼消息发送model
 */
public class GreetSendModel implements ProguardKeep {

    private String MSG_SOURCE_ID;
    private String MSG_SOURCE_NUM;

    private transient int id;
    private transient int num;

    public GreetSendModel(int id, int num) {
        this.id = id;
        this.num = num;

        this.MSG_SOURCE_ID = String.valueOf(id);
        this.MSG_SOURCE_NUM = String.valueOf(num);
    }

    public int getId() {
        // After deserialization the transient id is 0, so the value is parsed back from the
        // string; a real id of 0 is stored as "0" and still returns 0.
        if (id == 0) {
            return Integer.valueOf(MSG_SOURCE_ID);
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
        this.MSG_SOURCE_ID = String.valueOf(id);
    }

    public int getNum() {
        if (num == 0) {
            return Integer.valueOf(MSG_SOURCE_NUM);
        }
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        this.MSG_SOURCE_NUM = String.valueOf(num);
    }
}
