package com.ralmevia.queen;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.topic.fragment.TopicHotFragment;

/**
 * The topic screen: the hot topics under a title bar.
 */
public class TopicActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // The title bar must be bound before its title is set, or mNavigationBarView is still
        // null.
        initTitleBarView();
        mNavigationBarView.setTitle(getString(R.string.start_topic_title));
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.topic_container, TopicHotFragment.newInstance(), "topic_hot")
                    .commit();
        }
    }
}
