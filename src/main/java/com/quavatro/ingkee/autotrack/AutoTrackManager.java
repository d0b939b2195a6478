/*
 * Keeps one process-wide entry point that turns app behaviour into tracking events. initAutoTrack
 * checks the config, sets shared constants and helpers, then starts the behaviour monitor, a
 * one-minute heartbeat timer, the remote rule fetch and a timer that resends failed data. Only
 * after all of that does it set mInitFlag. Page open and close, clicks and foreground or
 * background changes arrive as monitor callbacks and are sent through Trackers.sendAutoTrackData.
 * Their event names carry the biz prefix, and page names and click paths are first filtered
 * against the remote rules in mAutoTracks. getXpath and sendTrackData do nothing until init has
 * completed.
 */
package com.quavatro.ingkee.autotrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quavatro.ingkee.autotrack.model.TrackAppClick;
import com.quavatro.ingkee.autotrack.model.TrackAppEnd;
import com.quavatro.ingkee.autotrack.model.TrackAppStart;
import com.quavatro.ingkee.autotrack.model.TrackAppViewScreenIn;
import com.quavatro.ingkee.autotrack.model.TrackAppViewScreenLeave;
import com.quavatro.ingkee.autotrack.model.TrackHeartBeat;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.biz.XPathFinder;
import com.quavatro.ingkee.autotrack.monitor.impl.BehaviorMonitorImpl;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.ingkee.autotrack.network.NetworkManager;
import com.quavatro.ingkee.autotrack.track.TrackAtomManager;
import com.quavatro.ingkee.autotrack.track.Trackers;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动化埋点入口管理类，初始化：initAutoTrack(Context context, AutoTrackConfig config)
 */

public class AutoTrackManager
{

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final AutoTrackManager sInstance = new AutoTrackManager();

    public static AutoTrackManager getInstance()
    {
        return sInstance;
    }

    private BehaviorMonitor mBehaviorMonitor;

    /**
     * Rule set from the remote config. It stays null until a non-null list arrives, and null means
     * every page and view is reported.
     */
    private HashSet<String> mAutoTracks;

    /**
     * Becomes true only at the very end of a successful initAutoTrack. Each early return leaves it
     * false, which lets refreshAutoTrackConfig retry init later.
     */
    private volatile boolean mInitFlag = false;

    /**
     * Holds the application context rather than the caller's context.
     */
    private volatile Context mContext;

    private AutoTrackConfig mAutoTrackConfig;

    /**
     * Prefix for automatic event names. An empty value gives no prefix, while "live" turns
     * "app_heartbeat" into "live_app_heartbeat".
     */
    private String mBiz = "";

    /**
     * Uid that the last uid-change heartbeat was sent for. It starts as "", so the first refresh
     * with a non-empty uid sends a heartbeat.
     */
    private String mUid = "";

    private Timer mHeartBeatTimer;

    private AutoTrackManager()
    {
    }

    /**
     * mContext and mAutoTrackConfig are stored before the URL and interval checks run. A failed
     * check therefore still leaves a context that refreshAutoTrackConfig can reuse to try init
     * again with a new config.
     */
    public synchronized void initAutoTrack(Context context, AutoTrackConfig config)
    {
        if (context == null || config == null)
        {
            return;
        }
        mContext = context.getApplicationContext();
        mAutoTrackConfig = config;
        AutoTrackLogger.i("init config : " + config.toString());
        if (!TextUtils.isEmpty(mAutoTrackConfig.uploadUrl))
        {
            // The upload URL goes into a static shared constant rather than being passed to the
            // network layer.
            AutoTrackConstants.AUTO_TRACK_UPLOAD_URL = mAutoTrackConfig.uploadUrl;
        }
        else
        {
            AutoTrackLogger.e("upload url need to init");
            return;
        }
        // A retryInterval of 0 is allowed here; the retry timer then falls back to the default
        // interval.
        if (mAutoTrackConfig.retryInterval < 0)
        {
            AutoTrackLogger.e("retryInterval < 0");
            return;
        }
        mBiz = mAutoTrackConfig.biz;
        AutoTrackConstants.isDebug = mAutoTrackConfig.debuggable;
        ActivityHelper.getInstance().init(mContext);
        // The monitor must exist before startBehaviorMonitor, which calls startMonitor on it
        // directly.
        mBehaviorMonitor = new BehaviorMonitorImpl();
        TrackAtomManager.getInstance().init(mContext);
        // A caller-supplied HTTP client takes priority; otherwise the network manager builds its
        // own from the context.
        if (mAutoTrackConfig.httpClient != null)
        {
            NetworkManager.getInstance().init(mAutoTrackConfig.httpClient);
        }
        else
        {
            NetworkManager.getInstance().init(mContext);
        }
        Trackers.init(mContext);
        // startHeartBeat runs while mInitFlag is still false, so its guard lets the first init
        // start the timer but stops a later init from adding a second one.
        startBehaviorMonitor();
        startHeartBeat();
        startBehaviorConfig();
        startFailTrackCheck();
        mInitFlag = true;
    }

