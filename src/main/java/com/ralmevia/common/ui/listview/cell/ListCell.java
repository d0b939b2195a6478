/*
 * Contract for row views, which receive each row's item and position.
 */
package com.ralmevia.common.ui.listview.cell;

public interface ListCell<T> {

    void onGetData(T data, int index);
}
