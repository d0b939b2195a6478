/*
 * Spaces grid cells by column index, computed as adapter position modulo spanCount. Edge columns
 * get edgeSpacing on their outer side and half of spacing on their inner side. Each row gets
 * verticalSpacing below it. When a divider drawable is given, onDraw paints it behind each visible
 * child, stretched over the child's bounds plus that spacing.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings({"unused"})
public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {
	/*边与边之间的间距*/
	private int edgeSpacing;
	/*中间的间距*/
	private int spacing;
	/*垂直间距*/
	private int verticalSpacing;
	/*分割线的drawable*/
	private Drawable divider;
	/*列数*/
	private int spanCount;

	public RecyclerGridItemDecoration(int spanCount, int edgeSpacing, int spacing, int verticalSpacing, Drawable divider) {
		this.spanCount = spanCount;
		this.edgeSpacing = edgeSpacing;
		this.spacing = spacing;
		this.verticalSpacing = verticalSpacing;
		this.divider = divider;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		if (divider==null) {
			return;
		}
		final int childCount = parent.getChildCount();
		// The loop index counts attached children rather than adapter positions, so column indices
		// here line up with the grid only when the first attached child starts a row.
		for (int i = 0; i < childCount; i ++) {
			Rect bounds = new Rect();
			int columnIndex = i%spanCount;//列的索引
			View left = parent.getChildAt(i);
			bounds.left = left.getLeft()-(columnIndex==0?edgeSpacing:spacing/2);
			bounds.right = left.getRight()+(columnIndex==spanCount-1?edgeSpacing:spacing);
			if (columnIndex<spanCount) {
				bounds.top = left.getTop();
			}else{
				bounds.top = left.getTop()-verticalSpacing;
			}
			bounds.bottom = left.getBottom()+verticalSpacing;
			divider.setBounds(bounds);
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, final RecyclerView.State state) {
		int itemPosition = parent.getChildAdapterPosition(view);
		// With spanCount 3, edgeSpacing 16 and spacing 8, position 4 falls in column 1 and gets 4
		// left and 4 right; position 5 falls in column 2 and gets 4 left and 16 right.
		int columnIndex = itemPosition%spanCount;//当前ItemView所在列的索引
		outRect.left = columnIndex==0?edgeSpacing:spacing/2;
		outRect.right = columnIndex==spanCount-1?edgeSpacing:spacing/2;
		// 第一行顶部不留间距
		if (itemPosition<spanCount) {
			outRect.top = 0;
		}
		outRect.bottom = verticalSpacing;
	}

}
