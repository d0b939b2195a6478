/*
 * A RecyclerView adapter for the selected album images, ordered by selectPosition, with an
 * optional footer as the last row. setImages keeps only entries with isSelected == 1, sorts them,
 * and shows the footer when 1 to 3 images remain. A non-null footerView acts as the footer flag,
 * which getItemCount and getItemViewType read to add and place that last row. Tapping the footer
 * passes the current list to the listener; tapping a delete icon removes that image, adjusts the
 * footer and reports the removed item through syncData. showFooter and hideFooter change the item
 * count without notifying, so each call needs a matching notify.
 */
package com.ralmevia.queen.timeline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_local_img.localImage.AlbumImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * getSelectedImages and openImageSelectActivity hand out this same list object, so changes
     * made outside alter the adapter's data without any notify.
     */
    private List<AlbumImageInfo> selectedImages = new ArrayList<>();
    /**
     * Serves both as the inflated footer view and as the flag that makes the last row a footer.
     */
    private View footerView;
    /**
     * Differs from 0, the type that super.getItemViewType returns for image rows, which is how
     * onCreateViewHolder tells the two kinds apart.
     */
    private static final int FOOTER_VIEW_TYPE = -3;
    private SelectedImageListener listener;

    public SelectedImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener may stay null, since both click handlers check it before use.
     */
    public void setListener(SelectedImageListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When PatchProxy reports a patch, accessDispatch runs instead of the body; the same guard
        // opens the other patched methods here.
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 4556, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 4556, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        }

        if (viewType == FOOTER_VIEW_TYPE) {
            // Every footer holder wraps the same single footerView instance.
            MyFooterHolder holder = new MyFooterHolder(footerView);
            return holder;
        }

        // attachToRoot is false because RecyclerView attaches item views itself.
        MyHolder myHolder = new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.release_dynamic_select_adapter_item, parent, false));
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 4557, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 4557, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class);
            return;
        }

        // The listener is set again on every bind. It reads selectedImages at click time, so it
        // always passes the current list.
        if (holder instanceof MyFooterHolder) {
            ((MyFooterHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4565, new Class[]{View.class}, Void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4565, new Class[]{View.class}, Void.class);
                        return;
                    }

                    if (listener != null) {
                        listener.openImageSelectActivity(selectedImages);
                    }
                }
            });
        } else if (holder instanceof MyHolder) {
            // position indexes selectedImages directly. This works because the footer, when there
            // is one, always comes after every image row.
            final AlbumImageInfo data = selectedImages.get(position);
            MyHolder vh = (MyHolder) holder;
            FrescoImageLoader.loadLocalFileIfChanged(vh.image, "file://" + data.image_url, ImageRequest.CacheChoice.DEFAULT);

            vh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            vh.deleteIcon.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4566, new Class[]{View.class}, Void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4566, new Class[]{View.class}, Void.class);
                        return;
                    }

                    // Removes the first element equal to the item captured at bind time, rather
                    // than the one at the bound position.
                    selectedImages.remove(data);
                    // While images remain, showFooter inflates a footer if none exists (after
                    // deleting one of 4). That footer row is notified as inserted after the removal.
                    if (selectedImages.size() != 0) {
                        boolean hadFooter = hasFooter();
                        showFooter();
                        // The holder still reports its old position here, because RecyclerView has
                        // not yet been told of the removal.
                        notifyItemRemoved(holder.getAdapterPosition());
                        if (!hadFooter) {
                            // Example: with 4 images and no footer, deleting row 2 leaves 3
                            // images. Row 2 is notified as removed, and row 3 is inserted as the
                            // new footer, so there are 4 rows both before and after.
                            notifyItemInserted(selectedImages.size());
                        }
                    } else {
                        // Deleting the last image also drops the footer, leaving zero rows, and
                        // one full refresh covers both changes.
                        hideFooter();
                        notifyDataSetChanged();
                    }

                    if (listener != null){
                        // The listener receives the removed item only after the adapter's list and
                        // notifications have been updated.
                        listener.syncData(data);
                    }

                }
            });
        }
    }

    private void updateFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4558, new Class[0], Void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4558, new Class[0], Void.class);
            return;
        }

        // The footer is shown only for 1 to 3 images: 0 images gives no rows at all, and 4 or more
        // gives image rows only. The delete handler calls showFooter directly instead of using
        // this check.
        if (selectedImages.size() > 0 && selectedImages.size() < 4) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    public void showFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4559, new Class[0], Void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4559, new Class[0], Void.class);
            return;
        }

        // Inflates only once, so repeated calls keep the existing view. The null parent means no
        // parent layout is applied when inflating.
        if (footerView == null) {
            footerView = LayoutInflater.from(this.context).inflate(R.layout.release_dynamic_select_adapter_item_footer, null, false);
        }
    }

    public void hideFooter() {
        // Clearing the reference removes the footer row from the count; a later showFooter
        // inflates a new view.
        if (footerView != null) {
            footerView = null;
        }
    }

    private boolean hasFooter() {
        return (footerView != null);
    }

    private boolean isFooterPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4560, new Class[]{Integer.class}, Boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 4560, new Class[]{Integer.class}, Boolean.class);
        }

        // Example: with 3 images and a footer, getItemCount is 4 and only position 3 is the
        // footer.
        return hasFooter() && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4561, new Class[0], Integer.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4561, new Class[0], Integer.class);
        }

        int count = selectedImages.size();
        // The footer adds exactly one row after the images.
        return footerView == null ? count : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4562, new Class[]{Integer.class}, Integer.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 4562, new Class[]{Integer.class}, Integer.class);
        }

        if (isFooterPosition(position)) {
            return FOOTER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    public void setImages(@Nullable List<AlbumImageInfo> images) {

        if (PatchProxy.isSupport(new Object[]{images}, this, changeQuickRedirect, false, 4563, new Class[]{List.class}, Void.class)) {
            PatchProxy.accessDispatch(new Object[]{images}, this, changeQuickRedirect, false, 4563, new Class[]{List.class}, Void.class);
            return;
        }

        // The list is cleared first, so a null argument leaves zero images and, through
        // updateFooter, no footer.
        selectedImages.clear();
        if (images != null) {
            List<AlbumImageInfo> selectedAlbumImageInfo = new ArrayList<>();
            for (AlbumImageInfo info : images) {
                // Only isSelected == 1 counts; every other value is dropped.
                if (info.isSelected == 1) {
                    selectedAlbumImageInfo.add(info);
                }
            }

            // Sorts in ascending selectPosition order, e.g. items with positions 2, 0, 1 appear in
            // the order 0, 1, 2.
            Collections.sort(selectedAlbumImageInfo, (o1, o2) -> compareBySelectPosition(o1, o2));

            selectedImages.addAll(selectedAlbumImageInfo);
        }

        updateFooter();

        // One full refresh covers both the new image rows and any footer change.
        notifyDataSetChanged();
    }


    private static int compareBySelectPosition(AlbumImageInfo o1, AlbumImageInfo o2) {

        if (PatchProxy.isSupport(new Object[]{o1, o2}, null, changeQuickRedirect, true, 4564, new Class[]{AlbumImageInfo.class, AlbumImageInfo.class}, Integer.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{o1, o2}, null, changeQuickRedirect, true, 4564, new Class[]{AlbumImageInfo.class, AlbumImageInfo.class}, Integer.class);
        }

        // compareTo returns a negative, zero or positive result without subtracting.
        // Collections.sort is stable, so items with equal positions keep their input order.
        return Integer.valueOf(o1.selectPosition).compareTo(o2.selectPosition);
    }


    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<AlbumImageInfo> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Caches the delete icon and picture of one image row inflated from
     * release_dynamic_select_adapter_item.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ImageView deleteIcon;
        private SimpleDraweeView image;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            deleteIcon = (ImageView) itemView.findViewById(R.id.image_select_del);
            image = (SimpleDraweeView) itemView.findViewById(R.id.select_image_view);

        }
    }

    /**
     * The footer's click listener is set on the image_footer view found inside footerView.
     */
    public class MyFooterHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SimpleDraweeView image;

        public MyFooterHolder(@NonNull View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image_footer);
        }
    }

    /**
     * openImageSelectActivity receives the adapter's own list; syncData receives the item that was
     * just deleted.
     */
    public interface SelectedImageListener {
        void openImageDetails(View parent, AlbumImageInfo info);

        void openImageSelectActivity(List<AlbumImageInfo> infos);

        void syncData(AlbumImageInfo data);
    }

}
