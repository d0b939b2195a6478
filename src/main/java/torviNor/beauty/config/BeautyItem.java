package torviNor.beauty.config;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable beauty entry whose level defaults to 65; AdvancedTab overwrites name, iconRes,
 * defaultValue and extraValue in code.
 */
public class BeautyItem {
    @SerializedName("defaultValue")
    public int defaultValue = 65;

    @SerializedName("icon")
    public String icon;
    public int extraValue = 0;

    @SerializedName("name")
    public String name;

    @SerializedName("bundleName")
    public String bundleName;
    public int iconRes = 0;
}
