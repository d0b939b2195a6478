// Stands in for the Android Support Library (recyclerview-v7): only its LayoutParams is referenced (a wrapper marks header and footer rows full-span); nothing in the code lays out a staggered grid.
package android.support.v7.widget;

public abstract class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean fullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }
}
