/*
 * A list-cell contract that adds a callback receiving an ArrayListAdapter view holder when a
 * property changes.
 */
package com.quavatro.ingkee.base.ui.listview.cell;

import com.quavatro.ingkee.base.ui.listview.adapter.ArrayListAdapter;
import com.ralmevia.common.ui.listview.cell.ListCell;

public interface NotifyPropertyChangedCell<T> extends ListCell<T>{
	void onPropertyChanged(ArrayListAdapter.ViewHolder<?> holder);
}
