package com.quavatro.ingkee.log.upload;

/**
 * Auto-generated file. Stores references to resources provided by the library project, which
 * include resources from the library's dependencies,
 * and from the project's AAR dependencies.
 * <p>
 * Warning: Do not modify this file. It will be overwritten each time resources are compiled.
 * <p>
 * To use the constants generated here in your app module, you must import each library R class
 * individually. For example:
 * <p>
 * <pre>
 *     {@code import com.example.library.R;}
 *     {@code import com.example.library.R.drawable;}
 *     {@code import com.example.library.R.id;}
 *     {@code import com.example.library.R.layout;}
 *     {@code import com.example.library.R.string;}
 * </pre>
 * <p>
 * Alternatively, you can use fully-qualified resource IDs, such as com.example.library.R.string.foo
 */
public final class R
{
    private R() {}

    public static final class color
    {
        private color() {}

        public static final int upload_color_1 = 2131099963;
    }

    public static final class drawable
    {
        private drawable() {}

        public static final int ik_log_upload_loading_1 = 2131231232;

        public static final int ik_log_upload_loading_10 = 2131231233;

        public static final int ik_log_upload_loading_11 = 2131231234;

        public static final int ik_log_upload_loading_12 = 2131231235;

        public static final int ik_log_upload_loading_13 = 2131231236;

        public static final int ik_log_upload_loading_14 = 2131231237;

        public static final int ik_log_upload_loading_15 = 2131231238;

        public static final int ik_log_upload_loading_16 = 2131231239;

        public static final int ik_log_upload_loading_17 = 2131231240;

        public static final int ik_log_upload_loading_18 = 2131231241;

        public static final int ik_log_upload_loading_19 = 2131231242;

        public static final int ik_log_upload_loading_2 = 2131231243;

        public static final int ik_log_upload_loading_20 = 2131231244;

        public static final int ik_log_upload_loading_21 = 2131231245;

        public static final int ik_log_upload_loading_22 = 2131231246;

        public static final int ik_log_upload_loading_23 = 2131231247;

        public static final int ik_log_upload_loading_24 = 2131231248;

        public static final int ik_log_upload_loading_25 = 2131231249;

        public static final int ik_log_upload_loading_26 = 2131231250;

        public static final int ik_log_upload_loading_27 = 2131231251;

        public static final int ik_log_upload_loading_28 = 2131231252;

        public static final int ik_log_upload_loading_29 = 2131231253;

        public static final int ik_log_upload_loading_3 = 2131231254;

        public static final int ik_log_upload_loading_30 = 2131231255;

        public static final int ik_log_upload_loading_31 = 2131231256;

        public static final int ik_log_upload_loading_32 = 2131231257;

        public static final int ik_log_upload_loading_33 = 2131231258;

        public static final int ik_log_upload_loading_34 = 2131231259;

        public static final int ik_log_upload_loading_35 = 2131231260;

        public static final int ik_log_upload_loading_4 = 2131231261;

        public static final int ik_log_upload_loading_5 = 2131231262;

        public static final int ik_log_upload_loading_6 = 2131231263;

        public static final int ik_log_upload_loading_7 = 2131231264;

        public static final int ik_log_upload_loading_8 = 2131231265;

        public static final int ik_log_upload_loading_9 = 2131231266;

        public static final int ik_upload_log_pull_refresh = 2131231267;

        public static final int ik_upload_log_shape_circle_white = 2131231268;
    }

    public static final class id
    {
        private id() {}

        public static final int dialog_log_upload_content = 2131296758;

        public static final int dialog_log_upload_iv = 2131296759;

        public static final int dialog_log_upload_progress = 2131296760;
    }

    public static final class layout
    {
        private layout() {}

        public static final int ik_log_upload_dialog = 2131493143;
    }

    public static final class string
    {
        private string() {}

        public static final int app_name = 2131689517;
    }

    public static final class style
    {
        private style() {}

        public static final int UploadDialog = 2131755412;
    }
}
