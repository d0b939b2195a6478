/*
 * Shows feed posts as a grid of cover images, each with a time label. Each ViewHolder sizes its
 * cover for two columns at a 3:4 ratio and loads the cover or picture that matches the content
 * type. On tap it hands the feed to FeedManager and opens VideoBrowseActivity with the cover's
 * screen bounds. sourceType switches both the time format and an extra on that launch.
 */
package com.wellara.assassin.profile.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.wellara.assassin.discovery.util.DiscoveryUtil;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomSquareView;
import com.wellara.assassin.videorecord.activity.VideoBrowseActivity;
import com.wellara.assassin.videorecord.manager.FeedManager;
import com.wellara.assassin.videorecord.model.SkipVideoModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;

public class ProfileFragmentAdapter extends InkeBaseRecyclerAdapter {
    /**
     * A value of 1 selects the recall time format and adds "intent_from" = "from_recall" to the
     * launch intent.
     */
    private int sourceType;//回忆页面
    /**
     * Set from UserManager each time a holder is created, and used to fill in a missing creator on
     * tap.
     */
    private UserModel currentUser;

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.profile_fragment_item_layout,parent,false));
    }

    protected ProfileFragmentAdapter() {
        super(null);
    }

    public class ViewHolder extends BaseRecycleViewHolder<FeedInfo> {

        private SimpleDraweeView coverImage;
        private TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            currentUser = UserManager.getInstance().getCurrentUser();
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);

            int width = DensityUtils.getScreenWidth(AppContext.getContext());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            // Two columns share the screen width minus 48dp, and height is 4/3 of width. For
            // example, 1080px at density 3 gives (1080 - 144) / 2 = 468px wide and 624px high.
            layoutParams.width = (width - DensityUtils.dp2px(AppContext.getContext(), 48.0f)) / 2;
            layoutParams.height = (layoutParams.width * 4) / 3;
            coverImage.setLayoutParams(layoutParams);
        }

        @Override
        public void bindData(final FeedInfo feed, int position) {
            if (feed == null) {
                return;
            }

            if (feed.content != null) {
                String image = null;
                // Type 2 uses the video cover and type 1 uses the picture; any other type leaves
                // image null, so nothing new is loaded.
                if (feed.content.type == 2) {//视频
                    if (!TextUtils.isEmpty(feed.content.data.cover)) {
                        image = feed.content.data.cover;
                    }
                } else if (feed.content.type == 1) {//图片
                    if (!TextUtils.isEmpty(feed.content.data.image)) {
                        image = feed.content.data.image;
                    }
                }

                String uri = null;
                // The tag holds the URL last loaded into this recycled view, so binding the same
                // URL again skips the load. A new non-empty URL is loaded with the launcher icon
                // as placeholder and then stored in the tag.
                if (coverImage.getTag() != null && coverImage.getTag() instanceof String) {
                    uri = (String) coverImage.getTag();
                }
                if ((TextUtils.isEmpty(uri) || !uri.equals(image)) && !TextUtils.isEmpty(image)) {
                    ImageLoader.displayImage(image, coverImage, R.mipmap.ic_launcher);
                    coverImage.setTag(image);
                }

                coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed != null) {
                            // A feed without creator info gets the current user's nick, portrait,
                            // sex and uid before it is handed on.
                            if (feed.creator == null) {
                                feed.creator = new FeedInfo.CreatorInfo();

                                feed.creator.nick = currentUser.nick;
                                feed.creator.portrait = currentUser.portrait;
                                feed.creator.sex = currentUser.sex;
                                feed.creator.uid = currentUser.uid;
                            }
                        }
                        // The feed itself goes through the FeedManager singleton. Only the cover's
                        // on-screen position and size travel in the intent, as "view_position".
                        FeedManager.getInstance().setCurrentFeed(feed);
                        Intent intent = new Intent(getContext(), VideoBrowseActivity.class);
                        int location[] = new int[2];
                        coverImage.getLocationOnScreen(location);
                        intent.putExtra("view_position", new SkipVideoModel(location[0], location[1],
                                coverImage.getWidth(), coverImage.getHeight()));

                        if(sourceType == 1){
                            intent.putExtra("intent_from","from_recall");
                        }

                        getContext().startActivity(intent);

                        Trackers.sendTrackData(new TrackBoomSquareView());
                    }
                });
            }

            // The time is set even when content is null, using create_time in either the recall or
            // the normal format.
            if(sourceType == 1){
                timeText.setText(DiscoveryUtil.formatRecallTime(feed.create_time));
            }else {
                timeText.setText(DiscoveryUtil.formatTime(feed.create_time));
            }
        }
    }
}
