/*
 * Gson-mapped message holding a key, a runcode, a time value and a nested CryptoB object. toString
 * prints every field, including b through its own toString.
 */
package com.wellara.assassin.connection.userconnection.validate;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

class CryptoMessage implements ProguardKeep {
    @SerializedName("key")
    public String key;
    @SerializedName("runcode")
    public String runcode;
    @SerializedName("time")
    public long time;

    @SerializedName("b")
    public CryptoB b;

    @Override public String toString() {
        return "CryptoMessage{" +
            "key='" + key + '\'' +
            ", runcode='" + runcode + '\'' +
            ", time=" + time +
            ", b=" + b +
            '}';
    }

    /**
     * Nested object serialized under key b; it carries a single ev string and also defines a
     * constant EV.
     */
    static class CryptoB implements ProguardKeep {

        final static String EV = "c.lc";

        @SerializedName("ev")
        public String ev;

        @Override public String toString() {
            return "CryptoB{" +
                "ev='" + ev + '\'' +
                '}';
        }
    }
}
