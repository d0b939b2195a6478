package torviNor.beauty.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON shape of a filter package: its items under "list" and a bundle path under "path".
 */
public class FilterPackage {
    @SerializedName("list")
    public List<BeautyItem> items;

    @SerializedName("path")
    public String bundlePath;
}
