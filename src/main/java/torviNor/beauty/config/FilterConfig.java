package torviNor.beauty.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Saved filter tab state: levels per filter name, the selected filter and its bundle. Unlike
 * AdvancedConfig, both strings start null.
 */
public class FilterConfig extends BaseConfig {

    @SerializedName("map")
    public HashMap<String, Integer> valueMap = new HashMap<>();

    @SerializedName("selectedName")
    public String selectedName;

    @SerializedName("bundleName")
    public String bundleName;
}
