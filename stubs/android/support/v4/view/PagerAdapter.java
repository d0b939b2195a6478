// Stands in for the Android Support Library (support-core-ui ViewPager): pages of its adapter side by side, one page wide each.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * This stub has no unregisterDataSetObserver, unlike the library, so observers added here stay
 * registered.
 */
public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver pagerObserver;

    public abstract int getCount();

    public void startUpdate(@NonNull ViewGroup container) {
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    public void finishUpdate(@NonNull ViewGroup container) {
    }

    public abstract boolean isViewFromObject(@NonNull View view, @NonNull Object object);

    public int getItemPosition(@NonNull Object object) {
        return POSITION_UNCHANGED;
    }

    public void notifyDataSetChanged() {
        DataSetObserver observer;
        synchronized (this) {
            observer = pagerObserver;
        }
        if (observer != null) {
            observer.onChanged();
        }
        observable.notifyChanged();
    }

    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    synchronized void setViewPagerObserver(DataSetObserver observer) {
        pagerObserver = observer;
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
