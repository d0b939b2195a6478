/*
 * Advanced beauty tab: a horizontal list of ten fixed items plus a 0–100 seek bar for the selected
 * item. Levels and selection live in an AdvancedConfig that BaseTab.getConfig loads lazily from
 * BeautyConfigStore. Tapping an item shows the bar at its stored or default level, and confirming
 * the reset dialog clears all stored levels and pushes each default to the VideoManager. Moving
 * the bar stores the level and applies it at once as level/100, and releasing it sends a tracking
 * event and saves. onViewShow switches the manager's beauty mode, reapplies every level and
 * restores the selection; onViewHide saves.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import torviNor.util.PreferenceHelper;
import torviNor.util.ToastHelper;
import torviNor.beauty.BeautyConfigStore;
import torviNor.beauty.callback.BeautyEventListener;
import torviNor.beauty.config.AdvancedConfig;
import torviNor.beauty.config.BaseConfig;
import torviNor.beauty.config.BeautyItem;
import torviNor.beauty.track.TrackBeautyClick;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import torviNor.widget.dialog.DialogFactory;
import torviNor.widget.dialog.InkeDialogTwoButton;

import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, TabAdapter.ValueProvider {
    private TabAdapter adapter;
    private SeekBar filterSeekBar;
    private RecyclerView filterRecycler;
    /**
     * Adapter position last handled by onItemSelected or restored by refreshItems, -1 before
     * either. A changed tap on the position already held here opens no reset dialog.
     */
    private int selectedIndex = -1;
    /**
     * Set once refreshItems has run; trackClick sends nothing while it is false.
     */
    private boolean initialized = false;

    protected AdvancedTab(Context context, BeautyPanel panel, BeautyConfigStore configStore, VideoManager manager, int orientation) {
        super(context, panel, configStore, manager, BaseTab.TAB_ADVANCED, "新版美颜");
        this.initViews();
    }

    private void initViews() {
        // Inflates the shared filter layout directly into this view and looks up every child
        // inside its bw_filter_root.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.mv_lib_layout_beauty_window_filter, this, true).findViewById(R.id.bw_filter_root);

        this.filterSeekBar = (SeekBar) root.findViewById(R.id.bw_filter_seekbar);
        this.filterRecycler = (RecyclerView) root.findViewById(R.id.bw_filter_recycler_view);

        // Matches the 0–100 level scale that applyBeautyParam divides by 100.
        this.filterSeekBar.setMax(100);
        this.filterSeekBar.setOnSeekBarChangeListener(this);
        // Stays hidden until an item is selected through the unchanged path or restored by
        // refreshItems.
        this.filterSeekBar.setVisibility(GONE);
        View view = root.findViewById(R.id.bw_filter_load_container);
        view.setVisibility(GONE);
        // The loading container is detached from the tree as well as hidden, so it takes no space
        // in this tab.
        root.removeView(view);

        final SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.filterRecycler.setLayoutManager(layoutManager);

        this.adapter = new TabAdapter(context, this, "重置") {
            @Override
            public void onItemSelected(BeautyItem item, int position, boolean changed) {
                // A changed tap on a new position only opens the reset dialog and leaves
                // selectedName alone until confirm. Otherwise the item becomes the selection and
                // the bar shows its level. In both paths selectedIndex is then updated and the
                // config saved.
                if (changed) {
                    if (selectedIndex != position) {
                        showResetDialog(position, item.name);
                    }
                } else {
                    getConfig().selectedName = item.name;
                    filterSeekBar.setVisibility(View.VISIBLE);
                    // Falls back to the item default: an untouched 美白 shows 60. Setting the
                    // progress also fires onProgressChanged, which writes that value into the map.
                    filterSeekBar.setProgress(getValue(item.name, item.defaultValue));

                    setSelected(position);
                }
                // Recorded before the dialog is answered, so cancelling still leaves this position
                // as selectedIndex.
                selectedIndex = position;
                saveConfig();
            }
        };
        this.filterRecycler.setAdapter(adapter);

        List<BeautyItem> items = getDefaultItems();
        adapter.setItems(items);
    }

    private void showResetDialog(final int index, final String name) {
        Context topActivityContext = this.panel.getActivityContext();
        // Prefers the panel's activity context for the dialog and falls back to the tab's own
        // context when none is returned.
        InkeDialogTwoButton dialog = (InkeDialogTwoButton) DialogFactory.showTwoButtonDialog(topActivityContext == null ? context : topActivityContext, "是否重置所有美颜选项", "取消", this.context.getString(R.string.confirm), new InkeDialogTwoButton.ButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                // The selection becomes the tapped item only on confirm.
                getConfig().selectedName = name;
                // 取消选中状态
                if (filterSeekBar != null) {
                    filterSeekBar.setVisibility(GONE);
                    // If the bar was not already at 0, this fires onProgressChanged, which stores
                    // 0 under the new selectedName. The clear below runs afterwards and removes
                    // that entry too.
                    filterSeekBar.setProgress(0);
                }
                // 重置
                if (adapter != null) {
                    // With the map empty, every getValue call returns the caller's default until a
                    // level is stored again. The cleared map reaches storage on the next
                    // saveConfig, such as on hide or slider release.
                    getConfig().valueMap.clear();

                    adapter.setSelected(index);

                    int itemCount = adapter.getItemCount();
                    // Pushes each item's default to the manager; the reset item's case makes no
                    // call.
                    for (int i = 0; i < itemCount; i++) {
                        BeautyItem item = adapter.getItem(i);
                        AdvancedTab.applyBeautyParam(videoManager, item.name, item.defaultValue);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setConfirmTextColor(Color.parseColor("#04C7B7"));
    }

    @Override
    public int getValue(String item, int defaultValue) {
        // A stored level wins even when it is 0; only a missing name falls back to defaultValue.
        Integer level = getConfig().valueMap.get(item);
        return level != null ? level : defaultValue;
    }

    /**
     * Builds ten new items in a fixed order on every call. Examples: 美白 defaults to 60, 小脸 to 0,
     * and 嘴形 and 下巴 to 50 with extraValue 50. trackClick reuses this list, so the event's
     * parameter order follows it.
     */
    public static List<BeautyItem> getDefaultItems() {
        List<BeautyItem> items = new ArrayList<>();
        items.add(createItem("重置", R.drawable.beauty_custom_reset, 0, 0));
        items.add(createItem("美白", R.drawable.beauty_custom_white, 60, 0));
        items.add(createItem("磨皮", R.drawable.beauty_custom_skin_grinding, 60, 0));
        items.add(createItem("瘦脸", R.drawable.beauty_custom_face_lift, 50, 0));
        items.add(createItem("小脸", R.drawable.beauty_custom_little_face, 0, 0));
        items.add(createItem("窄脸", R.drawable.beauty_custom_narrow_face, 0, 0));
        items.add(createItem("大眼", R.drawable.beauty_custom_eye, 50, 0));
        items.add(createItem("瘦鼻", R.drawable.beauty_custom_nose, 0, 0));
        items.add(createItem("嘴形", R.drawable.beauty_custom_lips, 50, 50));
        items.add(createItem("下巴", R.drawable.beauty_custom_chin, 50, 50));
        return items;
    }

    private static BeautyItem createItem(String name, @DrawableRes int drawableRes, int defaultValue, int extraValue) {
        BeautyItem item = new BeautyItem();
        item.name = name;
        item.iconRes = drawableRes;
        item.defaultValue = defaultValue;
        item.extraValue = extraValue;
        return item;
    }

    @Override
    public void onViewShow() {
        super.onViewShow();
        // Switches the manager's beauty mode before refreshItems pushes the stored levels.
        videoManager.setBeautyMode(1);
        refreshItems();

        // One-time hint: the flag defaults to true and is set false after the first toast, so
        // later shows stay silent.
        boolean isFirstEnter = PreferenceHelper.getInstance(this.context).getBoolean("key-first-enter-advanced", true);
        if (isFirstEnter) {
            ToastHelper.show(Toast.makeText(this.context, "已切换到高级版美颜", Toast.LENGTH_LONG));
            PreferenceHelper.getInstance(this.context).putBoolean("key-first-enter-advanced", false);
        }
    }

    private void refreshItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            // 定位
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                BeautyItem item = adapter.getItem(i);
                // The reset item is selected when nothing or the reset name is stored. Otherwise
                // the item whose name equals selectedName is selected and the bar shows its level.
                // If no name matches, the selection is not changed.
                if ((TextUtils.isEmpty(getConfig().selectedName) ||
                        "重置".equals(getConfig().selectedName)) &&
                        "重置".equals(item.name)) {
                    // 选中重置
                    adapter.setSelected(i);
                    selectedIndex = i;
                } else {
                    if (item.name.equals(getConfig().selectedName)) {
                        // 选中美颜
                        filterSeekBar.setVisibility(View.VISIBLE);
                        adapter.setSelected(i);
                        selectedIndex = i;

                        filterSeekBar.setProgress(getValue(item.name, item.defaultValue));
                    }
                }
                // Runs for every item, selected or not, so the video effects match the stored
                // config each time the tab is shown.
                applyBeautyParam(videoManager, item.name, getValue(item.name, item.defaultValue));
            }
        }
        initialized = true;
    }

    @Override
    public void onViewHide() {
        super.onViewHide();
        saveConfig();
    }

    @Override
    public BaseConfig loadConfig() {
        // Without a store no config is loaded here.
        return this.configStore == null ? null : this.configStore.getAdvancedConfig();
    }

    @Override
    protected void saveConfig() {
        // Writes the whole cached AdvancedConfig, selection and levels together; nothing is saved
        // without a store.
        if (this.configStore != null) {
            this.configStore.setAdvancedConfig(getConfig());
        }
    }

    /**
     * Turns a 0–100 level into a 0–1 float, for example 50 → 0.5, and routes it to the beauty or
     * face-reshape call for that name with a fixed index. A null manager or name returns at once,
     * and the reset item or any unlisted name makes no call.
     */
    public static void applyBeautyParam(VideoManager manager, String item, int level) {
        if (manager == null || item == null) {
            return;
        }
        float value = level / 100f;
        switch (item) {
            case "重置":
                break;
            case "美白":
                manager.setParamBeauty(2, value);
                break;
            case "磨皮":
                manager.setParamBeauty(1, value);
                break;
            case "瘦脸":
                // 0-1
                manager.setParamFaceReshape(0, value);
                break;
            case "小脸":
                // 小脸 0-1
                manager.setParamFaceReshape(5, value);
                break;
            case "窄脸":
                // 窄脸 0-1
                manager.setParamFaceReshape(7, value);
                break;
            case "大眼":
                // 大眼 0-1
                manager.setParamFaceReshape(1, value);
                break;
            case "瘦鼻":
                // 瘦鼻 0-1
                manager.setParamFaceReshape(3, value);
                break;
            case "嘴形":
                // 嘴形 0-1
                manager.setParamFaceReshape(4, value);
                break;
            case "下巴":
                // 下巴 0-1
                manager.setParamFaceReshape(9, value);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Runs for programmatic setProgress as well as drags because the user flag is ignored. The
        // adapter gets the level, the map stores it under the selected name when one is set, and
        // the effect is applied at once.
        if (adapter != null) {
            adapter.setLevel(i);
        }

        if (!TextUtils.isEmpty(getConfig().selectedName)) {
            getConfig().valueMap.put(getConfig().selectedName, i);
        }

        applyBeautyParam(videoManager, getConfig().selectedName, i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    private void trackClick(String beauty) {
        // Sends only while the tab is shown and after the first refreshItems, so restoring the
        // state on show produces no click event.
        if (shown && initialized) {
            TrackBeautyClick track = new TrackBeautyClick();
            track.live_id = this.liveId;
            track.type = "newbeauty";
            track.living = this.living ? "living" : "pre";

            // Builds {"newbeauty":{"select":name,"para":[{"name":…,"value":…},…]}} with one entry
            // per default item, each at its stored or default level.
            JSONObject root = new JSONObject();
            try {
                JSONObject para = new JSONObject();
                para.put("select", beauty);
                JSONArray array = new JSONArray();

                List<BeautyItem> items = getDefaultItems();
                for (BeautyItem item : items) {
                    int level = getValue(item.name, item.defaultValue);
                    JSONObject subPara = new JSONObject();
                    subPara.put("name", item.name);
                    subPara.put("value", level);
                    array.put(subPara);
                }
                para.put("para", array);

                root.put("newbeauty", para);
            } catch (JSONException e) {
                // On a JSON error the partly built root is still serialized and sent.
                e.printStackTrace();
            }
            track.para = root.toString();
            // The event goes out only when the panel has a listener set.
            BeautyEventListener eventCallBack = this.panel.getEventListener();
            if (eventCallBack != null) {
                eventCallBack.onEvent(track);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Tracking and saving happen once, on release, instead of on every progress step.
        trackClick(getConfig().selectedName);
        saveConfig();
    }

    @Override
    public AdvancedConfig getConfig() {
        return (AdvancedConfig) super.getConfig();
    }
}
