/*
 * Hosts the home-screen map: a TextureMapView whose AMap shows clustered markers for friends and,
 * in discovery mode, nearby users, along with a selection circle, the device's own location marker
 * and a place label. Setup runs from onCreateView through initViews and then initData. initData
 * wires the map listeners, builds the managers on that map, and asks the presenter for the mode
 * switch and the friend list. Presenter results come back through the MapContract.View callbacks.
 * Camera events, marker taps and bus events share the flags cameraMoving, pendingLocate and
 * savedZoom, which tell programmatic camera moves from user gestures and record whether a marker
 * is selected. The host screen hears about selection and visibility changes through
 * MapChangeListener.
 */
package com.wellara.assassin.map;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.base.util.EventReporter;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.im.helper.EmojiResourceManager;
import com.wellara.assassin.im.model.GreetEmojiModel;
import com.wellara.assassin.im.weiget.GreetAnimationView;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.mainpage.event.GreetAnimationEndEvent;
import com.wellara.assassin.mainpage.event.MessageReceivedEvent;
import com.wellara.assassin.mainpage.event.ClusterRefreshEvent;
import com.wellara.assassin.add_friend.new_add_friend.event.FriendAddedEvent;
import com.wellara.assassin.add_friend.FriendRemovedEvent;
import com.wellara.assassin.map.Sensor.SensorEventHelper;
import com.wellara.assassin.map.circle.MapCircleManager;
import com.wellara.assassin.map.cluster.ClusterItem;
import com.wellara.assassin.map.cluster.ClusterManager;
import com.wellara.assassin.map.cluster.listener.ClusterChangeListener;
import com.wellara.assassin.map.cluster.item.UserClusterItem;
import com.wellara.assassin.map.contract.MapContract;
import com.wellara.assassin.map.contract.presenter.MapPresenterImpl;
import com.wellara.assassin.map.contract.model.FriendModel;
import com.wellara.assassin.map.contract.model.GetUserSwitchModel;
import com.wellara.assassin.map.marker.MarkerManager;
import com.ralmevia.queen.profile.activity.ProfileActivity;
import com.wellara.assassin.profile.widget.dialog.SettingLocationDialog;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomMapPtrClick;
import com.wellara.assassin.track.codegen.TrackBoomMapSlide;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import hugo.weaving.DebugLog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is itself the camera, click, touch, load and marker listener, so every listener set
 * in initMap routes back to this instance.
 */
