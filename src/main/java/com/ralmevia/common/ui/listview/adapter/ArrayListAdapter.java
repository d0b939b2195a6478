/*
 * A BaseAdapter backed by a List that the adapter holds by reference. getView builds a holder
 * through onCreateViewHolder when no recycled view is given, stores the holder in the view's tag,
 * reads it back from recycled views, and binds each row's item through setModel. The data methods
 * change the list and then call notifyDataSetChanged so the list view redraws.
 */
package com.ralmevia.common.ui.listview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {
    public static final String TAG = "ArrayListAdapter";
    protected List<T> mList;
    public LayoutInflater mInflater;

    protected Context mContext;

    /**
     * This constructor leaves mContext and mInflater null. It suits subclasses that build their
     * row views without the inflater.
     */
    public ArrayListAdapter(Class<?> clazz) {
    }

    public ArrayListAdapter(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing. For example, with 3 items,
        // positions -1 and 3 both return null.
        return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow positions and shift after an insert or a
        // remove.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Log.d(TAG, "getView:position:" + position);
        if (convertView == null) {
            // The holder is created only for a new row. The tag then carries it, so recycled rows
            // skip inflation and only rebind.
            holder = onCreateViewHolder(position, mInflater);
            convertView = holder.getView();
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (convertView != null) {
            holder.setModel(getItem(position), position);
        }

        return convertView;
    }

    /**
     * Subclasses override this to build a holder for new rows; the base version returns null.
     */
    protected ViewHolder<T> onCreateViewHolder(int position, LayoutInflater inflater) {
        return null;
    }

    /**
     * 设置数据
     */
    public void setData(List<T> list) {
        // The given list is stored as is, so later changes through the adapter also change the
        // caller's list.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * 添加数据
     */
    public void addAll(List<T> list) {
        // Null or empty input returns early without a notify. When no list is held yet, the passed
        // list itself becomes the backing list.
        if (list == null || list.size() == 0) {
            return;
        }
        if (mList == null) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除数据
     */
    public void remove(int index) {
        // Indices past the end are ignored. For example, with size 3 the check 2 < index skips
        // index 3 and above.
        if (mList == null || mList.size() == 0 || mList.size() - 1 < index) {
            return;
        }
        mList.remove(index);
        notifyDataSetChanged();

    }

    /**
     * 清空数据
     */
    public void clear() {
        if (mList != null) {
            // The list is emptied in place, and it is the same object that was handed to setData
            // or addAll.
            mList.clear();
            notifyDataSetChanged();
        }
    }


    public interface ViewHolder<T> {
        void setModel(T model, int position);

        View getView();
    }

    /**
     * The holder inflates its layout once in the constructor and then looks up child views inside
     * that content view.
     */
    public static abstract class BaseViewHolder<T> implements ViewHolder<T> {

        public abstract int getLayoutId();

        protected View contentView;

        public BaseViewHolder(LayoutInflater inflater) {
            // getLayoutId runs during construction, before the subclass's own fields are set. It
            // must therefore return a value that does not depend on them. Inflating with a null
            // root drops the layout params of the layout's root element.
            this.contentView = inflater.inflate(getLayoutId(), null);
        }

        protected View findViewById(int id) {
            if (contentView == null) {
                return null;
            }
            return contentView.findViewById(id);
        }

        @Override
        public View getView() {
            return contentView;
        }
    }
}
