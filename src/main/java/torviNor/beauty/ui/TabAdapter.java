/*
 * Adapts a list of BeautyItems for a horizontal picker with a single selected index and a current
 * strength level. The selected row is highlighted: the default-named item shows a check icon, and
 * any other shows a number equal to level minus the item's extraValue. Unselected rows show their
 * icon and, except the default item, a "name·value" label from the ValueProvider. Clicks go to the
 * abstract onItemSelected, which decides whether to call setSelected. Decoded bitmaps and
 * typefaces are cached through weak references.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import torviNor.beauty.config.BeautyItem;

import com.quavatro.meelivevideo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TabAdapter extends RecyclerView.Adapter {
    /**
     * Static, so all adapters share it. Collected entries are reloaded on demand by loadTypeface.
     */
    static final HashMap<String, WeakReference<Typeface>> typefaceCache = new HashMap<>();
    private final List<BeautyItem> items = new ArrayList<>();
    private final Context context;
    private final ValueProvider valueProvider;
    private final String defaultName;
    /**
     * Index 0 is highlighted until another index is selected.
     */
    private int selectedIndex = 0;
    private int level = 0;
    private HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * The last holder bound at the selected position, so setLevel can update its number without a
     * rebind.
     */
    private BeautyHolder selectedHolder;

    public TabAdapter(Context context, ValueProvider valueProvider, String defaultName) {
        this.context = context;
        this.defaultName = defaultName;
        this.valueProvider = valueProvider;
    }

    /**
     * Copies into the adapter's own list; null just clears it. selectedIndex is not reset.
     */
    public void setItems(List<BeautyItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public BeautyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.mv_lib_layout_beauty_window_item, parent, false);
        return new BeautyHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BeautyHolder) holder, position);
    }

    public void bindHolder(@NonNull BeautyHolder holder, int position) {
        BeautyItem item = getItem(position);
        // The holder keeps extraValue so setLevel can recompute its number. For example, level 70
        // with extraValue 20 shows "50". The icon background is cleared first because a recycled
        // holder may still carry the selected background.
        holder.value = item.extraValue;
        holder.nameText.setText(item.name);
        holder.icon.setBackgroundResource(0);
        holder.numberText.setText(String.valueOf(level - item.extraValue));
        if (position == selectedIndex) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.inke_color_100));
            if (defaultName.equals(item.name)) {
                holder.icon.setBackgroundResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                holder.icon.setImageResource(R.drawable.beauty_window_select_icon);
                holder.numberText.setVisibility(View.GONE);
            } else {
                // A selected non-default item shows the selected-level drawable instead of its own
                // icon, with the number visible.
                int r = R.drawable.mv_lib_beauty_window_beauty_level_selected;
                holder.icon.setImageResource(r);
                holder.numberText.setVisibility(View.VISIBLE);
            }
            selectedHolder = holder;
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.inke_color_127));
            holder.numberText.setVisibility(View.GONE);
            // Icon precedence: the file path, then the resource id, then a placeholder image.
            if (!TextUtils.isEmpty(item.icon)) {
                holder.icon.setImageBitmap(loadBitmap(item.icon));
            } else if (item.iconRes > 0) {
                holder.icon.setImageResource(item.iconRes);
            } else {
                holder.icon.setImageResource(R.drawable.default_login_head);
            }
            if (!defaultName.equals(item.name)) {
                // For example, a stored value of 80 with extraValue 10 gives the label "name·70".
                int value = valueProvider.getValue(item.name, item.defaultValue) - item.extraValue;
                holder.nameText.setText(item.name + "·" + value);
            }
        }
        // The listener captures the position at bind time. Rebinds after setSelected or setItems
        // replace it.
        holder.itemView.setOnClickListener(view -> onItemClick(item, position, view));
    }

    private void onItemClick(BeautyItem item, int position, View v) {
        // isDefault is true only when the item's name equals defaultName.
        onItemSelected(item, position, defaultName.equals(item.name));
    }

    public abstract void onItemSelected(BeautyItem item, int position, boolean isDefault);

    /**
     * Reuses a still-referenced bitmap and otherwise decodes the file again. A failed decode is
     * not cached, returns null and is tried again on the next bind.
     */
    private Bitmap loadBitmap(String path) {
        WeakReference<Bitmap> reference = bitmapCache.get(path);
        Bitmap bitmap = reference == null ? null : reference.get();
        if (reference == null || bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                bitmapCache.put(path, new WeakReference<>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * With a bound selected holder, only its text changes; otherwise the selected row is rebound.
     */
    public void setLevel(int level) {
        this.level = level;
        if (selectedHolder != null) {
            selectedHolder.numberText.setText(String.valueOf(this.level - selectedHolder.value));
        } else {
            notifyItemChanged(selectedIndex);
        }
    }

    public void setSelected(int index) {
        // Ignores the current index and out-of-range values. The full notify redraws both the old
        // and new highlight and triggers registered observers' onChanged.
        if (index != selectedIndex && index >= 0 && index < items.size()) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public void clearBitmapCache() {
        // Drops only the cache's references; bitmaps already set on views stay.
        bitmapCache.clear();
    }

    public BeautyItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ValueProvider {
        int getValue(String name, int defaultValue);
    }

    /**
     * value holds the bound item's extraValue for setLevel.
     */
    static class BeautyHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView numberText;
        public TextView nameText;
        public int value = 0;

        public BeautyHolder(@NonNull View itemView, Context context) {
            super(itemView);
            icon = itemView.findViewById(R.id.bw_item_icon);
            numberText = itemView.findViewById(R.id.bw_item_number);
            nameText = itemView.findViewById(R.id.bw_item_name);
            // Looked up through the shared cache on each holder creation. If loading fails, the
            // default font stays.
            Typeface typeface = loadTypeface(context, "DINCond-Bold-Num-Regular.ttf");
            if (typeface != null) {
                numberText.setTypeface(typeface);
            }
        }
    }

    /**
     * Returns null for an empty name, a null context or assets, or a failed load. Only successful
     * loads are cached, by file name.
     */
    private static Typeface loadTypeface(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        WeakReference<Typeface> reference = typefaceCache.get(name);
        Typeface typeface = reference == null ? null : reference.get();
        if (typeface != null) {
            return typeface;
        }
        if (context == null) {
            return null;
        }
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            return null;
        }
        try {
            typeface = Typeface.createFromAsset(assetManager, name);
        } catch (Exception ignore) {
            typeface = null;
        }
        if (typeface != null) {
            typefaceCache.put(name, new WeakReference<>(typeface));
        }
        return typeface;
    }
}
