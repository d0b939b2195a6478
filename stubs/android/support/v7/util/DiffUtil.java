// Stands in for the Android Support Library (recyclerview-v7 DiffUtil).
package android.support.v7.util;

import android.support.annotation.Nullable;

/**
 * Only Callback is here, and the library's calculateDiff is absent.
 */
public class DiffUtil {

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        @Nullable
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }
}
