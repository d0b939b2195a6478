/*
 * Gson models for file-log configuration: a list entry with a name and type, and a config holding
 * a directive plus one category made of action, target and path. The SerializedName keys fix the
 * JSON field names whatever the Java fields are called.
 */
package com.quavatro.ingkee.base.utils.log.recorder;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class FileAppender {

    public static class FileListModel implements ProguardKeep {
        @SerializedName("name")
        public String name;

        @SerializedName("type")
        public String type;
    }

    public class FileConfigModel implements ProguardKeep {

        public class Category implements ProguardKeep{
            @SerializedName("action")
            public String action;
            @SerializedName("target")
            public String target;
            @SerializedName("path")
            public String path;
        }

        @SerializedName("directive")
        public String directive;
        @SerializedName("category")
        public  Category category;

    }

}
