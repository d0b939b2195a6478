/*
 * Shows a list of user cards, each with a name, an avatar and a pick button, and passes card and
 * button taps to one listener. The host must call setContainerSize with non-zero sizes before
 * setPickCards or resetPickCards, because both leave the list unchanged until then. Each item is
 * half the container's width and half its height. Both loaders first send a tracking event with
 * the comma-joined uids, but skip it when the uid string matches the last one sent. Binding reads
 * the shared pickCards list and the item size fields, and the click listeners report the position
 * and entity captured at bind time.
 */
package com.wellara.assassin.pick_card.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.track.codegen.TrackBjPokerCard;
import com.wellara.assassin.R;
import com.wellara.assassin.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.common.util.ImageLoader;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PickCardsAdapter extends RecyclerView.Adapter {

    private static final String TAG = "PickCardsAdapter";
    /**
     * The adapter's own list: the loaders clear it and add the new cards instead of keeping the
     * caller's list object.
     */
    private List<PickCardDetailEntity> pickCards = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    private int itemWidth;
    private int itemHeight;
    private PickCardClickListener itemClickListener;
    /**
     * Uid string from the last tracked load, so a list that has not changed is not reported twice.
     */
    private String lastUids = "";


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((PickCardHolder) holder, position);
    }


    public void setOnPickItemClickListener(PickCardClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setContainerSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * firstLoad chooses a single full refresh; otherwise the removal of every old row and the
     * insertion of every new row are announced separately, which lets RecyclerView animate them. A
     * null list empties the adapter. Example: a 1080x1600 container gives 540x800 items. The uid
     * report runs even when the size check below returns early.
     */
    public void setPickCards(List<PickCardDetailEntity> cards, boolean firstLoad) {
        reportUids(cards);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        itemWidth = viewWidth/2;
        itemHeight = viewHeight/2;
        if (firstLoad) {
            pickCards.clear();
            if (cards != null) {
                pickCards.addAll(cards);
            }
            notifyDataSetChanged();
        } else {
            int oldSize = pickCards.size();
            pickCards.clear();
            notifyItemRangeRemoved(0, oldSize);
            if (cards != null) {
                pickCards.addAll(cards);
            }
            notifyItemRangeInserted(0, pickCards.size());
        }
    }

    /**
     * Example: cards with uids 7, 12 and 30 give "7,12,30", and cards that are null or have no
     * user_info add nothing. Because the result is compared with lastUids, only a changed set or
     * order of uids sends a TrackBjPokerCard event.
     */
    private void reportUids(List<PickCardDetailEntity> cards) {
        String uids = "";
        for (int i = 0; cards != null && i < cards.size(); i++) {
            if (cards.get(i) != null && cards.get(i).user_info != null) {
                uids += (i == 0 ? "" : ",") + String.valueOf(cards.get(i).user_info.uid);
            }
        }
        if (TextUtils.equals(lastUids, uids)) {
            return;
        }
        lastUids = uids;
        TrackBjPokerCard track = new TrackBjPokerCard();
        track.obj_uid = lastUids;
        TrackUtils.track(track);

    }

    /**
     * Works like setPickCards with firstLoad true: the list is replaced and one full refresh is
     * announced.
     */
    public void resetPickCards(List<PickCardDetailEntity> cards) {
        reportUids(cards);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        itemWidth = viewWidth/2;
        itemHeight = viewHeight/2;
        pickCards.clear();
        if (cards != null) {
            pickCards.addAll(cards);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public PickCardHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_card_layout, parent, false);
        return new PickCardHolder(view);
    }

    public void bindItemHolder(@NonNull final PickCardHolder holder, int number) {
        // The bound position is captured once here; the click listeners below report this value
        // even if items move later.
        final int adapterPosition = number;
        Log.i(TAG, "PickCardHolder  adapterPosition: " + adapterPosition);
        // The margin frame is resized on every bind because the holder may have been created when
        // the item size was different.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.rootMargin.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;


        int leftRight = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 5.0F);
        int top = 0;
        int bottom = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 10.0F);
        // Even positions get the 5dp inset on the right and odd positions get it on the left;
        // every card gets 10dp at the bottom.
        if (adapterPosition % 2 != 1) {
            holder.rootMargin.setPadding(top, top, leftRight, bottom);
        } else {
            holder.rootMargin.setPadding(leftRight, top, top, bottom);
        }
        // Text, image and both listeners are cleared first, so a recycled holder shows nothing
        // stale when the position is out of range or the card or its user is null.
        holder.name.setText("");
        holder.avatar.setImageURI((String) null);
        holder.rootMargin.setOnClickListener(null);
        holder.pickButton.setOnClickListener(null);
        if (adapterPosition >= pickCards.size() || pickCards.get(adapterPosition) == null) {
            return;
        }

        final PickCardDetailEntity entity = pickCards.get(adapterPosition);
        UserInfoEntity userInfo = entity.user_info;
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.nick)) {
            holder.name.setText(userInfo.nick);
        }
        // The avatar loads from the portrait URL; the name stays blank when nick is empty.
        ImageLoader.loadImage(userInfo.portrait, holder.avatar, 0);


        holder.rootMargin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, adapterPosition, entity, PickCardClickListener.CLICK_TYPE_CARD);
                }
            }
        });

        holder.pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, adapterPosition, entity, PickCardClickListener.CLICK_TYPE_PICK);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pickCards != null ? pickCards.size() : 0;
    }

    /**
     * The card root is sized from itemWidth and itemHeight only once, at creation; bindItemHolder
     * resizes only rootMargin afterwards.
     */
    public class PickCardHolder extends RecyclerView.ViewHolder {
        FrameLayout rootMargin;
        FrameLayout cardRoot;
        SimpleDraweeView avatar;
        TextView name;
        TextView likedMe;
        View pickButton;

        PickCardHolder(@NonNull View itemView) {
            super(itemView);
            cardRoot = itemView.findViewById(R.id.card_root);
            rootMargin = itemView.findViewById(R.id.root_margin);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            pickButton = itemView.findViewById(R.id.pick_btn);
            likedMe = itemView.findViewById(R.id.liked_me);
            ViewGroup.LayoutParams params = cardRoot.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            cardRoot.setLayoutParams(params);
        }
    }

    /**
     * The adapter sends CLICK_TYPE_CARD for taps on the card frame and CLICK_TYPE_PICK for the
     * pick button, and no other value.
     */
    public interface PickCardClickListener {
        int CLICK_TYPE_CARD = 0;
        int CLICK_TYPE_PICK = 1;
        int CLICK_TYPE_THIRD = 2;
        /**
         * card，点击卡片
         * pick， 点击翻牌子
         *
         * @param view
         * @param position
         * @param pickCard
         */
        void onItemClick(View view, int position, PickCardDetailEntity pickCard, int clickType);
    }
}
