package com.quavatro.ingkee.base.ui.recycleview.helper;

/**
 * One row of an InkeBaseRecyclerAdapter: its view type and the data its holder binds.
 */
public class ListItem {
    private int type;
    private Object data;

    /**
     * With this constructor the type stays 0.
     */
    public ListItem(Object data) {
        this.data = data;
    }

    public ListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
