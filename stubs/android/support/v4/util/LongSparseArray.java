// Stands in for the Android Support Library (support-compat); called by the AMap 3D map jar (HeatmapTileProvider).
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
