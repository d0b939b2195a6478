/*
 * Lists visitors, each row showing a portrait, nick, visit time and distance, and opening that
 * visitor's profile on tap. onBindViewHolder sends every bind through bindVisitorItem, which
 * checks the position and model before the holder's bindData fills the row.
 */
package com.wellara.assassin.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.ralmevia.queen.profile.activity.ProfileActivity;
import com.wellara.assassin.profile.model.VisitorModel;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.List;

public class VisitorListAdapter extends BaseRecyclerAdapter<VisitorModel> {

    /**
     * Kept so that row clicks can start ProfileActivity.
     */
    private Context context;

    public VisitorListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_who_seen_me, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every bind goes through bindVisitorItem, so its checks apply to each row.
        bindVisitorItem((BaseRecycleViewHolder) holder, position);
    }

    public void bindVisitorItem(@NonNull BaseRecycleViewHolder holder, int position) {

        List<VisitorModel> observerModel = getItems();

        // A null or empty list, or a position past the last index, leaves the row as it was; for
        // example, position 3 with 3 items returns here.
        if (observerModel == null || observerModel.size() == 0 || position > (observerModel.size() - 1)) {
            return;
        }

        VisitorModel model = observerModel.get(position);

        // Null entries are skipped as well, so bindData only receives real models.
        if (model == null) {
            return;
        }

        holder.bindData(model, position);

    }

    class ViewHolder extends BaseRecycleViewHolder<VisitorModel> {

        ViewGroup layout;
        SimpleDraweeView portraitView;
        TextView nickView;
        TextView timeView;
        TextView distanceView;

        ViewHolder(View itemView) {
            super(itemView);

            layout = (ViewGroup) itemView.findViewById(R.id.seen_me_layout);
            portraitView = (SimpleDraweeView) itemView.findViewById(R.id.seen_me_item_portrait);
            nickView = (TextView) itemView.findViewById(R.id.seen_me_item_nick);
            timeView = (TextView) itemView.findViewById(R.id.seen_me_item_time);
            distanceView = (TextView) itemView.findViewById(R.id.seen_me_item_distance);
        }

        @Override
        public void bindData(final VisitorModel model, int position) {

            if (model == null) {
                return;
            }

            // The listener captures this bind's model, so a recycled row opens the profile of the
            // visitor it now shows, passing model.uid as "profile_uid".
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_uid", model.uid);
                    context.startActivity(intent);
                }
            });

            // The portrait loads at 50 by 50, with the default avatar as placeholder.
            ImageLoader.displayResizedImage(model.portrait, portraitView, R.mipmap.default_avatar, 50, 50);
            // Each text field is made INVISIBLE when empty, so the row keeps its layout. Otherwise
            // it is made VISIBLE again, because an earlier bind of this recycled row may have
            // hidden it.
            if (TextUtils.isEmpty(model.nick)) {
                nickView.setVisibility(View.INVISIBLE);
            } else {
                nickView.setVisibility(View.VISIBLE);
                nickView.setText(model.nick);
            }
            if (TextUtils.isEmpty(model.visitTime)) {
                timeView.setVisibility(View.INVISIBLE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(model.visitTime);
            }
            if (TextUtils.isEmpty(model.distance)) {
                distanceView.setVisibility(View.INVISIBLE);
            } else {
                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText(model.distance);
            }
        }
    }
}