    public Context getContext()
    {
        return mContext;
    }

    public AutoTrackConfig getAutoTrackConfig()
    {
        return mAutoTrackConfig;
    }

    /**
     * The new config is stored unchecked. If init never succeeded and an earlier attempt left a
     * context, init is retried with this config. A null config simply fails that retry's null
     * check.
     */
    public void refreshAutoTrackConfig(AutoTrackConfig config)
    {
        mAutoTrackConfig = config;
        AutoTrackLogger.i("refresh config : " + config);
        if (!mInitFlag && mContext != null)
        {
            initAutoTrack(mContext, mAutoTrackConfig);
        }
        //uid变化时补发心跳
        if (mInitFlag && config != null)
        {
            String uid = config.uid;
            // TextUtils.equals treats two nulls as equal. A null uid after "" therefore counts as
            // a change and sends one heartbeat.
            if (!TextUtils.equals(mUid, uid))
            {
                TrackHeartBeat track = new TrackHeartBeat();
                track.time = String.valueOf(System.currentTimeMillis());
                Trackers.sendAutoTrackData(track, (TextUtils.isEmpty(mBiz) ? "" : (mBiz + "_")) + "app_heartbeat",
                        "batch");
                mUid = uid;
            }
        }
    }


    public BehaviorMonitor getBehaviorMonitor()
    {
        return mBehaviorMonitor;
    }

