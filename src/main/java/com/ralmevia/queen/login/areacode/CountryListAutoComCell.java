/*
 * Row view for the dialog's search results, showing a country's name and dial code with a divider
 * under every row except the last. setAdapter must be called before onGetData, because onGetData
 * reads the adapter's item count to find the last row.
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

public class CountryListAutoComCell extends LinearLayout
        implements NotifyPropertyChangedCell<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "CountryListAutoComCell";
    private CommonAdapter<CountryInfo> adapter;
    private TextView nameView;
    private TextView codeView;
    private View divider;

    public CountryListAutoComCell(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4696,
                new Class[0], Void.class).isSupported) {
            return;
        }
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and are looked up through the returned root.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        this.nameView = ((TextView) view.findViewById(R.id.tai_name));
        this.codeView = ((TextView) view.findViewById(R.id.tai_code));
        this.divider = view.findViewById(R.id.line_black);
    }

    @Override // com.ralmevia.common.ui.listview.cell.NotifyPropertyChangedCell
    public void onGetData(Object data, int targetPosition) {
        if (PatchProxy.proxy(new Object[] {data, new Integer(targetPosition)}, this, changeQuickRedirect,
                false, 4697, new Class[] {Object.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        if (data == null) {
            return;
        }
        // Example: with 3 results, positions 0 and 1 show the divider and position 2 hides it.
        if (targetPosition == this.adapter.getCount() - 1) {
            this.divider.setVisibility(View.GONE);
        } else {
            this.divider.setVisibility(View.VISIBLE);
        }
        CountryInfo item = (CountryInfo) data;
        String name = item.name;
        // An empty name or dial code leaves the view's existing text in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
        }
        if (!TextUtils.isEmpty(item.dial_code)) {
            this.codeView.setText(item.dial_code);
        }
    }

    public int getLayoutId() {
        return R.layout.country_autocom_drop_down;
    }

    @Override // com.ralmevia.common.ui.listview.cell.NotifyPropertyChangedCell
    public void setAdapter(CommonAdapter bean) {
        this.adapter = bean;
    }
}
