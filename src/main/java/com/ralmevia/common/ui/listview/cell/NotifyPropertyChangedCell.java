/*
 * A row cell that also receives its adapter on each bind.
 */
package com.ralmevia.common.ui.listview.cell;

import com.ralmevia.common.ui.listview.adapter.CommonAdapter;

public interface NotifyPropertyChangedCell<T> extends ListCell<T> {
    void setAdapter(CommonAdapter<?> baseAdapter);
}