@DebugLog
public class MapFragment extends BaseFragment implements View.OnClickListener,
        AMapLocationListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapClickListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener,
        AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        SensorEventHelper.OrientationListener,
        ClusterChangeListener,
        MapContract.View {
    /**
     * savedState has to be stored before initViews, because mapView.onCreate there consumes it.
     * initData needs the inflated map view, so it runs afterwards.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    /**
     * On API 23 and above, the spacer is sized to the status bar height so the content starts
     * below it. On older versions it keeps its layout height.
     */
    protected void initViews(View contentView) {
        Space statusBar = contentView.findViewById(R.id.main_space_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int height = StatusBarUtil2.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = height;
            statusBar.setLayoutParams(layoutParams);
        }
        modelImage = contentView.findViewById(R.id.map_model_img);
        modelExitImage = contentView.findViewById(R.id.map_model_exit_img);
        locationExitImage = (ImageView) contentView.findViewById(R.id.map_location_exit_img);
        exitLayout = contentView.findViewById(R.id.map_exit_layout);
        modelImage.setOnClickListener(this);
        modelExitImage.setOnClickListener(this);
        locationExitImage.setOnClickListener(this);
        locationText = (StrokeTextView) contentView.findViewById(R.id.main_text_location);
        Typeface typeface = TypefaceCache.getInstance().loadDefaultTypeface(getActivity().getAssets());
        locationText.setTypeface(typeface);
        mapView = (TextureMapView) contentView.findViewById(R.id.main_map);
        // The map view must get onCreate before initMap calls getMap. It then receives onResume,
        // onPause and onDestroy from this fragment's matching lifecycle methods.
        mapView.onCreate(savedState);
    }

    /**
     * Order matters here. initMap sets aMap, which every manager built in initManagers takes. The
     * presenter must exist before the switch and friend requests that follow.
     */
    protected void initData() {
        initMap();
        initManagers();
        initGeocode();
        presenter = new MapPresenterImpl(this);
        startPresenter();
        refreshData();
    }

    /**
     * The null check keeps listeners from being attached a second time if this runs again while
     * aMap is already set.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setZoomControlsEnabled2();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapTouchListener(this);
            aMap.setOnMapClickListener(this);
        }
    }

    private void initGeocode() {
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * All managers draw on the same AMap instance. This fragment is registered as the cluster
     * change listener and the orientation listener.
     */
    private void initManagers() {
        mapCircleManager = new MapCircleManager(aMap);
        markerManager = new MarkerManager(aMap);
        clusterManager = new ClusterManager(aMap, getActivity());
        clusterManager.setClusterChangeListener(this);
        sensorHelper = new SensorEventHelper(getActivity());
        sensorHelper.setOnOrientationListener(this);
    }

    private void setZoomControlsEnabled2() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Custom styling is switched off while the style ID changes and switched back on afterwards.
     * The ID comes from the service URL keyed by the current mode.
     */
    private void updateMapStyle() {
        aMap.setMapCustomEnable(false);
        if (discoveryMode) {
            aMap.setCustomMapStyleID(ServiceInfoManager.getInstance().getUrl("DISCOVERY_MODE"));
        } else {
            aMap.setCustomMapStyleID(ServiceInfoManager.getInstance().getUrl("FRIEND_MODE"));
        }
        aMap.setMapCustomEnable(true);
    }

    private void startPresenter() {
        presenter.getUserSwitch();
    }

    private void refreshData() {
        presenter.getFriends();
    }

    /**
     * Uses the saved device coordinates when present, otherwise the current camera target. The
     * point is kept in centerLatLng as the reference for the distance check in
     * onCameraChangeFinish. The zoom is sent truncated to an int, e.g. 12.7 becomes 12.
     */
    private void requestCurrentLocation() {
        LatLng savedLatLng = getSavedLatLng();
        if (savedLatLng == null) {
            centerLatLng = aMap.getCameraPosition().target;
        } else {
            centerLatLng = savedLatLng;
        }
        presenter.getNearbyUsers(centerLatLng.longitude, centerLatLng.latitude, (int) aMap.getCameraPosition().zoom);
    }

    /**
     * The answer arrives asynchronously in onRegeocodeSearched, which reads the zoom at arrival
     * time rather than the zoom at request time.
     */
    private void reverseGeocode(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Requests a single fix with address data and no cached result. The client is created once and
     * then reused, and the fix arrives in onLocationChanged.
     */
    public void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setLocationCacheEnable(false);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    /**
     * Reads the coordinates that onLocationChanged writes. An empty value, or the string "200" in
     * either field, counts as no saved location and yields null; otherwise both strings are parsed
     * with Float.valueOf.
     */
    private LatLng getSavedLatLng() {
        String latitude = String.valueOf(EventReporter.get(this.getActivity(), "key_latitude", ""));
        String longitude = String.valueOf(EventReporter.get(this.getActivity(), "key_longitude", ""));
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || latitude.equals("200") || longitude.equals("200")) {
            return null;
        }
        return new LatLng(Float.valueOf(latitude), Float.valueOf(longitude));
    }

    /**
     * With a null argument it falls back to the saved location, and does nothing when none is
     * saved.
     */
    public void moveToLocation(LatLng latLng) {
        if (latLng == null) {
            latLng = getSavedLatLng();
            if (latLng == null) {
                return;
            }
        }
        // Both flags are set before the camera moves. cameraMoving makes onCameraChange ignore
        // this animation, and pendingLocate lets the first user-driven change afterwards report
        // onMapHidden.
        pendingLocate = true;
        cameraMoving = true;
        markerManager.setLocation(latLng);
        // The bearing is reset instantly, so the animated move ends north-up at zoom 12.
        aMap.moveCamera(CameraUpdateFactory.changeBearing(0f));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
    }

    /**
     * Shifts the map view up by mapOffset pixels. The stored value is also handed to the greet
     * emoji parser in the message handler.
     */
    public void setMapOffset(float offset, float mapOffset) {
        this.mapOffset = mapOffset;
        mapView.setTranslationY(-mapOffset);
    }

    /**
     * savedZoom is nonzero only while a selection made by showMarker is active, so this does
     * nothing otherwise and resets it to 0 when it does run. anim decides whether the host hears
     * onMapShown. needZoom animates back to savedZoom, e.g. 16 for a marker selected at zoom 12.
     */
    public void clearSelection(boolean anim, boolean needZoom) {
        if (savedZoom != 0) {
            clusterManager.clearSelectedItem();
            mapCircleManager.hideCircle();
            if (changeListener != null && anim) {
                changeListener.onMapShown();
            }
            if (needZoom) {
                aMap.animateCamera(CameraUpdateFactory.zoomTo(savedZoom));
            }
            savedZoom = 0;
        }
    }

    /**
     * Selects a single-user cluster. It raises that marker above the others, requests the user's
     * chat room info, marks the selection and animates to it. cameraMoving is set first so the
     * animation's camera changes do not clear the selection being made.
     */
    private void showMarker(ClusterItem clusterItem) {
        cameraMoving = true;
        clusterItem.setSelected(true);
        clusterItem.getMarker().setZIndex(2f);
        UserClusterItem userClusterItem=((UserClusterItem) clusterItem.getItems().get(0));
        presenter.getChatRoomInfo(userClusterItem.user.uid);
        clusterManager.selectItem(clusterItem, userClusterItem.position);
        // The zoom is raised to at least 16. Selecting at zoom 13 animates to 16 and uses a fixed
        // per-pixel scale, because the current scale belongs to zoom 13. At zoom 17 the camera
        // stays at 17 and the map's current scale is used.
        savedZoom = aMap.getCameraPosition().zoom;
        float scalePerPixel;
        if (savedZoom < 16f) {
            scalePerPixel = 0.9125633330345154f;
            savedZoom = 16f;
        } else {
            scalePerPixel = aMap.getScalePerPixel();
        }
        if (changeListener != null) {
            changeListener.onMarkerSelected(userClusterItem);
        }
        // The circle radius is 420 screen pixels converted to map distance with that scale.
        mapCircleManager.showCircle(clusterItem.getPosition(), scalePerPixel * 420);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(clusterItem.getPosition(), savedZoom),new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // If the main activity has left page 1 during the move, the selection is dropped
                // without zooming. Otherwise the host gets the selected user's count when it is
                // positive.
                if (((NewMainPageActivity) getActivity()).getCurrentPage() != 1) {
                    clearSelection(false, false);
                    return;
                    }
                if (clusterManager.hasSelectedItem()) {
                    UserClusterItem item = clusterManager.getSelectedItem();
                    if(item!=null&&item.count>0){
                        changeListener.onSelectedUserUpdate(item.user.uid, item.count);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void openProfile(int uid) {
        Intent intent = new Intent(this.getActivity(), ProfileActivity.class);
        intent.putExtra("profile_uid", uid);
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * sensorHelper is null until onCreateView has run, hence the checks here and in onPause.
     * Orientation updates flow only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (sensorHelper != null) {
            sensorHelper.register();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (sensorHelper != null) {
            sensorHelper.unregister();
        }
    }

    /**
     * Destroys the managers and the map view, destroys the presenter, leaves the bus and stops any
     * request started by startLocation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clusterManager.destroy();
        mapCircleManager.destroy();
        mapView.onDestroy();
        markerManager.destroy();
        if (presenter != null) {
            presenter.destroy();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void setGreetAnimationView(GreetAnimationView greetAnimationView) {
        this.greetAnimationView = greetAnimationView;
    }

    /**
     * Applies discovery mode locally after telling the host to reset. It then sends both the map
     * mode switch and the privacy switch to the presenter with value 1.
     */
    private void switchToDiscoveryMode() {
        if (changeListener != null) {
            changeListener.onMapReset();
        }
        discoveryMode = true;
        updateMapStyle();//更换地图样式
        modelImage.setVisibility(View.GONE);
        exitLayout.setVisibility(View.VISIBLE);
        presenter.updateUserSwitch("map_mod", 1);
        presenter.updatePrivacySwitch("privacy", 1);
    }

    /**
     * exitLocation true, which comes from the location exit dialog, also sets the privacy switch
     * to 0. Leaving through the mode exit button leaves privacy as it was. Any selection is
     * cleared, friends are reloaded and discovery users are removed from the clusters.
     */
    private void switchToFriendMode(boolean exitLocation) {
        if (changeListener != null) {
            changeListener.onMapReset();
        }
        discoveryMode = false;
        updateMapStyle();//更换地图样式
        modelImage.setVisibility(View.VISIBLE);
        exitLayout.setVisibility(View.INVISIBLE);
        if (clusterManager.isSelectionShown()) {
            clearSelection(true, false);
        }
        presenter.updateUserSwitch("map_mod", 0);
        if (exitLocation) {
            presenter.updatePrivacySwitch("privacy", 0);
        }
        presenter.refreshFriends();
        clusterManager.clearDiscoveryUsers();
    }

    /**
     * Only the right button persists is_show_tips and switches mode, so later taps on the mode
     * button skip this dialog. The left button just closes it.
     */
    private void showTipsDialog() {
        new MapTipsDialog(this.getActivity())
                .setListener(new MapTipsDialog.ClickListenerAdapter() {
                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                    }

                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        EventReporter.put(getActivity(), "is_show_tips", true);
                        switchToDiscoveryMode();
                    }
                })
                .show();
    }

    /**
     * Confirming relocation in this dialog leaves discovery mode and also sets the privacy switch
     * to 0.
     */
    private void showLocationExitDialog() {
        new SettingLocationDialog(this.getActivity())
                .build()
                .setRelocationText(getString(R.string.map_clear_location_exit))
                .setListener(new SettingLocationDialog.ListenerAdapter() {
                    @Override
                    public void onRelocate() {
                        super.onRelocate();
                        switchToFriendMode(true);//退出定位
                    }
                })
                .show();
    }

    /**
     * A single-button variant, shown when onUserSwitchUpdated gets a result other than 1.
     */
    private void showInfoDialog() {
        new MapTipsDialog(this.getActivity())
                .setConfirmOnly()
                .setContent(getString(R.string.map_info_text))
                .show();
    }

    @Subscribe
    public void onEventMainThread(GreetAnimationEndEvent e) {
        clusterManager.onGreetAnimationEnd();
    }

    /**
     * Greet emojis play only when the main activity is on page 1, the sender is on the map, the
     * map is showing and an animation view was supplied. Otherwise the handler returns without
     * touching the message.
     */
    @Subscribe
    public void onEventMainThread(MessageReceivedEvent event) {
        if ((getActivity() instanceof NewMainPageActivity) && ((NewMainPageActivity) getActivity()).getCurrentPage() != 1) {
            return;
        }
        if (!clusterManager.containsUser(event.message.getTargetId())) {
            return;
        }
        if (!((NewMainPageActivity)getActivity()).isMapShowing()) {
            return;
        }
        if (greetAnimationView == null) {
            return;
        }
        List<GreetEmojiModel> emojiModels = EmojiResourceManager.getInstance().parseGreetEmojis((RichContentMessage) event.message.getContent(), event.message.getMessageId(), mapOffset);

        // If the parser yields no emojis, the received status and the unread events below are left
        // untouched.
        if (emojiModels == null || emojiModels.size() <= 0) {
            return;
        }
        // The received-status update and both events go through Rong's own client and
        // io.rong.eventbus, not the greenrobot bus used for subscriptions.
        RongIMClient.getInstance().setMessageReceivedStatus(event.message.getMessageId(), new Message.ReceivedStatus(1), null);
        EventBus.getDefault().post(new Event.OnReceiveMessageEvent(event.message, 0));
        // A single emoji is passed as one model with mode 3. Several are passed as a list with
        // mode 4, and only the last one plays sound.
        if (emojiModels.size() == 1) {
            emojiModels.get(0).needSound = true;
            greetAnimationView.showEmojis(null, emojiModels.get(0), 3);
        } else {
            emojiModels.get(emojiModels.size() - 1).needSound = true;
            greetAnimationView.showEmojis(emojiModels, null, 4);
        }
        EventBus.getDefault().post(new Event.ConversationUnreadEvent(event.message.getConversationType(), event.message.getTargetId()));
    }

    @Subscribe
    public void onEventMainThread(ClusterRefreshEvent event) {
        clusterManager.refresh(event);
    }

    /**
     * A newly added friend who is already on the map is selected straight away, as if tapped.
     */
    @Subscribe
    public void onEventMainThread(FriendAddedEvent event) {
        ClusterItem clusterItem = clusterManager.findUserItem(event.userId);
        if (clusterItem == null) {
            return;
        }
        showMarker(clusterItem);
    }

    /**
     * The selection is cleared before removal, so the circle and the host's state are reset while
     * the item still exists.
     */
    @Subscribe
    public void onEventMainThread(FriendRemovedEvent event) {
        ClusterItem clusterItem = clusterManager.findItem(event.getUserId());
        if (clusterItem == null) {
            return;
        }
        if (clusterItem.isSelected()) {
            clearSelection(true, false);
        }
        clusterManager.removeItem(event.getUserId());
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    public void setMapChangeListener(MapChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * A marker with no ClusterItem attached returns false and is left to the map. A single-user
     * cluster is selected on its first tap and opens the profile on its second. A multi-user
     * cluster zooms to 18 to split it; that move does not set cameraMoving, so onCameraChange
     * clears any selection. Returning true consumes the tap.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        ClusterItem clusterItem = (ClusterItem) marker.getObject();
        if (clusterItem != null) {
            if (clusterItem.getSize() == 1) {
                if (clusterItem.isSelected()) {
                    openProfile(((UserClusterItem) clusterItem.getItems().get(0)).user.uid);
                } else {
                    showMarker(clusterItem);
                    Trackers.sendTrackData(new TrackBoomMapPtrClick());
                }
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(clusterItem.getPosition(), 18f));
            }
            return true;
        }
        return false;
    }

    /**
     * Ignored while a programmatic move flagged by cameraMoving is running. Any other movement,
     * such as a drag, clears the selection. The first such movement after moveToLocation also
     * tells the host the map was hidden.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraMoving) {
            return;
        }
        clearSelection(true, false);
        if (pendingLocate) {
            pendingLocate = false;
            if (changeListener != null) {
                changeListener.onMapHidden();
            }
        }
    }

    /**
     * Ends the programmatic-move window. With no selection in discovery mode, nearby users are
     * refetched only when the centre has moved more than radius kilometres from the last fetch
     * point. With radius 5, a 6000 m move refetches and a 4000 m move does not; before the first
     * nearby result radius is 0, so any move refetches.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition camera) {
        cameraMoving = false;
        if (!clusterManager.hasSelectedItem()) {
            LatLng latLng = aMap.getCameraPosition().target;
            if (discoveryMode && AMapUtils.calculateLineDistance(latLng, centerLatLng) > radius * 1000) {
                centerLatLng = latLng;
                presenter.getNearbyUsers(latLng.longitude, latLng.latitude, (int) aMap.getCameraPosition().zoom);
            }
        }
        // Every finished move also refreshes the place label, re-clusters and sends a slide
        // tracking event.
        reverseGeocode(aMap.getCameraPosition().target);
        clusterManager.updateClusters();
        Trackers.sendTrackData(new TrackBoomMapSlide());
    }

    /**
     * Centres on the saved location once the map has loaded. If nothing is saved, the camera stays
     * where it is.
     */
    @Override
    public void onMapLoaded() {
        moveToLocation(null);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        clearSelection(true, false);
    }

    /**
     * Failed or empty results are ignored. Detail follows the zoom at arrival: 3.5 shows the
     * country, 6 the province, and below 3 or from 8 up to 12 the city. From 12 to 20 it shows
     * city/district, or with a marker selected the full address. Above 20 the label is left
     * unchanged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        float zoom = aMap.getCameraPosition().zoom;
        RegeocodeAddress address = result.getRegeocodeAddress();
        String addressString = "";
        if (zoom >= 3f && zoom < 4f) {
            addressString = address.getCountry();
            locationText.setText(addressString);
        } else if (zoom >= 4f && zoom < 8f) {
            addressString = address.getProvince();
            locationText.setText(addressString);
        } else if (zoom < 12f) {
            addressString = address.getCity();
            locationText.setText(addressString);
        } else if (zoom >= 12f && zoom <= 20f) {
            if (clusterManager.hasSelectedItem()) {
                addressString = address.getFormatAddress();
                String province = address.getProvince();
                String city = address.getCity();
                String district = address.getDistrict();
                // For example, a formatted address of province, city, district and street is
                // reduced to the street part.
                addressString = addressString.replace(province, "").replace(city, "").replace(district, "");
                locationText.setText(addressString);
            } else {
                addressString = address.getCity() + "/" + address.getDistrict();
                locationText.setText(addressString);
            }
        }
    }

    /**
     * Error code 0 means success. The fix is saved under the keys that getSavedLatLng reads, then
     * the camera moves there. Failed or null fixes are ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            EventReporter.put(AppContext.getContext(), "key_longitude", aMapLocation.getLongitude());
            EventReporter.put(AppContext.getContext(), "key_latitude", aMapLocation.getLatitude());
            moveToLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
    }

    /**
     * Rotates the own-location marker to follow the device heading.
     */
    @Override
    public void onOrientationChanged(float angle) {
        markerManager.setRotation(angle);
    }

    /**
     * An empty list is ignored and does not use up the first-load flag. The first non-empty list
     * sets the friend set; later lists are passed in as updates.
     */
    @Override
    public void onFriendsLoaded(FriendModel model) {
        if (ListUtils.isEmpty(model.users)) {
            return;
        }
        if (firstFriendLoad) {
            firstFriendLoad = false;
            clusterManager.setFriends(model.users);
        } else {
            clusterManager.updateFriends(model.users);
        }
    }

    /**
     * radius is stored before the empty check, so even an empty result sets the refetch distance
     * used in onCameraChangeFinish.
     */
    @Override
    public void onNearbyUsersLoaded(FriendModel model) {
        radius = model.radius;
        if (ListUtils.isEmpty(model.users)) {
            return;
        }
        if (firstRoomLoad) {
            firstRoomLoad = false;
            clusterManager.setNearbyUsers(model.users);
        } else {
            clusterManager.updateNearbyUsers(model.users);
        }
    }

    /**
     * Forwards the room info requested in showMarker and hands its live id to the cluster manager.
     */
    @Override
    public void onChatRoomInfoLoaded(ChatRoomInfoModel model) {
        changeListener.onChatRoomInfo(model);
        clusterManager.setLiveId(model.liveid);
    }

    /**
     * Only the first map_mod entry counts. Value 1 restores discovery mode and requests nearby
     * users around the fetch centre; any other value sets friend mode. Unlike the click paths,
     * nothing is written back through the presenter.
     */
    @Override
    public void onUserSwitchLoaded(List<GetUserSwitchModel.Switch> switches) {
        for (GetUserSwitchModel.Switch aSwitch : switches) {
            if (aSwitch.switch_tag.equals("map_mod")) {
                if (aSwitch.switch_value == 1) {//地图模式
                    discoveryMode = true;
                    requestCurrentLocation();
                    updateMapStyle();//更换地图样式
                    modelImage.setVisibility(View.GONE);
                    exitLayout.setVisibility(View.VISIBLE);
                } else {
                    discoveryMode = false;
                    updateMapStyle();//更换地图样式
                    modelImage.setVisibility(View.VISIBLE);
                    exitLayout.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Result 1 makes the current camera target the new fetch centre and requests nearby users
     * there. Any other result shows the info dialog.
     */
    @Override
    public void onUserSwitchUpdated(int result) {
        if (result == 1) {
            centerLatLng = aMap.getCameraPosition().target;
            presenter.getNearbyUsers(centerLatLng.longitude, centerLatLng.latitude, (int) aMap.getCameraPosition().zoom);
        } else {
            showInfoDialog();
        }
    }

    @Override
    public void setPresenter(MapContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The mode button goes straight to discovery mode once the tips dialog has been confirmed
     * before.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.map_model_img) {
            if ((Boolean) EventReporter.get(getActivity(), "is_show_tips", false)) {//是否之前已经确认过提示框
                switchToDiscoveryMode();
            } else {
                showTipsDialog();
            }
        } else if (v.getId() == R.id.map_model_exit_img) {
            switchToFriendMode(false);//退出地图
        } else if (v.getId() == R.id.map_location_exit_img) {
            showLocationExitDialog();
        }
    }

    /**
     * Any clustering change drops the selection without zooming back.
     */
    @Override
    public void onClusterChanged() {
        clearSelection(true, false);
    }

    @Override
    public void onItemDeselected(UserClusterItem item) {
        if (changeListener != null) {
            changeListener.onMarkerDeselected(item);
        }
    }

    /**
     * Passes the light id to the host's onAddressChanged unchanged.
     */
    @Override
    public void onLightChanged(String lightId) {
        if (changeListener != null) {
            changeListener.onAddressChanged(lightId);
        }
    }

    /**
     * True from the start of a programmatic camera move until onCameraChangeFinish; onCameraChange
     * ignores changes while it is set.
     */
    private boolean cameraMoving;
    private ImageView modelImage;
    private LinearLayout exitLayout;
    private ImageView locationExitImage;
    private ImageView modelExitImage;
    private StrokeTextView locationText;
    private AMap aMap;
    private TextureMapView mapView;
    private GeocodeSearch geocodeSearch;
    private MarkerManager markerManager;
    private GreetAnimationView greetAnimationView;
    private ClusterManager clusterManager;
    private SensorEventHelper sensorHelper;
    private MapCircleManager mapCircleManager;
    private MapChangeListener changeListener;
    private MapContract.Presenter presenter;
    /**
     * The zoom to return to when clearing. A value of 0 also means no marker is selected.
     */
    private float savedZoom;
    /**
     * The map point the last nearby-users request was centred on; onCameraChangeFinish measures
     * moves from here.
     */
    private LatLng centerLatLng;
    private boolean discoveryMode;
    private Bundle savedState;
    public AMapLocationClient locationClient;
    private float mapOffset;
    /**
     * These flags decide whether the next non-empty friends or nearby list is set in full or
     * merged as an update.
     */
    private boolean firstFriendLoad = true;
    private boolean firstRoomLoad = true;
    /**
     * Refetch distance in kilometres, taken from the last nearby-users result; 0 until one
     * arrives.
     */
    private int radius;
    /**
     * Set by moveToLocation and cleared by the first user-driven camera change after it.
     */
    private boolean pendingLocate;

    /**
     * Callbacks to the host screen for map visibility, marker selection, chat room info and
     * address changes.
     */
    public interface MapChangeListener {
        void onMapHidden();

        void onMapShown();

        void onMapReset();

        void onMarkerSelected(UserClusterItem item);

        void onChatRoomInfo(ChatRoomInfoModel model);

        void onMarkerDeselected(UserClusterItem item);

        void onSelectedUserUpdate(int uid, int count);

        void onAddressChanged(String address);
    }
}
