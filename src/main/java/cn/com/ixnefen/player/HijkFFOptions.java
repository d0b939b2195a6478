/*
 * Collects player options by category, plus feature switches, and then pushes them all into an
 * IjkMediaPlayer. Each of six categories owns its own map from option name to a String or Long
 * value, held in a SparseArray keyed by category number. The setters write into these maps, and
 * applyTo walks every category and then every recorded feature, calling setOption or setFeature.
 * defaultOption returns a preset instance that callers can adjust before applyTo, and the copy
 * constructor lets a preset be duplicated and changed without touching the source.
 */
package cn.com.ixnefen.player;

import android.util.SparseArray;

import cn.com.ixnefen.HijkLog;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HijkFFOptions {
    /**
     * Only valid features are ever stored. true means enable and false means disable; a feature
     * never set is not passed to the player at all.
     */
    private final HashMap<HijkFFFeatures,Boolean> ff_features;
    /**
     * The keys are the OPT_CATEGORY numbers, passed unchanged to setOption as the category. Each
     * map holds only String or Long values, which the cast in applyTo depends on.
     */
    private final SparseArray<Map<String,Object>> all_options;
    private static final int OPT_CATEGORY_FORMAT = 1;
    private static final int OPT_CATEGORY_CODEC = 2;
    private static final int OPT_CATEGORY_SWS = 3;
    private static final int OPT_CATEGORY_PLAYER = 4;
    private static final int OPT_CATEGORY_SWR = 5;
    private static final int OPT_CATEGORY_PSP = 6;

    public static final String PS_OPTK_AUDIO_MODE = "audio-mode";
    public static final int PS_OPTV_AUDIO_NORMAL = 0;
    public static final int PS_OPTV_NO_AUDIO_TRACK = 1;
    /**
     * The psp_ prefix makes the String setPlayerOption file this key under the PSP category
     * instead of PLAYER.
     */
    public static final String PS_OPT_ARRC_PARAM = "psp_arrc_param";

    /**
     * All six maps must exist, because the setters and the copy constructor look them up without
     * creating them. A category missing here would make its setters drop values silently and would
     * make the copy constructor throw.
     */
    public HijkFFOptions() {
        Map<String,Object> opt_format = new HashMap<>();
        Map<String,Object> opt_player = new HashMap<>();
        Map<String,Object> opt_codec = new HashMap<>();
        Map<String,Object> opt_sws = new HashMap<>();
        Map<String,Object> opt_swr = new HashMap<>();
        Map<String,Object> opt_psp = new HashMap<>();
        this.ff_features = new HashMap<>();
        this.all_options = new SparseArray<>();
        all_options.put(OPT_CATEGORY_FORMAT, opt_format);
        all_options.put(OPT_CATEGORY_CODEC, opt_codec);
        all_options.put(OPT_CATEGORY_SWS, opt_sws);
        all_options.put(OPT_CATEGORY_PLAYER, opt_player);
        all_options.put(OPT_CATEGORY_SWR, opt_swr);
        all_options.put(OPT_CATEGORY_PSP, opt_psp);
    }


    /**
     * Copies one level deep: each category gets a new HashMap, so adding or removing keys later in
     * either object leaves the other unchanged.
     */
    public HijkFFOptions(HijkFFOptions src) {
        this.ff_features = new HashMap<>(src.ff_features);
        this.all_options = new SparseArray<>();
        this.all_options.put(OPT_CATEGORY_FORMAT, new HashMap<>(src.all_options.get(OPT_CATEGORY_FORMAT)));
        this.all_options.put(OPT_CATEGORY_CODEC, new HashMap<>(src.all_options.get(OPT_CATEGORY_CODEC)));
        this.all_options.put(OPT_CATEGORY_SWS, new HashMap<>(src.all_options.get(OPT_CATEGORY_SWS)));
        this.all_options.put(OPT_CATEGORY_PLAYER, new HashMap<>(src.all_options.get(OPT_CATEGORY_PLAYER)));
        this.all_options.put(OPT_CATEGORY_SWR, new HashMap<>(src.all_options.get(OPT_CATEGORY_SWR)));
        this.all_options.put(OPT_CATEGORY_PSP, new HashMap<>(src.all_options.get(OPT_CATEGORY_PSP)));
    }

    public static HijkFFOptions defaultOption() {
        HijkFFOptions opt = new HijkFFOptions();
        opt.setFormatOption("user_agent","hijkplayer");
        opt.setFormatOption("http-detect-range-support", 0);
        // "RV32" fourcc
        opt.setPlayerOption("overlay-format", 842225234L);
        opt.setPlayerOption("framedrop", 1);
        opt.setCodecOption("skip_loop_filter",48);
        return opt;
    }

    public void applyTo(IjkMediaPlayer mp) {
        // SparseArray keeps keys in ascending order, so FORMAT options are applied first, then
        // CODEC, SWS, PLAYER, SWR and PSP, and features only after all options.
        for (int i = 0; i < all_options.size(); ++i) {
            int category = all_options.keyAt(i);
            for (Map.Entry<String,Object> entry : all_options.get(category).entrySet()) {
                Object value = entry.getValue();
                // Anything that is not a String is cast to Long; setLongOption is the only other
                // writer, and it boxes a long into a Long, so the cast holds for values stored
                // through this class.
                if (value instanceof String) {
                    mp.setOption(category, entry.getKey(), (String) value);
                } else {
                    mp.setOption(category, entry.getKey(), (Long) value);
                }
            }
        }
        // HashMap iteration order is unspecified, so features may reach the player in any order.
        for (HijkFFFeatures feature : ff_features.keySet()) {
            mp.setFeature(feature, ff_features.get(feature));
        }
    }

    /**
     * An unknown category is ignored without any log. A long cannot be null, so unlike setOption
     * this path never removes a key.
     */
    private void setLongOption(int category, String key, long val) {
        Map<String,Object> opts = all_options.get(category);
        if (opts != null) {
            opts.put(key, val);
        }
    }

    /**
     * A null value removes the key, which is the only way to clear an option; for example
     * setFormatOption("user_agent", null) drops the default user agent. The String and long
     * setters share one map per category, so the later call wins whatever its type.
     */
    private void setOption(int category, String key, String val) {
        Map<String,Object> opts = all_options.get(category);
        if (opts != null) {
            if (val != null) {
                opts.put(key, val);
            } else {
                opts.remove(key);
            }
        }
    }

    public void setFormatOption(String name, String value) {
        setOption(OPT_CATEGORY_FORMAT,name,value);
    }

    public void setFormatOption(String name, long value) {
        setLongOption(OPT_CATEGORY_FORMAT,name,value);
    }

    public void setCodecOption(String name, String value) {
        setOption(OPT_CATEGORY_CODEC,name,value);
    }

    public void setCodecOption(String name, long value) {
        setLongOption(OPT_CATEGORY_CODEC,name,value);
    }

    public void setSwsOption(String name, String value) {
        setOption(OPT_CATEGORY_SWS,name,value);
    }

    public void setSwsOption(String name, long value) {
        setLongOption(OPT_CATEGORY_SWS,name,value);
    }

    public void setPlayerOption(String name, String value) {
        // Only this String overload checks the prefix; setPlayerOption(name, long) always writes
        // to PLAYER, even for psp_ names. A null name throws NullPointerException here.
        if (name.startsWith("psp_")) {
            // 自定义选项，使用专门的分组
            setOption(OPT_CATEGORY_PSP, name, value);
        } else {
            setOption(OPT_CATEGORY_PLAYER, name, value);
        }
    }

    public void setPlayerOption(String name, long value) {
        setLongOption(OPT_CATEGORY_PLAYER,name,value);
    }


    public void setSwrOption(String name, String value) {
        setOption(OPT_CATEGORY_SWR,name,value);
    }

    public void setSwrOption(String name, long value) {
        setLongOption(OPT_CATEGORY_SWR,name,value);
    }

    /**
     * Guard entries are rejected with a warning log rather than an exception, and a later enable
     * or disable of the same key overwrites the earlier one.
     */
    public void enableFeature(HijkFFFeatures key) {
        if (key.isValid()) {
            ff_features.put(key, true);
        } else {
            HijkLog.W("use invalid feature key:" + key);
        }
    }

    /**
     * Storing false, instead of removing the key, makes applyTo send an explicit disable to the
     * player.
     */
    public void disableFeature(HijkFFFeatures key) {
        if (key.isValid()) {
            ff_features.put(key, false);
        } else {
            HijkLog.W("use invalid feature key:" + key);
        }
    }
}
