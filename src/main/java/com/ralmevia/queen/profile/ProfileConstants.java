/*
 * Shared constants for the profile package: integer request codes for starting activities and
 * reading their results, and string keys. ProfileEditActivity uses requestCodePickImage both to
 * launch the camera and as the code passed to the local image picker.
 */
package com.ralmevia.queen.profile;

import com.meituan.robust.ChangeQuickRedirect;

public class ProfileConstants {
    /**
     * Hook field used by the Robust patching library; this class has no methods, so nothing here
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each key is the string literal itself, so a field can be renamed freely, but changing a
     * literal changes the key being used.
     */
    public static final String topicReplyFirstAnonymousKey = "TOPIC_REPLY_FIRST_ANONUMOUS";
    public static final String chatCallRedDotKey = "chat_call_red_dot";


    /**
     * ProfileEditActivity passes 1001 to the camera launch and to the image picker, and its
     * onActivityResult reads the camera image when this code returns with RESULT_OK.
     */
    public static final int requestCodePickImage = 1001;
    public static final int requestCodeTopicReply = 2035;
    public static final int requestCode2034 = 2034;
    public static final int requestCode2033 = 2033;
    public static final int requestCode702 = 702;
    public static final int requestCode1002 = 1002;
    public static final int requestCode2036 = 2036;
    public static final int requestCode2037 = 2037;
    public static final int requestCode2038 = 2038;
    public static final int requestCode2039 = 2039;

    public static final int requestCodeYoungModel = 2051;


    public static final String topicFirstCreateKey = "TOPIC_FIRST_CREATE";
    public static final String topicFirstReplyKey = "TOPIC_FIRST_REPLY";
    public static final String topicFirstLikeKey = "TOPIC_FIRST_LIKE";
    public static final String topicLikeAnimKey = "TOPIC_LIKE_ANIM";
    public static final String topicVoiceKey = "TOPIC_VOICE";
    public static final String topicFirstClickAnyKey = "TOPIC_FIRST_CLICK_ANY";
    public static final String chatHighRedDotKey = "chat_high_red_dot";
    public static final String chatFtRedDotKey = "chat_ft_red_dot";
    public static final String buttonKey = "button";
    public static final String userInfoIntegrityKey = "_user_info_integrity";
    public static final String infiniteLikeKey = "infinite_like";
    public static final String guideSwipeKey = "guide_swipe";
    public static final String faceVerifiedKey = "face_verified";
    public static final String guideUpKey = "guide_up";
    public static final String matchIntroKey = "match_intro";

    public static final String youngModelKey = "young_model";

    public static final String nickKey = "NICK";
    public static final String genderKey = "GENDER";
    public static final String birthKey = "BIRTH";
    public static final String portraitKey = "PORTRAIT";
}
