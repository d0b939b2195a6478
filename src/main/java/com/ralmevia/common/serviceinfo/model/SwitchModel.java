package com.ralmevia.common.serviceinfo.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * A named switch entry from the service info response, holding its default and switch integers.
 * Equality and hashing both use name, default_ and switch_, so equal instances always hash alike
 * in sets and maps.
 */
public class SwitchModel implements ProguardKeep {
    @SerializedName("name")
    public String name = "";

    @SerializedName("default")
    public int default_ = 0;

    @SerializedName("switch")
    public int switch_ = 0;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwitchModel that = (SwitchModel) o;

        if (default_ != that.default_) return false;
        if (switch_ != that.switch_) return false;
        // The name comparison is null-safe, so two entries with null names still count as equal
        // when their integers match.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // A null name hashes as 0. For example, name null, default_ 1 and switch_ 0 gives 0, then
        // 31*0+1 = 1, then 31*1+0 = 31.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + default_;
        result = 31 * result + switch_;
        return result;
    }

    @Override
    public String toString() {
        return "SwitchModel{" +
                "name='" + name + '\'' +
                ", default_=" + default_ +
                ", switch_=" + switch_ +
                '}';
    }
}
