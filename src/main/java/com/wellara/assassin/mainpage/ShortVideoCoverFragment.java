package com.wellara.assassin.mainpage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.assassin.R;
import com.wellara.assassin.mainpage.view.TabView;
import com.wellara.assassin.videorecord.view.VideoRecordView;

import java.util.List;

/**
 * The first page of the main page: the short video recorder, which runs only while the page is
 * shown. Its view carries TAG, so the main page can find it among the pager's children.
 */
public class ShortVideoCoverFragment extends Fragment {
    /**
     * The tag lets the main page find this page's view among the pager's children.
     */
    public static final String TAG = "short_video_cover";

    private VideoRecordView recordView;
    private TabView bottomTabView;
    private boolean recordActive;
    private boolean resumed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_short_video_cover, container, false);
        view.setTag(TAG);
        recordView = (VideoRecordView) view.findViewById(R.id.video_record);
        recordView.setIconHideListener(new VideoRecordView.IconHideListener() {
            @Override
            public void onIconVisibilityChanged(boolean hasIconHide) {
                // Until a tab view is set, icon changes do not affect the bottom tabs.
                if (bottomTabView != null) {
                    bottomTabView.setVisibility(hasIconHide ? View.GONE : View.VISIBLE);
                }
            }
        });
        // setRecordActive may run before the view exists and then only stores the flag. Applying
        // it here keeps the preview in step with that early call.
        recordView.setPreviewVisible(recordActive);
        return view;
    }

    public void setBottomTabView(TabView tabView) {
        this.bottomTabView = tabView;
    }

    /**
     * Permission results that arrive before the view exists are dropped.
     */
    public void setRecordData(int requestCode, List<String> perms, boolean granted) {
        if (recordView != null) {
            recordView.onPermissionsResult(requestCode, perms, granted);
        }
    }

    /**
     * Starts the preview when the page comes into view and stops it when it leaves.
     */
    public void setRecordActive(boolean active) {
        recordActive = active;
        if (recordView == null) {
            return;
        }
        recordView.setPreviewVisible(active);
        // The recorder resumes only when the page is shown and the fragment is resumed. Any other
        // combination pauses it, so a page shown while paused waits for onResume.
        if (active && resumed) {
            recordView.onResume();
        } else {
            recordView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Only the shown page restarts its recorder. A hidden page stays paused.
        if (recordActive && recordView != null) {
            recordView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Pausing is unconditional, because pausing a recorder that is already paused is harmless
        // here.
        if (recordView != null) {
            recordView.onPause();
        }
    }
}
