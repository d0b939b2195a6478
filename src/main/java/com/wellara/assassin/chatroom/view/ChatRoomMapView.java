package com.wellara.assassin.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralmevia.common.user.entity.UserModel;
import com.wellara.assassin.chatroom.contract.model.MemberInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's map of its members. It opens and closes by a vertical drag or by toggleMap; the
 * listener hears how far it is open, from 0 (closed) to 1 (open). A speaking member's marker is
 * raised.
 */
public class ChatRoomMapView extends FrameLayout {
    private final TextureMapView mapView;
    /**
     * Markers by member uid. A value can be null when the map returned no marker.
     */
    private final Map<Integer, Marker> markers = new HashMap<>();
    private OnSlideListener slideListener;
    /**
     * How far the map is open, always kept between 0 and 1 by slide.
     */
    private float ratio;
    /**
     * downY and downRatio hold where the drag started.
     */
    private float downY;
    private float downRatio;

    public ChatRoomMapView(Context context) {
        this(context, null);
    }

    public ChatRoomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new TextureMapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The map view needs its lifecycle calls. onCreate runs here with no saved state, and the
        // host must forward onResume, onPause and onDestroy.
        mapView.onCreate(null);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    public void setMapHeight(int height) {
        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        params.height = height;
        mapView.setLayoutParams(params);
    }

    public void toggleMap() {
        // Below half-open it opens fully. Otherwise, at 0.5 included, it closes.
        slide(ratio < 0.5f ? 1f : 0f);
    }

    private void slide(float newRatio) {
        // Clamping keeps drags past either end at 0 or 1.
        ratio = Math.max(0f, Math.min(1f, newRatio));
        if (slideListener != null) {
            slideListener.onSlide(ratio);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While fully closed, every touch is taken from the map and drives the slide. Once open
        // even slightly, the map gets touches first.
        return ratio == 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay steady while the view itself moves during the slide.
                downY = event.getRawY();
                downRatio = ratio;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Before layout the height is 0, and dividing by it would give Infinity or NaN.
                if (getHeight() > 0) {
                    // The drag distance counts as a share of the view's height. With height 800,
                    // dragging 200 px down from closed gives 0.25.
                    slide(downRatio + (event.getRawY() - downY) / getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release it snaps to the nearer end. Below 0.5 it closes, and 0.5 or more
                // opens.
                slide(ratio < 0.5f ? 0f : 1f);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setMembers(List<MemberInfoModel> members) {
        AMap map = mapView.getMap();
        for (Marker marker : markers.values()) {
            // the map hands back no marker while its engine is not up
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MemberInfoModel member : members) {
            // A member without userinfo has no uid to key by, so it gets no marker.
            if (member == null || member.userinfo == null) {
                continue;
            }
            LatLng position = new LatLng(member.lat, member.lng);
            markers.put(member.userinfo.uid, map.addMarker(new MarkerOptions().position(position).title(member.userinfo.nick)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            bounds.include(position);
        }
        // With no markers the camera stays where it was. 100 is the padding around the markers.
        if (!markers.isEmpty()) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    public void startSpeaking(UserModel user) {
        // A user with no marker on the map is ignored.
        Marker marker = markers.get(user.uid);
        if (marker != null) {
            // Z-index 2 draws the speaker above the other markers at 0. stopSpeaking puts it back.
            marker.setZIndex(2f);
            marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
        }
    }

    public void stopSpeaking(UserModel user) {
        Marker marker = markers.get(user.uid);
        if (marker != null) {
            marker.setZIndex(0f);
            marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        }
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public interface OnSlideListener {
        void onSlide(float ratio);
    }
}
