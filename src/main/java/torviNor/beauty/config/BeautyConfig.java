package torviNor.beauty.config;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped basic beauty values. Every field starts negative, so a default object from
 * BeautyConfigStore carries -1, or -2 for level.
 */
public class BeautyConfig extends BaseConfig {
    @SerializedName("eye")
    public int eye = -1;

    @SerializedName("level")
    public int level = -2;

    @SerializedName("shrink_face")
    public int shrinkFace = -1;

    @SerializedName("skin")
    public int skin = -1;

    @SerializedName("white")
    public int white = -1;
}
