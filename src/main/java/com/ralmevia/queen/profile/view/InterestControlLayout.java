/*
 * Stacks one InterestItemlayout row per hobby entry in a vertical list. setModels builds
 * clickable, margined rows and reports clicks through OnItemLikedClickListener. setHomeModels
 * builds rows without arrows, and only for entries that have tags. Both methods first clear the
 * old rows and mark the last list entry so its row hides the divider line. The row reads that flag
 * in setLikedModel, so the flag has to be set before the rows are built.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class InterestControlLayout extends LinearLayout {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Read at click time, so it may be set before or after the rows are built; when null, clicks
     * do nothing.
     */
    private OnItemLikedClickListener onItemLikedClickListener;

    public InterestControlLayout(Context context) {
        super(context);
        setVerticalOrientation();
    }

    public InterestControlLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVerticalOrientation();
    }

    public InterestControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalOrientation();
    }

    /**
     * Called from each constructor so the rows stack vertically whichever way the view was
     * created.
     */
    public void setVerticalOrientation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3876, new Class[0], Void.class).isSupported) {
            return;
        }
        setOrientation(VERTICAL);
    }

    public void setOnItemLikedClickListener(OnItemLikedClickListener onItemLikedClickListener) {
        this.onItemLikedClickListener = onItemLikedClickListener;
    }

    public void setModels(final List<UserInfoEntity.HobbyEntity> models) {
        if (PatchProxy.proxy(new Object[]{models}, this, patchRedirect, false, 3877, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null list keeps the existing rows; an empty list clears them and adds none.
        if (models == null) {
            return;
        }
        // remove all views
        removeAllViews();
        // Update here to last one item then not show line
        if (!models.isEmpty()) {
            // This writes into the caller's entry object, so the flag stays set on it after this
            // call.
            models.get(models.size() - 1).last = true;
        }
        for (int i = 0; i < models.size(); i++) {
            InterestItemlayout itemView = new InterestItemlayout(getContext());
            itemView.setLikedModel(models.get(i));
            itemView.applyMargins(true);
            addView(itemView);
            // The loop index is copied into a final local so the click listener can capture it.
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3875, new Class[]{View.class}, Void.class).isSupported) {
                        return;
                    }
                    if (onItemLikedClickListener != null) {
                        // The list is read when the click happens, so the entry reported is
                        // whatever sits at that position in the list at that moment.
                        onItemLikedClickListener.onItemLiked(position, models.get(position));
                    }
                }
            });
        }
    }

    public void setHomeModels(List<UserInfoEntity.HobbyEntity> models) {
        if (PatchProxy.proxy(new Object[]{models}, this, patchRedirect, false, 3878, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (models == null) {
            return;
        }

        // remove all views
        removeAllViews();
        // Update here to last one item then not show line
        if (!models.isEmpty()) {
            models.get(models.size() - 1).last = true;
        }
        for (int i = 0; i < models.size(); i++) {
            UserInfoEntity.HobbyEntity model = models.get(i);
            // Entries with a null or empty tag list get no row, so the positions of the built rows
            // can differ from the list indices.
            if (model.tags == null || model.tags.size() == 0) {
                continue;
            }
            InterestItemlayout itemView = new InterestItemlayout(getContext());
            itemView.setLikedModel(models.get(i));
            // Home rows drop the arrow and use the narrower line margin instead of applyMargins,
            // and they get no click listener.
            itemView.hideArrow();
            itemView.adjustLineMargin();
            addView(itemView);
        }
    }

    /**
     * Receives the row's index in the list given to setModels, together with that entry.
     */
    public interface OnItemLikedClickListener {
        void onItemLiked(int position, UserInfoEntity.HobbyEntity item);
    }
}
