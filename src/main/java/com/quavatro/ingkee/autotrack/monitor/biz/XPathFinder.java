/*
 * Builds strings that identify a view by its place in the view tree. getXpath walks the parents
 * that collectViews returns from the top down, which stop below the android:id/content view, and
 * writes each one as its class simple name with its child index. It then appends the view itself,
 * the innermost list position and the view's resource name, and puts the Context class name in
 * front. getXpathFull does the same up to the window root through collectViewsFull, without list
 * handling, and tags every segment with a resource name. Both return null for a null view or for a
 * view without a parent.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成 view 的 xpath
 */
public class XPathFinder {
    public static final String TAG = "XPathFinder";
    /**
     * Full resource name, in package:type/entry form, of the content view where collectViews
     * stops; that view and everything above it are left out of the path.
     */
    public static String ANDROID_CONTENT_ID = "android:id/content";

    /**
     * collect parent views up to (not including) the android content view, from bottom to top.
     */
    @SuppressWarnings({"rawtypes", "unused"})
    private static List<ViewParent> collectViews(View node) {
        if (node == null) {
            return null;
        }

        // parent from bottom to top.
        List<ViewParent> parents = new ArrayList<>();
        // The walk starts at the parent, so the node itself is never in the list, and getXpath
        // appends it separately.
        ViewParent parent = node.getParent();
        while (parent != null) {
            if (parent instanceof View) {
                View view = (View) parent;
                String type = null;
                int id = view.getId();
                // Views without an id skip the lookup; getResourceName can throw for an id that
                // has no resource name, so a failure is logged and the view is still kept.
                if (id != View.NO_ID) {
                    try {
                        Resources resources = view.getResources();
                        type = resources.getResourceName(id);
                    } catch (Throwable t) {
                        AutoTrackLogger.e(t.toString());
                    }
                }
                // The break comes before the add, which keeps the content view out of the result;
                // if no content view is found, the walk runs until a null parent, and non-View
                // parents are added as they are.
                if (ANDROID_CONTENT_ID.equals(type)) {
                    // exclude system root view.
                    break;
                }
            }
            parents.add(parent);
            parent = parent.getParent();
        }
        return parents;
    }

    /**
     * collect all view until window root from bottom to top.
     */
    @SuppressWarnings({"rawtypes", "unused"})
    private static List<ViewParent> collectViewsFull(View node) {
        if (node == null) {
            return null;
        }

        // parent from bottom to top.
        List<ViewParent> parents = new ArrayList<>();
        ViewParent parent = node.getParent();
        while (parent != null) {
            parents.add(parent);
            parent = parent.getParent();
        }

        return parents;
    }


