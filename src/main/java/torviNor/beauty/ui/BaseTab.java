/*
 * Base for the beauty panel tabs. It holds the panel, config store, video manager, live id and
 * living flag for subclasses. getConfig loads the tab's config through the subclass's loadConfig
 * on first use and caches it; subclasses write it back with saveConfig.
 */
package torviNor.beauty.ui;

import android.content.Context;

import torviNor.beauty.BeautyConfigStore;
import torviNor.beauty.config.BaseConfig;
import torviNor.widget.IngKeeBaseView;

import com.quavatro.meelivevideo.VideoManager;

public abstract class BaseTab extends IngKeeBaseView {
    protected final BeautyPanel panel;
    protected final BeautyConfigStore configStore;
    protected Context context;
    protected VideoManager videoManager;
    protected String liveId;
    protected boolean living = false;
    /**
     * Tab type constants; TAB_NONE matches TabConfig's -1 default.
     */
    public static final int TAB_NONE = -1;
    public static final int TAB_BASIC = 0;
    public static final int TAB_FILTER = 1;
    public static final int TAB_ADVANCED = 2;
    public final int tabType;
    public final String title;
    private BaseConfig config;

    protected BaseTab(Context context, BeautyPanel panel, BeautyConfigStore configStore, VideoManager manager, int type, String title) {
        super(context);
        this.context = context;
        this.videoManager = manager;
        this.tabType = type;
        this.title = title;
        this.configStore = configStore;
        this.panel = panel;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLivingState(boolean living) {
        this.living = living;
    }

    /**
     * Unchecked cast to whatever type the caller expects, so a wrong type fails at the caller. A
     * null result from loadConfig is not cached, so loading runs again on the next call.
     */
    public <T> T getConfig() {
        if (config == null) {
            config = loadConfig();
        }
        return (T) config;
    }

    protected abstract BaseConfig loadConfig();

    protected abstract void saveConfig();
}