    /**
     * 获取数据来源信息（Base64编码的JSON）
     */
    public String getSourceInfo()
    {
        // Returns "" directly, without Base64, when no config has been set.
        if (mAutoTrackConfig == null)
        {
            return "";
        }
        // Builds JSON such as {"appid":…,"uid":…,"page":…,"time":…}. The page and time come from
        // the monitor's current page, or fall back to "unknown" and "0".
        JSONObject jsonObject = new JSONObject();
        String sourceInfo = "";
        try
        {
            jsonObject.put("appid", mAutoTrackConfig.appid);
            jsonObject.put("uid", mAutoTrackConfig.uid);
            if (mBehaviorMonitor != null)
            {
                PageModel pageModel = mBehaviorMonitor.getPageInfo();
                if (pageModel != null)
                {
                    jsonObject.put("page", pageModel.pageName);
                    jsonObject.put("time", String.valueOf(pageModel.startTime));
                }
                else
                {
                    jsonObject.put("page", "unknown");
                    jsonObject.put("time", "0");
                }
            }
            else
            {
                jsonObject.put("page", "unknown");
                jsonObject.put("time", "0");
            }
            // If a put throws, sourceInfo keeps its "" start value, and that empty string is what
            // gets encoded.
            sourceInfo = jsonObject.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        AutoTrackLogger.i("source_info : " + sourceInfo);
        return paramBase64(sourceInfo);
    }

    private String paramBase64(String str)
    {
        // getBytes uses the platform default charset. NO_WRAP keeps the output on one line with no
        // line breaks.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 轮询发送失败数据
     */
    private void startFailTrackCheck()
    {
        AutoTrackLogger.i("startFailTrackCheck");
        // The first run is immediate. After that it repeats every retryInterval seconds, so 30
        // gives 30000 ms; a value of 0 or less uses DEFAULT_RETRY_INTERVAL seconds instead.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                //尝试重发失败的日志
                Trackers.sendFailedAutoTrackData();
            }
        }, 0, ((mAutoTrackConfig != null && mAutoTrackConfig.retryInterval > 0) ? mAutoTrackConfig.retryInterval * 1000
                : AutoTrackConstants.DEFAULT_RETRY_INTERVAL * 1000));
    }

    /**
     * 未拉取到后台配置时全部上报；配置为空时不上报；否则仅上报匹配任一配置规则的page/view
     */
    private boolean autoTrackUpload(String input)
    {
        if (mAutoTracks == null)
        {
            return true;
        }
        if (mAutoTracks.isEmpty())
        {
            return false;
        }
        // Stops at the first rule that matches, so rule order in the set does not change the
        // result.
        Iterator<String> iterator = mAutoTracks.iterator();
        String str;
        while (iterator.hasNext())
        {
            str = iterator.next();
            if (matchViewOrPage(str, input))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 用正则完整匹配view/page
     */
    private boolean matchViewOrPage(String regex, String input)
    {
        if (TextUtils.isEmpty(input))
        {
            return false;
        }
        // Each rule string is compiled as a regular expression on every check. A rule with invalid
        // syntax never matches.
        Pattern pattern;
        try
        {
            pattern = Pattern.compile(regex);
        }
        catch (PatternSyntaxException e)
        {
            AutoTrackLogger.e("invalid rule : " + regex);
            return false;
        }
        // matches() needs the whole input to match. The rule "MainActivity" passes "MainActivity"
        // but not "MainActivityDetail", while "Main.*" passes both.
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * 拉取AutoTrack后台动态配置
     */
    private void startBehaviorConfig()
    {
        AutoTrackLogger.i("startBehaviorConfig");
        Trackers.getAutoTrackConfig(new Trackers.AutoTrackConfigChangeListener()
        {

            @Override
            public void onConfigChange(List<String> list)
            {
                // A null list keeps the previous rule set, so everything is still reported if no
                // rules ever arrived. A non-null empty list turns reporting off. Duplicate rules
                // collapse in the HashSet.
                if (list != null)
                {
                    // A new set replaces the old one instead of being merged, so rules missing
                    // from a later list stop matching.
                    mAutoTracks = new HashSet<>();
                    for (String path : list)
                    {
                        mAutoTracks.add(path);
                        AutoTrackLogger.d("add path " + path);
                    }
                }
            }
        });
    }

    /**
     * 启动心跳
     */
    private void startHeartBeat()
    {
        if (mInitFlag)
        {
            AutoTrackLogger.e("HeartBeat already started!");
            return;
        }
        mHeartBeatTimer = new Timer();
        mHeartBeatTimer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                sendHeartBeat();
            }
        }, 0, 1000 * 60 * 1);
    }

    private void sendHeartBeat()
    {
        TrackHeartBeat track = new TrackHeartBeat();
        track.time = String.valueOf(System.currentTimeMillis());
        Trackers.sendAutoTrackData(track, (TextUtils.isEmpty(mBiz) ? "" : (mBiz + "_")) + "app_heartbeat",
                "batch");
    }

    private void startBehaviorMonitor()
    {
        if (mBehaviorMonitor == null)
        {
            AutoTrackLogger.e("BehaviorMonitor has not been inited!");
        }
        else
        {
            AutoTrackLogger.i("startBehaviorMonitor");
        }
        // The prefix is computed once here from mBiz and reused by every callback below.
        final String realBiz = TextUtils.isEmpty(mBiz) ? "" : (mBiz + "_");
        mBehaviorMonitor.startMonitor(new BehaviorMonitor.BehaviorListener()
        {

            @Override
            public void onBehaviorChange(BehaviorModel behavior)
            {
            }
        }, new BehaviorMonitor.PageOpenListener()
        {
            @Override
            public void onPageOpenEvent(PageModel model, PageModel referModel)
            {
                // Page names are matched against the rules before any screen-in event is built.
                if (getInstance().autoTrackUpload(model.pageName))
                {
                    TrackAppViewScreenIn track = new TrackAppViewScreenIn();
                    if (model != null)
                    {
                        AutoTrackLogger.d("open page name : " + model.pageName);
                        AutoTrackLogger.d("open page time : " + model.startTime);
                        track.screen_name = model.pageName;
                        track.screen_time = String.valueOf(model.startTime);
                    }
                    else
                    {
                        AutoTrackLogger.e("impossible");
                        track.screen_name = "unknown";
                        track.screen_time = "0";
                    }
                    // A missing referring page is reported as "Launcher" with time "0", which
                    // marks a page opened without a previous page.
                    if (referModel != null)
                    {
                        AutoTrackLogger.d("refer page name : " + referModel.pageName);
                        AutoTrackLogger.d("refer page time : " + referModel.startTime);
                        track.last_screen_name = referModel.pageName;
                        track.last_screen_time = String.valueOf(referModel.startTime);
                    }
                    else
                    {
                        AutoTrackLogger.d("refer page name : Launcher");
                        AutoTrackLogger.d("refer page time : unknown");
                        track.last_screen_name = "Launcher";
                        track.last_screen_time = "0";
                    }
                    Trackers.sendAutoTrackData(track, realBiz + "app_view_screen_in", "batch");
                }
            }
        }, new BehaviorMonitor.PageCloseListener()
        {
            @Override
            public void onPageCloseEvent(PageModel model)
            {
                // Screen-leave events report the page's end time. The stay time is only logged.
                if (model != null && getInstance().autoTrackUpload(model.pageName))
                {
                    TrackAppViewScreenLeave track = new TrackAppViewScreenLeave();
                    track.screen_name = model.pageName;
                    track.leave_screen_time = String.valueOf(model.endTime);
                    AutoTrackLogger.d("close page name : " + model.pageName);
                    AutoTrackLogger.d("close page time : " + model.endTime);
                    AutoTrackLogger.d("stay page time : " + model.stayTime);
                    Trackers.sendAutoTrackData(track, realBiz + "app_view_screen_leave",
                            "batch");
                }
            }
        }, new BehaviorMonitor.ClickEventListener()
        {
            @Override
            public void onClickEvent(ClickModel model, int count)
            {
                AutoTrackLogger.d("user click time : " + model.clickTime);
                AutoTrackLogger.d("user click view : " + model.simplePath);
                // Clicks are filtered by their simple xpath rather than by page name, so rules can
                // target single views.
                if (getInstance().autoTrackUpload(model.simplePath))
                {
                    TrackAppClick track = new TrackAppClick();
                    // The screen name is read from the monitor's current page at the moment of the
                    // click, not stored in the click model.
                    track.screen_name = mBehaviorMonitor.getPageInfo().pageName;
                    track.xpath = model.simplePath;
                    track.key_id = "";
                    // Clicks are the only automatic events that pass a fourth argument. It is
                    // false when a positive retryInterval is set and true otherwise.
                    if (mAutoTrackConfig != null && mAutoTrackConfig.retryInterval > 0)
                    {
                        Trackers.sendAutoTrackData(track, realBiz + "app_click", "batch", false);
                    }
                    else
                    {
                        Trackers.sendAutoTrackData(track, realBiz + "app_click", "batch", true);
                    }
                }
            }
        }, new BehaviorMonitor.AppBackgroundListener()
        {

            @Override
            public void onAppBackground(boolean enterBackground)
            {
                // Going to the background sends app_end and returning sends app_start. Both stamp
                // the current time, and a heartbeat follows either way.
                if (enterBackground)// App进入后台
                {
                    AutoTrackLogger.d("onAppBackground");
                    TrackAppEnd track = new TrackAppEnd();
                    track.end_time = String.valueOf(System.currentTimeMillis());
                    Trackers.sendAutoTrackData(track, realBiz + "app_end", "batch");
                }
                else// App回到前台
                {
                    AutoTrackLogger.d("onAppForeground");
                    TrackAppStart track = new TrackAppStart();
                    track.start_time = String.valueOf(System.currentTimeMillis());
                    Trackers.sendAutoTrackData(track, realBiz + "app_start", "batch");
                }
                sendHeartBeat();
            }
        });
    }

    /**
     * 获取view的xpath，未初始化时返回空串
     */
    public String getXpath(View view)
    {
        // Returns "" before init even though XPathFinder does not depend on this manager's state.
        if (!mInitFlag)
        {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            return "";
        }
        return XPathFinder.getXpath(view);
    }

    /**
     * The type is sent as given, without the biz prefix added to automatic events. The biz
     * argument goes where automatic events pass "batch".
     */
    public void sendTrackData(Object track, String type, String biz)
    {
        if (!mInitFlag)
        {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            return;
        }
        Trackers.sendAutoTrackData(track, type, biz);
    }
}