    /**
     * get xpath of the view.
     */
    public static String getXpath(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> parents = collectViews(view);
        // Empty when the view has no parent or when its direct parent is the content view, and
        // both cases yield null.
        if (parents == null || parents.isEmpty()) {
            return null;
        }

        StringBuilder xpathBuilder = new StringBuilder();
        // Stays -1 unless an ancestor or the view's parent is an AdapterView or RecyclerView;
        // deeper matches overwrite earlier ones, so the innermost list wins.
        int position = -1;
        // Runs from the last element, the topmost kept ancestor, down to the direct parent, so the
        // string reads from root to leaf.
        for (int k = parents.size() - 1; k >= 0; k--) {
            ViewParent parent = parents.get(k);
            int index = 0;
            ViewParent node = parent.getParent();
            if (node != null && node instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) node;
                // Index among siblings, which stays 0 when this parent's own parent is not a
                // ViewGroup, as at the tree root.
                index = vg.indexOfChild((View) parent);
            }

            if (node != null && node instanceof AdapterView) {
                @SuppressWarnings("rawtypes") AdapterView listview = (AdapterView) node;
                // Position is the first visible position plus the child index, e.g. first visible
                // 10 and child index 3 give 13; a list child gets no [index] suffix, and its row
                // is identified by position instead.
                position = listview.getFirstVisiblePosition() + index;
                xpathBuilder.append("/");
                xpathBuilder.append(parent.getClass().getSimpleName());
            } else if (node != null && node instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) node;
                if (parent instanceof View) {
                    try {
                        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a child
                        // with no adapter position, and an exception is logged and leaves position
                        // unchanged.
                        position = rv.getChildAdapterPosition((View) parent);
                    } catch (Throwable t) {
                        AutoTrackLogger.e(t.toString());
                    }
                } else {
                    AutoTrackLogger.i("node is not view");
                }
                xpathBuilder.append("/");
                xpathBuilder.append(parent.getClass().getSimpleName());
            } else {
                xpathBuilder.append("/");
                xpathBuilder.append(parent.getClass().getSimpleName() + "[" + index + "]");
            }
        }


        // The view's own segment follows the same rules, so a view sitting directly in a list sets
        // position to its own row.
        ViewParent parent = view.getParent();
        if (!(parent != null && parent instanceof ViewGroup)) {
            xpathBuilder.append("/");
            xpathBuilder.append(view.getClass().getSimpleName());
        } else {
            ViewGroup vg = (ViewGroup) parent;
            int index = vg.indexOfChild(view);
            if (parent instanceof AdapterView) {
                AdapterView listview = (AdapterView) parent;
                position = listview.getFirstVisiblePosition() + index;
                xpathBuilder.append("/");
                xpathBuilder.append(view.getClass().getSimpleName());
            } else if (parent instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) parent;
                if (view instanceof View) {
                    try {
                        position = rv.getChildAdapterPosition(view);
                    } catch (Throwable t) {
                        AutoTrackLogger.e(t.toString());
                    }
                } else {
                    AutoTrackLogger.i("node is not view");
                }
                xpathBuilder.append("/");
                xpathBuilder.append(view.getClass().getSimpleName());
            } else {
                xpathBuilder.append("/");
                xpathBuilder.append(view.getClass().getSimpleName() + "[" + index + "]");
            }
        }

        String company = "";
        if (!TextUtils.isEmpty(company)) {
            xpathBuilder.append("|");
            xpathBuilder.append(company.replace("/", "^"));
        } else {
            xpathBuilder.append("|");
            xpathBuilder.append("-");
        }
        xpathBuilder.append("|");
        // Example: a Button at child index 2 of a LinearLayout that is the content view's first
        // child, in com.x.MainActivity, gives the path
        // //com.x.MainActivity/LinearLayout[0]/Button[2] before the '|' fields, with position -1
        // because no list is involved.
        xpathBuilder.append(position);

        // getViewResName has already swapped '/' for '^', so the name adds no path separator, and
        // '@-' marks a view whose id cannot be resolved.
        String viewResName = getViewResName(view);
        if (!TextUtils.isEmpty(viewResName)) {
            xpathBuilder.append("@" + viewResName);
        } else {
            xpathBuilder.append("@-");
        }

        // The fully qualified Context class name goes in at index 0 once the rest of the string is
        // built.
        xpathBuilder.insert(0, "//" + view.getContext().getClass().getName());

        return xpathBuilder.toString();
    }


    /**
     * get full xpath of the view, up to the window root.
     */
    public static String getXpathFull(View view) {
        if (view == null) {
            return null;
        }

        // Unlike getXpath, this keeps the ancestors above the content view, up to the window root.
        List<ViewParent> parents = collectViewsFull(view);
        if (parents == null || parents.isEmpty()) {
            return null;
        }

        StringBuilder xpathBuilder = new StringBuilder();
        for (int k = parents.size() - 1; k >= 0; k--) {
            ViewParent parent = parents.get(k);
            int index = 0;
            ViewParent node = parent.getParent();
            if (node != null && node instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) node;
                index = vg.indexOfChild((View) parent);
            }

            String resName = null;
            if (parent instanceof View) {
                resName = getViewResName((View) parent);
            }

            xpathBuilder.append("/");
            xpathBuilder.append(parent.getClass().getSimpleName() + "[" + index + "]");
            // Every ancestor segment carries -1 in the id slot, then the escaped resource name or
            // '-', e.g. /LinearLayout[0]|-1|com.x:id^root.
            xpathBuilder.append("|" + -1);
            if (!TextUtils.isEmpty(resName)) {
                xpathBuilder.append("|" + resName);
            } else {
                xpathBuilder.append("|-");
            }
        }


        ViewParent parent = view.getParent();
        if (!(parent != null && parent instanceof ViewGroup)) {
            xpathBuilder.append("/");
            xpathBuilder.append(view.getClass().getSimpleName());
            // The view's own segment carries its numeric id instead, which is View.NO_ID (-1) when
            // none is set, followed by its resource name.
            xpathBuilder.append("|" + view.getId());
        } else {
            ViewGroup vg = (ViewGroup) parent;
            int index = vg.indexOfChild(view);
            xpathBuilder.append("/");
            xpathBuilder.append(view.getClass().getSimpleName() + "[" + index + "]");
            xpathBuilder.append("|" + view.getId());
        }
        Context context = view.getContext();
        String viewResName = getViewResName(view);

        if (!TextUtils.isEmpty(viewResName)) {
            xpathBuilder.append("|" + viewResName);
        } else {
            xpathBuilder.append("|-");
        }

        xpathBuilder.insert(0, "//" + context.getClass().getName());

        return xpathBuilder.toString();
    }


    /**
     * Returns the full resource name with '/' replaced by '^', e.g. com.x:id/btn becomes
     * com.x:id^btn; the result is empty when the view has no id or the lookup throws.
     */
    private static String getViewResName(View view) {
        String viewResName = "";
        try {
            int id = view.getId();
            if (id != View.NO_ID) {
                Resources resources = view.getResources();
                viewResName = resources.getResourceName(id);
                if (!TextUtils.isEmpty(viewResName)) {
                    viewResName = viewResName.replace("/", "^");
                }
            }
        } catch (Throwable t) {
            AutoTrackLogger.e(t.toString());
        }
        return viewResName;
    }

}
