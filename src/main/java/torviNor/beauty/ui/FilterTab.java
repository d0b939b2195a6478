/*
 * Shows a horizontal list of filters with a 0–100 strength bar, and applies the chosen filter and
 * strength to the video manager. On construction it asks the panel's event listener, on a
 * background pool thread, for a filter package path. It then parses that path's "Res" folder into
 * items and, on the main thread, restores the stored selection. Item clicks and bar drags update
 * the shared FilterConfig, push the strength to video and save the config. Failed steps retry
 * after 3 s through mainHandler; onHide cancels them and onShow restarts loading when the list is
 * still empty.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import torviNor.util.GsonHelper;
import torviNor.beauty.BeautyConfigStore;
import torviNor.beauty.callback.BeautyEventListener;
import torviNor.beauty.callback.BeautyValueListener;
import torviNor.beauty.config.BaseConfig;
import torviNor.beauty.config.BeautyItem;
import torviNor.beauty.config.FilterConfig;
import torviNor.beauty.config.FilterPackage;
import torviNor.beauty.track.TrackBeautyClick;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, TabAdapter.ValueProvider {
    private RecyclerView recyclerView;
    private TabAdapter adapter;
    private SeekBar seekBar;
    private ViewGroup tabRoot;
    private ViewGroup loadContainer;
    private boolean loading = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean configApplied = false;

    protected FilterTab(Context context, BeautyPanel beautyPanel, BeautyConfigStore configStore, VideoManager videoManager, int id) {
        super(context, beautyPanel, configStore, videoManager, 0, "滤镜");
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.mv_lib_layout_beauty_window_filter, this, true);
        tabRoot = root.findViewById(R.id.bw_filter_root);
        seekBar = tabRoot.findViewById(R.id.bw_filter_seekbar);
        recyclerView = tabRoot.findViewById(R.id.bw_filter_recycler_view);
        loadContainer = tabRoot.findViewById(R.id.bw_filter_load_container);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setVisibility(View.GONE);

        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // lastDefaultSelectedIndex starts at -1, so the first click always runs. Clicking the same
        // index again is ignored. applyResources selects through setSelected and not here, so a
        // restored selection does not set this guard.
        adapter = new TabAdapter(context, this, "原图") {
            private int lastDefaultSelectedIndex = -1;

            @Override
            public void onItemSelected(BeautyItem item, int index, boolean isDefault) {
                if (lastDefaultSelectedIndex == index) {
                    return;
                }
                FilterConfig config = getConfig();
                setSelected(index);
                // The default item hides the bar and forces strength 0. setVideoParams is called
                // directly because setProgress(0) fires no callback when the progress is already
                // 0.
                if (isDefault) {
                    config.selectedName = item.name;
                    seekBar.setVisibility(View.GONE);
                    seekBar.setProgress(0);
                    setVideoParams(0);
                } else {
                    // The bundle path is handed to the video manager before the bar is set.
                    // setProgress then also reaches onProgressChanged, which updates the adapter's
                    // number.
                    videoManager.loadResourcePath(3, item.bundleName);
                    seekBar.setVisibility(View.VISIBLE);
                    config.selectedName = item.name;
                    config.bundleName = item.bundleName;
                    seekBar.setProgress(getValue(item.name, item.defaultValue));
                    setVideoParams(getValue(item.name, item.defaultValue));
                }
                lastDefaultSelectedIndex = index;
                // A click is reported only while the tab is visible and after the first
                // applyResources has run.
                if (FilterTab.this.visible && FilterTab.this.configApplied) {
                    reportFilterClick(config.selectedName, seekBar.getProgress());
                }
                saveConfig();
            }
        };
        recyclerView.setAdapter(adapter);
        // Adapter notifications, including those from setItems and setSelected, end up here, so
        // the loading view is removed once items exist.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onAdapterChanged();
            }
        });
        requestResources();
    }

    private void onAdapterChanged() {
        if (loadContainer == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // Removal is posted, so it runs after the current notification pass. A second call finds
        // loadContainer null and does nothing.
        tabRoot.post(this::removeLoadingView);
    }

    private void removeLoadingView() {
        if (loadContainer != null) {
            View loadingView = loadContainer.findViewById(R.id.bw_filter_loading_view);
            loadingView.setVisibility(GONE);
            loadContainer.removeView(loadingView);
            loadContainer.removeAllViews();
            loadContainer.setVisibility(GONE);
            tabRoot.removeView(loadContainer);
            loadContainer = null;
        }
    }

    @Override
    public int getValue(String name, int defaultValue) {
        Integer value = getConfig().valueMap.get(name);
        return value != null ? value : defaultValue;
    }

    /**
     * Reads the whole file into one string using the size from available(). Any exception leaves
     * the result as the empty string.
     */
    private String readFile(String filePath) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(filePath);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = new String(buffer);
            Log.i("null", "lsn str = " + res);
            fin.close();
        } catch (Exception localException) {
        }
        return res;
    }

    /**
     * Returns null when the path is not a directory, cannot be listed, has no "Res" child, or its
     * config lists no items.
     */
    public FilterPackage loadResources(String filterPackage) {
        File beautyDir = new File(filterPackage);
        if (!beautyDir.isDirectory()) {
            return null;
        }
        File[] dirs = beautyDir.listFiles();
        if (dirs == null) {
            return null;
        }
        FilterPackage pack = null;
        // Only the first "Res" directory is read; its config.json lists the filters.
        for (File dir : dirs) {
            if (dir != null && "Res".equals(dir.getName())) {
                pack = new FilterPackage();
                pack.bundlePath = dir.getAbsolutePath();
                File configFile = new File(pack.bundlePath, "config.json");
                pack.items = (List<BeautyItem>) GsonHelper.getInstance().fromJson(readFile(configFile.getAbsolutePath()), new TypeToken<List<BeautyItem>>() {
                }.getType());
                if (pack.items == null || pack.items.size() <= 0) {
                    return null;
                }
                // Null fields become "", names are trimmed, and icon and bundle names are made
                // absolute under the Res folder. For example, icon "a.png" becomes "<Res
                // path>/a.png".
                for (int i = 0; i < pack.items.size(); i++) {
                    BeautyItem item = pack.items.get(i);
                    item.name = (item.name == null ? "" : item.name.trim());
                    item.icon = (item.icon == null ? "" : new File(pack.bundlePath, item.icon).getAbsolutePath());
                    item.bundleName = (item.bundleName == null ? "" : new File(pack.bundlePath, item.bundleName).getAbsolutePath());
                }
                break;
            }
        }
        return pack;
    }

    /**
     * The loading flag keeps a second request from starting while one is pending. It is cleared by
     * a retry, by applyResources or by onHide.
     */
    private void requestResources() {
        if (loading) {
            return;
        }
        loading = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            private void retry() {
                loading = false;
                if (!isDestroyed() && isAttached()) {
                    requestResources();
                }
            }

            @Override
            public void run() {
                BeautyEventListener eventListener = panel.getEventListener();
                if (eventListener == null) {
                    // The listener may not be set yet. The retry is posted on the main thread
                    // after 3 s.
                    mainHandler.postDelayed(() -> retry(), 3000L);
                    return;
                }
                eventListener.onItemChanged(0, new BeautyValueListener() {
                    @Override
                    public void onValueChanged(int itemIndex, int prop, String value) {

                    }

                    @Override
                    public void onSelectionChanged(int itemIndex, String path) {
                        // Only callbacks for index 0 carry the filter package. Others are ignored,
                        // and loading stays set.
                        if (itemIndex != 0) {
                            return;
                        }
                        onResourcesReady(path);
                    }
                });
            }
        });
    }

    /**
     * Parsing runs on whichever thread delivers the selection callback. Only applying the items is
     * moved to the main thread.
     */
    private void onResourcesReady(String filterPackage) {
        FilterPackage pack = loadResources(filterPackage);
        if (pack == null || pack.items == null || pack.items.isEmpty()) {
            if (!isDestroyed()) {
                // An unusable package is requested again after 3 s, unless the tab is destroyed.
                mainHandler.postDelayed(() -> retryRequest(), 3000L);
            }
        } else {
            mainHandler.post(() -> applyResources(pack));
        }
    }

    /**
     * Clears loading first; otherwise requestResources would return at once. When the tab is
     * detached, loading stays false so a later onShow can start over.
     */
    private void retryRequest() {
        loading = false;
        if (!isDestroyed() && isAttached()) {
            requestResources();
        }
    }

    private void applyResources(FilterPackage pack) {
        loading = false;
        if (isDestroyed()) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(pack.items);
            onAdapterChanged();
            int count = adapter.getItemCount();
            FilterConfig config = getConfig();
            for (int i = 0; i < count; i++) {
                BeautyItem item = adapter.getItem(i);
                // An empty stored name or the default name selects the default item with strength
                // 0. Any other name selects the matching item, shows the bar and applies its
                // stored or default strength. The loop does not stop at a match, so with duplicate
                // names the last match wins. If nothing matches, the adapter's initial index stays
                // highlighted and the bar stays hidden.
                if ((TextUtils.isEmpty(config.selectedName) || "原图".equals(config.selectedName)) && "原图".equals(item.name)) {
                    videoManager.loadResourcePath(3, item.bundleName);
                    adapter.setSelected(i);
                    setVideoParams(0);
                } else if (item.name.equals(config.selectedName)) {
                    videoManager.loadResourcePath(3, item.bundleName);
                    seekBar.setVisibility(View.VISIBLE);
                    adapter.setSelected(i);
                    seekBar.setProgress(getValue(item.name, item.defaultValue));
                    setVideoParams(getValue(item.name, item.defaultValue));
                }
            }
        }
        // Set even when adapter is null; it opens click reporting in onItemSelected and
        // onStopTrackingTouch.
        configApplied = true;
    }

    @Override
    public void onShow() {
        super.onShow();
        // An empty list means loading was cancelled or failed, so it is requested again. The full
        // notify rebinds labels with current values.
        if (adapter != null) {
            if (adapter.getItemCount() < 1) {
                requestResources();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Persists the current selection and strength each time the tab is hidden.
        saveConfig();
        if (mainHandler != null) {
            // Drops pending retries and posts. Loading is cleared so onShow can restart a request
            // cancelled here.
            mainHandler.removeCallbacksAndMessages(null);
            loading = false;
        }
    }

    private void setVideoParams(int value) {
        // Maps bar progress 0–100 to 0.0–1.0; for example, 65 becomes 0.65.
        videoManager.setParamBeauty(0, value / 100f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (adapter != null) {
            adapter.setLevel(progress);
        }
        setVideoParams(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds a "filter" event whose para is {"filter":{"name":…,"value":…}} and whose living field
     * is "living" or "pre". The event is dropped when no listener is set.
     */
    private void reportFilterClick(String selectedName, int progress) {
        TrackBeautyClick click = new TrackBeautyClick();
        click.live_id = this.liveId;
        click.type = "filter";
        click.living = living ? "living":"pre";

        JSONObject para = new JSONObject();
        try {
            JSONObject filter = new JSONObject();
            filter.put("name", selectedName);
            filter.put("value", progress);
            para.put("filter", filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        click.para = para.toString();
        BeautyEventListener beautyEventListener = panel.getEventListener();
        if (beautyEventListener != null) {
            beautyEventListener.onEvent(click);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        FilterConfig config = getConfig();
        if (visible && configApplied && config != null && !TextUtils.isEmpty(config.selectedName)) {
            reportFilterClick(config.selectedName, seekBar.getProgress());
        }
        saveConfig();
    }

    @Override
    public FilterConfig getConfig() {
        // Relies on loadConfig returning the store's FilterConfig.
        return (FilterConfig) super.getConfig();
    }

    @Override
    public BaseConfig loadConfig() {
        // Returns null when there is no store.
        return configStore == null ? null : configStore.getFilterConfig();
    }

    @Override
    protected void saveConfig() {
        FilterConfig config = getConfig();
        configStore.setFilterConfig(config);
    }

}
