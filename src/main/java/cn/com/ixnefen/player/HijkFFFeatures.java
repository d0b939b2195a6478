/*
 * Feature ids grouped into numbered ranges bounded by GUARD entries: 1 to 6, 201 to 203 and 401 to
 * 403, all inside the outer guards 0 and 599. The value is the id, independent of declaration
 * order.
 */
package cn.com.ixnefen.player;

public enum HijkFFFeatures {
    /**** GUARD START ****/
    HIJKMP_FID_MIN_GUARD(0),

    HIJKMP_FID_BEFORE_PREPARE_START_GUARD(1),
    HIJKMP_FID_PS_AUDIO_TIME_STRETCH(2),
    HIJKMP_FID_PS_DECODER_A50(3),
    HIJKMP_FID_PS_COMFORT_NOISE(4),
    HIJKMP_FID_PS_ANDROID_NEW_AEC(5),
    HIJKMP_FID_BEFORE_PREPARE_END_GUARD(6),

    HIJKMP_FID_CAN_DISABLE_AFTER_PREPARE_START_GUARD(201),
    HIJKMP_FID_PS_UPLOAD_PULL_STATUS(202),
    HIJKMP_FID_CAN_DISABLE_AFTER_PREPARE_END_GUARD(203),
    HIJKMP_FID_CAN_SET_WHOLE_LIFE_START_GUARD(401),
    HIJKMP_FID_PS_MSC_DETECT_SPEAKER_AND_VOLUME(402),
    HIJKMP_FID_CAN_SET_WHOLE_LIFE_END_GUARD(403),

    HIJKMP_FID_MAX_GUARD(599),
    /**** GUARD END ****/
    ;

    private int val;
    HijkFFFeatures(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }

    /**
     * Returns false for every constant whose name ends in GUARD, so only ids lying strictly
     * between two guards, such as 2 to 5, 202 or 402, count as usable features.
     */
    public boolean isValid() {
        return !name().endsWith("GUARD");
    }
}
