/*
 * Builds a vertical list of interest rows, one InterestItemlayout per hobby entry, in two modes.
 * setModels makes a row for every entry, applies the profile margins and routes each row's click
 * to the registered listener with its index and entry. setHomeModels keeps only entries that have
 * tags, hides the arrow and narrows the divider, with no click handling. Both calls replace any
 * rows already shown and mark the list's final entry as last, which writes into the caller's
 * entity objects.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmevia.common.user.entity.UserInfoEntity;

import java.util.List;

public class InterestControlLayout extends LinearLayout {
    public InterestControlLayout(Context context) {
        super(context);
        init();
    }

    public InterestControlLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterestControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor so rows stack top to bottom.
     */
    public void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Read at click time, so a listener set after setModels still receives clicks.
     */
    private OnItemLikedClickListener itemLikedListener;

    public void setOnItemLikedClickListener(OnItemLikedClickListener listener) {
        itemLikedListener = listener;
    }

    public void setModels(final List<UserInfoEntity.HobbyEntity> models) {
        // A null list returns before removeAllViews, so the rows already shown stay.
        if(models == null) return;
        removeAllViews();
        // Flags the final entry so its row hides the divider line. An empty list just clears
        // the rows.
        if(!models.isEmpty()) models.get(models.size() - 1).last = true;

        for(int i = 0; i < models.size(); i++) {
            UserInfoEntity.HobbyEntity model = models.get(i);
            InterestItemlayout item = new InterestItemlayout(getContext());
            item.setLikedModel(models.get(i));
            item.applyMargins(true);
            addView(item);
            // Captured per row; the click looks up the entry in the same list object at that
            // index, so the third row reports position 2.
            final int position = i;

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemLikedListener != null) {
                        itemLikedListener.onItemLiked(position, models.get(position));
                    }
                }
            });
        }
    }

    public void setHomeModels(final List<UserInfoEntity.HobbyEntity> models) {
        if(models == null) return;
        removeAllViews();
        if(!models.isEmpty()) models.get(models.size() - 1).last = true;

        for(int i = 0; i < models.size(); i++) {
            UserInfoEntity.HobbyEntity model = models.get(i);

            // Entries whose tags are null or empty produce no row.
            if(model.tags != null && model.tags.size() != 0) {
                InterestItemlayout item = new InterestItemlayout(getContext());
                item.setLikedModel(models.get(i));
                item.hideArrow();
                item.adjustLineMargin();
                addView(item);
            }
        }
    }


    public interface OnItemLikedClickListener {
        void onItemLiked(int position, UserInfoEntity.HobbyEntity entity);
    }
}
