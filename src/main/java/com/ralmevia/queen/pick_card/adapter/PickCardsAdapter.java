/*
 * Shows pick cards as cells that are each half the container's width and height. setContainerSize
 * must supply non-zero sizes before updatePickCards or replacePickCards. Until then those methods
 * only report uids and leave the list alone. Every card list handed in first passes through
 * trackPickCards, which reports the joined uids once per distinct list. Binding fills each cell's
 * nickname and avatar, then wires the cell and its pick button to one listener that receives the
 * position, the card and a click code.
 */
package com.ralmevia.queen.pick_card.adapter;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjPokerCard;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PickCardsAdapter extends RecyclerView.Adapter {

    /**
     * When PatchProxy reports a call as supported, the method returns the proxy's result instead
     * of running its own body; every method below with a PatchProxy check follows this pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PickCardsAdapter";

    /**
     * Click codes passed as typeCode: CLICK_ROOT for a tap on the cell, CLICK_PICK for a tap on
     * the pick button.
     */
    public interface OnPickItemClickListener {
        public static final int CLICK_ROOT = 0;
        public static final int CLICK_PICK = 1;
        public static final int CLICK_OTHER = 2;

        public void onPickItemClick(View view, int position, PickCardDetailEntity entity, int typeCode);
    }

    /**
     * The adapter's own list. update and replace clear it and addAll the caller's list, so later
     * adds or removes on the caller's list do not reach the adapter.
     */
    private List<PickCardDetailEntity> pickCards = new ArrayList<>();
    /**
     * Cell size, recomputed as half the container size on each update or replace; zero until the
     * first call that has a container size.
     */
    private int itemHeight;
    private int containerHeight;
    private int containerWidth;
    private int itemWidth;
    private OnPickItemClickListener itemClickListener;
    /**
     * Comma-joined uids last sent by trackPickCards, compared with the key built from each new
     * list.
     */
    private String lastUidsKey = "";

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is passed through, but every item uses the same layout.
        return createPickCardHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder this adapter creates comes from
        // createPickCardHolder.
        bindPickCardHolder((PickCardHolder) viewHolder, i);
    }

    public void setOnPickItemClickListener(OnPickItemClickListener callback) {
        itemClickListener = callback;
    }

    /**
     * Sizes only take effect on the next update or replace, which is also when itemWidth and
     * itemHeight are derived from them.
     */
    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void updatePickCards(List<PickCardDetailEntity> pickCardList, boolean isNewData) {
        if (PatchProxy.proxy(new Object[]{pickCardList, new Boolean(isNewData)}, this, changeQuickRedirect, false, 4001, new Class[]{List.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Tracking runs before the size check, so uids are reported even when the container is not
        // measured yet and the list stays unchanged.
        trackPickCards(pickCardList);
        if (containerWidth == 0 || containerHeight == 0) {
            return;
        }
        // Example: a 720x1000 container gives 360x500 cells; integer division drops an odd pixel,
        // so 721 wide still gives 360.
        itemWidth = containerWidth / 2;
        itemHeight = containerHeight / 2;
        // When isNewData is true, everything is rebuilt with notifyDataSetChanged. When false, a
        // removal of all old rows is sent and then an insertion of all new ones.
        if (isNewData) {
            pickCards.clear();
            if (pickCardList != null) {
                pickCards.addAll(pickCardList);
            }
            notifyDataSetChanged();
        } else {
            // The old size must be read before clear, because notifyItemRangeRemoved needs the
            // count of rows that were there.
            int count = pickCards.size();
            pickCards.clear();
            notifyItemRangeRemoved(0, count);
            if (pickCardList != null) {
                pickCards.addAll(pickCardList);
            }
            notifyItemRangeInserted(0, pickCards.size());
        }
    }

    // Reports the shown uids only when they differ from the last reported list.
    private void trackPickCards(List<PickCardDetailEntity> pickCardList) {
        if (PatchProxy.proxy(new Object[]{pickCardList}, this, changeQuickRedirect, false, 4002, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        String currentUidsKey = "";
        // Null entries and entries without user_info add nothing; cards with uids 11 and 22 give
        // the key "11,22".
        for (int i = 0; pickCardList != null && i < pickCardList.size(); i++) {
            if (pickCardList.get(i) != null && pickCardList.get(i).user_info != null) {
                currentUidsKey += (i == 0 ? "" : ",") + pickCardList.get(i).user_info.uid;
            }
        }
        if (TextUtils.equals(lastUidsKey, currentUidsKey)) {
            return;
        }
        lastUidsKey = currentUidsKey;
        TrackBjPokerCard track = new TrackBjPokerCard();
        track.obj_uid = lastUidsKey;
        TrackUtils.track(track);
    }

    /**
     * Takes the same steps as updatePickCards with isNewData true: track, size check, halve, copy,
     * then notifyDataSetChanged.
     */
    public void replacePickCards(List<PickCardDetailEntity> pickCardList) {
        if (PatchProxy.proxy(new Object[]{pickCardList}, this, changeQuickRedirect, false, 4003, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        trackPickCards(pickCardList);
        if (containerWidth == 0 || containerHeight == 0) {
            return;
        }
        itemWidth = containerWidth / 2;
        itemHeight = containerHeight / 2;

        pickCards.clear();
        if (pickCardList != null) {
            pickCards.addAll(pickCardList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public PickCardHolder createPickCardHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4004, new Class[]{ViewGroup.class, Integer.class}, PickCardHolder.class);
        if (proxyResult.isSupported) {
            return (PickCardHolder) proxyResult.result;
        }
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_card_layout, parent, false);
        PickCardHolder holder = new PickCardHolder(itemView);
        return holder;
    }

    public void bindPickCardHolder(@NonNull PickCardHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4005, new Class[]{PickCardHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The bound position is captured once and used for layout parity, data lookup and click
        // callbacks. The listeners report this value even if the item later moves.
        final int adapterPosition = position;
        Log.i(TAG, "PickCardHolder  adapterPosition: " + adapterPosition);
        // The cast requires root_margin's layout params to be FrameLayout params, otherwise
        // ClassCastException is thrown; the params object is edited in place.
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) holder.rootMargin.getLayoutParams();
        rootParams.width = itemWidth;
        rootParams.height = itemHeight;

        int padding = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 5.0F);
        int blank = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 10.0F);
        // Even positions pad 5dp on their right and odd ones on their left, so the cells at
        // positions 0 and 1 are 10dp apart; every cell gets 10dp below. Position 3 is odd and gets
        // left padding.
        if (adapterPosition % 2 != 1) {
            holder.rootMargin.setPadding(0, 0, padding, blank);
        } else {
            holder.rootMargin.setPadding(padding, 0, 0, blank);
        }
        // Holders are recycled, so text, image and both listeners are cleared first. This keeps a
        // cell whose card is null or lacks user_info from showing or acting on the previous card.
        holder.nameView.setText("");
        holder.avatar.setImageURI((String) null);
        holder.rootMargin.setOnClickListener(null);
        holder.pickButton.setOnClickListener(null);

        // The bounds check covers a position past the list's end, and a null card leaves the
        // cleared cell as it is.
        if (adapterPosition < pickCards.size() && pickCards.get(adapterPosition) != null) {
            PickCardDetailEntity cardDetailEntity = pickCards.get(adapterPosition);
            final UserInfoEntity user = cardDetailEntity.user_info;
            // A card without user_info stays an empty cell.
            if (user == null) {
                return;
            }
            final PickCardDetailEntity detailEntity = pickCards.get(adapterPosition);
            // An empty nick leaves the name blank.
            if (!TextUtils.isEmpty(user.nick)) {
                holder.nameView.setText(user.nick);
            }
            ImageLoadUtils.loadScaledPic(user.portrait, holder.avatar);
            holder.rootMargin.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4007, new Class[]{View.class}, Void.class).isSupported) {
                        return;
                    }
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks, and a null one makes the tap do nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onPickItemClick(v, adapterPosition, detailEntity, OnPickItemClickListener.CLICK_ROOT);
                    }
                }
            });

            holder.pickButton.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4000, new Class[]{View.class}, Void.class).isSupported) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onPickItemClick(v, adapterPosition, detailEntity, OnPickItemClickListener.CLICK_PICK);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4006, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return pickCards != null ? pickCards.size() : 0;
    }

    /**
     * An inner class, so its constructor can read the adapter's current itemWidth and itemHeight.
     * root is sized once at creation, while rootMargin is resized on every bind.
     */
    public class PickCardHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        SimpleDraweeView avatar;
        TextView nameView;
        FrameLayout root;
        View pickButton;
        TextView likedMeView;
        FrameLayout rootMargin;

        PickCardHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            rootMargin = itemView.findViewById(R.id.root_margin);
            avatar = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            pickButton = itemView.findViewById(R.id.pick_btn);
            likedMeView = itemView.findViewById(R.id.liked_me);

            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            root.setLayoutParams(params);
        }

    }
}
