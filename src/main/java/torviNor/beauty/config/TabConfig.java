package torviNor.beauty.config;

import com.google.gson.annotations.SerializedName;

/**
 * Saved tab choice; both fields start at -1, the value of BaseTab.TAB_NONE.
 */
public class TabConfig extends BaseConfig {
    @SerializedName("tab")
    public int tab = -1;

    @SerializedName("tabModel")
    public int tabModel = -1;
}
