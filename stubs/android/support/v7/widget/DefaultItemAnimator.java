// Stands in for the Android Support Library (recyclerview-v7).
package android.support.v7.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
