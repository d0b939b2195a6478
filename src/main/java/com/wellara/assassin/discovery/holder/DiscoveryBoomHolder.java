/*
 * Binds a feed item to a discovery card. It chooses the cover URL for content type 2 or the image
 * URL for type 1 and loads it into the main image. It then fills in the avatar, nick and formatted
 * time. A click on the image stores the feed in FeedManager and opens VideoBrowseActivity with the
 * image's on-screen bounds. The image view's tag keeps the last loaded URL, so a recycled holder
 * skips reloading the same picture.
 */
package com.wellara.assassin.discovery.holder;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.discovery.util.DiscoveryUtil;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomSquareView;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.assassin.videorecord.activity.VideoBrowseActivity;
import com.wellara.assassin.videorecord.manager.FeedManager;
import com.wellara.assassin.videorecord.model.SkipVideoModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.Objects;

public class DiscoveryBoomHolder extends BaseRecycleViewHolder<FeedInfo> {

    /**
     * Its tag holds the URL last loaded into it, or null after a clear.
     */
    private SimpleDraweeView imageView;
    private SimpleDraweeView avatarView;
    private TextView nickTv;
    private TextView publishTimeTv;

    public DiscoveryBoomHolder(View itemView) {
        super(itemView);

        imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
        nickTv = (TextView) itemView.findViewById(R.id.tv_name);
        publishTimeTv = (TextView) itemView.findViewById(R.id.tv_time);

        // requireNonNull makes a holder without a context fail here with a NullPointerException;
        // both text views share this asset font.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");
        nickTv.setTypeface(typeface);
        publishTimeTv.setTypeface(typeface);
    }

    @Override
    public void bindData(final FeedInfo feed, int position) {
        // A null feed returns without resetting anything, so a recycled row keeps showing the
        // previous item's views.
        if (null == feed) {
            return;
        }

        // url stays null for any other type or an empty field, which clears the image below;
        // feed.content and its data must be non-null here.
        String url = null;
        if (feed.content.type == 2) {
            if (!TextUtils.isEmpty(feed.content.data.cover)) {
                url = feed.content.data.cover;
            }
        } else if (feed.content.type == 1) {
            if (!TextUtils.isEmpty(feed.content.data.image)) {
                url = feed.content.data.image;
            }
        }

        String url2 = null;
        // Example: tag "a.jpg" with url "a.jpg" skips loading; url "b.jpg" loads b and retags; url
        // null clears the image and tag.
        if (imageView.getTag() != null && imageView.getTag() instanceof String) {
            url2 = (String) imageView.getTag();
        }

        // 避免重复加载
        if (TextUtils.isEmpty(url2) || !url2.equals(url)) {
            // With an empty url the previous image and tag are cleared.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(url, imageView, R.drawable.default_boom_16_9);
                imageView.setTag(url);
            } else {
                imageView.setImageURI((Uri) null);
                imageView.setTag(null);
            }
        }

        // Nick and avatar are cleared when they are missing.
        if (null != feed.creator && !TextUtils.isEmpty(feed.creator.portrait)) {
            ImageLoader.loadAvatar(feed.creator.portrait, avatarView, R.mipmap.default_avatar);
        } else {
            avatarView.setImageURI((Uri) null);
        }

        if (null != feed.creator && !TextUtils.isEmpty(feed.creator.nick)) {
            nickTv.setText(feed.creator.nick);
        } else {
            nickTv.setText("");
        }

        // The raw create_time is formatted by DiscoveryUtil.
        publishTimeTv.setText(DiscoveryUtil.formatTime(feed.create_time));

        // The listener is replaced on each bind, so a click always uses the feed captured by the
        // latest bind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries only the position, so the feed reaches the next screen
                // through FeedManager and must be set before the launch.
                FeedManager.getInstance().setCurrentFeed(feed);

                Intent intent = new Intent(getContext(), VideoBrowseActivity.class);

                // Coordinates are read at click time, so they reflect the current scroll position.
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);

                SkipVideoModel skipVideoModel = new SkipVideoModel(location[0], location[1], imageView.getWidth(), imageView.getHeight());
                intent.putExtra("view_position", skipVideoModel);
                getContext().startActivity(intent);
                // One tracking event is sent per click, after the activity is started.
                Trackers.sendTrackData(new TrackBoomSquareView());
            }
        });
    }
}
