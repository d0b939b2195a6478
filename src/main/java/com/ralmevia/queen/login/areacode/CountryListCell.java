/*
 * Row view for the grouped country list: shows the name and dial code, plus a header with the
 * group title and a separator line when this row begins a new group. The header decision compares
 * this row's title with the previous item's title read from the adapter, so setAdapter must come
 * before onGetData. Every common copy uses one localized header string instead of its letter
 * title, which gathers the whole block under one heading.
 */
package com.ralmevia.queen.login.areacode;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.common.ui.listview.adapter.CommonAdapter;
import com.ralmevia.common.ui.listview.cell.NotifyPropertyChangedCell;
import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountryListCell extends LinearLayout
        implements NotifyPropertyChangedCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonAdapter<CountryInfo> adapter;
    private TextView firstAlphaView;
    private TextView nameView;
    private TextView codeView;

    public CountryListCell(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4710,
                new Class[0], Void.class).isSupported) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        this.firstAlphaView = ((TextView) view.findViewById(R.id.tai_first_alpha));
        this.nameView = ((TextView) view.findViewById(R.id.tai_name));
        this.codeView = ((TextView) view.findViewById(R.id.tai_code));
    }

    @Override // com.ralmevia.common.ui.listview.cell.NotifyPropertyChangedCell
    public void onGetData(Object data, int targetPosition) {
        if (PatchProxy.proxy(new Object[] {data, new Integer(targetPosition)}, this, changeQuickRedirect,
                false, 4711, new Class[] {Object.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        if (data == null) {
            return;
        }
        CountryInfo item = (CountryInfo) data;
        String name = item.name;
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
        }
        if (!TextUtils.isEmpty(item.dial_code)) {
            this.codeView.setText(item.dial_code);
        }
        // Example: rows common CN, common US, then Andorra in group A. Position 0 shows the common
        // header, position 1 hides it, and position 2 shows "A" because it differs from the common
        // string.
        String title = !item.isCommon ? item.title : getContext().getString(R.string.enter_phone_common);
        CountryInfo lastItem = (CountryInfo) (targetPosition - 1 >= 0 ? this.adapter.getItem(targetPosition -
                1)
                : null);
        String lastTitle = "";
        if (lastItem != null) {
            lastTitle = !lastItem.isCommon ? lastItem.title : getContext().getString(R.string.enter_phone_common);
        }
        // Position 0 has no previous item, so lastTitle stays empty and any non-empty title shows
        // a header.
        boolean visible = !lastTitle.equals(title);
        setAlphabetVisible(visible);
        if (visible) {
            this.firstAlphaView.setText(title);
        }
    }

    /**
     * The header text and the separator line are always shown or hidden together.
     */
    private void setAlphabetVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[] {new Boolean(visible)}, this, changeQuickRedirect, false,
                4712, new Class[] {Boolean.class}, Void.class).isSupported) {
            return;
        }
        this.firstAlphaView.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_alphabet).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getLayoutId() {
        return R.layout.alphalistview_item;
    }

    @Override // com.ralmevia.common.ui.listview.cell.NotifyPropertyChangedCell
    public void setAdapter(CommonAdapter bean) {
        this.adapter = bean;
    }
}
