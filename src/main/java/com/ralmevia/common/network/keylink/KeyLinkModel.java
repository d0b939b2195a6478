/*
 * Data holder for server entries, a retry list and two string lists, with toString methods that
 * print every field for logging. List fields start as Collections.emptyList(), so reading one
 * before it is filled gives an empty list rather than null.
 */
package com.ralmevia.common.network.keylink;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Collections;
import java.util.List;

public class KeyLinkModel extends BaseEntity implements ProguardKeep {

    public static class HighPriorityService implements ProguardKeep {

        /**
         * Both default to empty strings, so toString never prints null for an unfilled entry.
         */
        public String key = "", url = "";

        @Override
        public String toString() {
            return "HighPriorityService{" +
                    "key='" + key + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public static class ProtocolItemService implements ProguardKeep {
        public String url, protocol;
        public int timeout;
    }

    public static class ProtocolRetryService implements ProguardKeep {
        /**
         * The default is an immutable empty list: assign a new list rather than adding to this
         * one.
         */
        public List<ProtocolItemService> answer = Collections.emptyList();

        @Override
        public String toString() {
            return "ProtocolRetryService{" +
                    "answer=" + answer +
                    '}';
        }
    }

    public List<HighPriorityService> newserver = Collections.emptyList();

    /**
     * Unlike the lists, this field has no default and stays null until assigned.
     */
    public ProtocolRetryService request_control;
    public List<String> saip = Collections.emptyList();
    public List<String> uaip = Collections.emptyList();

    @Override
    public String toString() {
        return "KeyLinkModel{" +
                "newserver=" + newserver +
                ", request_control=" + request_control +
                ", saip=" + saip +
                ", uaip=" + uaip +
                '}';
    }
}
