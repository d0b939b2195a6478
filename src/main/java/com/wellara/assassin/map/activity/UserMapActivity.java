/*
 * Shows one user, taken from the launch intent under "key_map_user", on an AMap map with a round
 * avatar marker, a fixed-radius circle and a reverse-geocoded place label. onCreate saves the
 * state and inflates the layout. initViews then creates the map view before initData builds the
 * map controller, the geocoder and finally the user display, so both exist before showUser uses
 * them. The marker arrives asynchronously from the image loader, and the place text arrives from
 * the geocode callback. Lifecycle calls are forwarded to the map view, and the pull image closes
 * the screen.
 */
package com.wellara.assassin.map.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.map.CircleImageView;
import com.wellara.assassin.map.contract.model.FriendSearchModel;

/**
 * 地图：显示用户位置
 */
public class UserMapActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {

    private TextureMapView mapView;
    private Bundle savedState;
    private AMap aMap;        //地图控制器

    private Circle accuracyCircle;            //定位精度圈
    private Marker userMarker;                //用户marker
    private TextView locationText;            //用户位置

    private GeocodeSearch geocodeSearch;              //地址解析

    protected int getLayoutId() {
        return R.layout.activity_map_user;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept for initViews, which passes it to mapView.onCreate.
        this.savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected void initViews() {

        // On API 23 and above, the content draws under a transparent status bar with dark status
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            getWindow().setStatusBarColor(0x00000000);
        }

        locationText = (TextView) findViewById(R.id.map_user_text_location);
        ((ImageView) findViewById(R.id.map_user_img_pull)).setOnClickListener(this);
        mapView = (TextureMapView) findViewById(R.id.map_user_view);
        // Passes the saved state to the map view; this runs before initData asks the view for its
        // map.
        mapView.onCreate(savedState);
    }

    protected void initData() {
        initMap();
        initGeocodeSearch();
        loadUserFromIntent();
    }

    //--------------------地图
    private void initMap() {
        // The guard makes repeated calls reuse the existing controller.
        if (aMap == null) {
            aMap = mapView.getMap();
            disableZoomControls();
            aMap.setOnMapLoadedListener(this);
            // The custom style id is looked up under the "FRIEND_MODE" key and set before custom
            // styling is enabled.
            aMap.setCustomMapStyleID(ServiceInfoManager.getInstance().getUrl("FRIEND_MODE"));
            aMap.setMapCustomEnable(true);
        }
    }

    /**
     * 禁用掉默认放大缩小控件
     */
    private void disableZoomControls() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 地址解析
     */
    private void initGeocodeSearch() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    private void loadUserFromIntent() {
        FriendSearchModel.User user = getIntent().getParcelableExtra("key_map_user");
        // Without a user extra, no marker, circle, geocode request or camera move happens.
        if (user == null) {
            return;
        }

        showUser(user);
    }


    /**
     * @desc 在地图上显示用户，显示用户的头像marker
     */
    private void showUser(FriendSearchModel.User user) {
        LatLng latLng = new LatLng(user.lat, user.lng);
        // The marker is added later, once the avatar bitmap arrives. The circle, geocode request
        // and camera move at zoom 16 happen right away.
        loadMarkerIcon(user);
        addAccuracyCircle(user);
        reverseGeocode(latLng);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * @desc 加载 marker 头像
     */
    private void loadMarkerIcon(final FriendSearchModel.User user) {
        final String icon = user.userinfo.portrait;
        // The avatar is requested at 45 by 45.
        final int width = 45;
        final int height = 45;

        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                View markerView = LayoutInflater.from(UserMapActivity.this).inflate(R.layout.marker_view, null);
                CircleImageView headView = (CircleImageView) markerView.findViewById(R.id.marker_img_head);
                headView.setImageBitmap(bitmap);
                // A sex value of 2 selects the male background; any other value gets the female
                // background.
                if (user.userinfo.sex == 2) {
                    //男
                    ((ImageView) markerView.findViewById(R.id.marker_sex_bg)).setImageResource(R.drawable.map_marker_male_bg);
                } else {
                    //女
                    ((ImageView) markerView.findViewById(R.id.marker_sex_bg)).setImageResource(R.drawable.map_marker_female_bg);
                }

                //隐藏数字和聊天室背景
                markerView.findViewById(R.id.marker_text_num).setVisibility(View.GONE);
                markerView.findViewById(R.id.marker_chatroom_bg).setVisibility(View.GONE);

                // The configured view is rendered into a descriptor, which is then used as the
                // marker icon.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
                addUserMarker(user, bitmapDescriptor);
            }

            // When the avatar fails to load, no marker is added; the circle and location label
            // still appear.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        };

        ImageLoader.loadBitmap(icon, width, height, null, dataSubscriber);
    }

    /**
     * @desc 添加用户位置marker
     */
    private void addUserMarker(FriendSearchModel.User user, BitmapDescriptor descriptor) {
        LatLng latLng = new LatLng(user.lat, user.lng);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(descriptor);
        markerOptions.position(latLng);

        userMarker = aMap.addMarker(markerOptions);
    }

    /**
     * @desc 在地图上加一个定位精度圈
     */
    private void addAccuracyCircle(FriendSearchModel.User user) {
        LatLng latLng = new LatLng(user.lat, user.lng);

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        // The radius is the constant 420 and does not come from the user data.
        circleOptions.radius(420);
        // An alpha of 20 out of 255 keeps the fill faint, and a zero stroke width draws no
        // outline.
        circleOptions.fillColor(Color.argb(20, 16, 65, 105));//#10,#41,#69
        circleOptions.strokeWidth(0f);
        accuracyCircle = aMap.addCircle(circleOptions);
    }

    /**
     * @desc 逆地理解析用户位置
     */
    private void reverseGeocode(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 200 of the point using AMap coordinates; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    //-------------------------Delegate
    @Override
    public void onMapLoaded() {

    }

    //--------------------地址解析
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A non-success code, or a missing result or address, leaves the label unchanged.
        if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        // Example: an empty city with province "P" and building "B" gives "P/B"; with no building,
        // the township is used instead.
        String city = TextUtils.isEmpty(address.getCity()) ? address.getProvince() : address.getCity();
        String township = TextUtils.isEmpty(address.getBuilding()) ? address.getTownship() : address.getBuilding();
        locationText.setText(city + "/" + township);
    }

    //-----------------------转场动画、生命周期
    @Override
    public void initWindowExitAnim() {
        // The exit transition slides the screen out to the bottom; the entering screen uses the
        // empty animation.
        overridePendingTransition(R.anim.empyt_anim, R.anim.push_bottom_out);
    }

    @Override
    public void initWindowEnterAnim() {
        // The enter transition slides this screen in from the bottom.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.empyt_anim);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume and pause calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The marker is null when no user was given or the avatar failed to load; the circle is
        // null when no user was given.
        if (userMarker != null) {
            userMarker.remove();
        }
        if (accuracyCircle != null) {
            accuracyCircle.remove();
        }
    }

    //-----------------------Action
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pull image is the only view whose click is handled.
            case R.id.map_user_img_pull:
                finish();
                break;
        }
    }
}
