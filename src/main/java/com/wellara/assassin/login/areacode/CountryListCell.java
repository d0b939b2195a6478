/*
 * Renders one row of a country dial-code list: the name, the dial code, and a section header
 * (letter text plus a divider line) that appears only where this row's group title differs from
 * the previous row's. The header decision reads the previous item through the adapter given to
 * setAdapter, so that adapter must be set before onGetData runs for any position above zero.
 * Common entries all share one resource string as their title, so they form a single group.
 */
package com.wellara.assassin.login.areacode;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.common.ui.listview.adapter.CommonAdapter;
import com.ralmevia.common.ui.listview.cell.NotifyPropertyChangedCell;
import com.wellara.assassin.R;
import com.ralmevia.queen.login.areacode.CountryInfo;

public class CountryListCell extends LinearLayout implements NotifyPropertyChangedCell {
    private TextView firstAlphaView;
    private TextView nameView;
    private TextView codeView;

    private CommonAdapter<CountryInfo> adapter;

    public CountryListCell(Context context) {
        super(context);

        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the row layout becomes a child of this LinearLayout
        // and the lookups below search inside it.
        View itemView = inflater.inflate(getLayoutId(), this, true);

        firstAlphaView = (TextView) itemView.findViewById(R.id.tai_first_alpha);
        nameView = (TextView) itemView.findViewById(R.id.tai_name);
        codeView = (TextView) itemView.findViewById(R.id.tai_code);
    }

    @Override
    public void onGetData(Object data, int position) {
        if (data == null) {
            return;
        }

        CountryInfo address = (CountryInfo) data;

        final String addressName = address.name;
        // An empty name or dial code skips setText, so the view keeps whatever text it already
        // held.
        if (!TextUtils.isEmpty(addressName)) {
            nameView.setText(addressName);
        }

        final String dialCode = address.dial_code;
        if (!TextUtils.isEmpty(dialCode)) {
            codeView.setText(dialCode);
        }

        String currentTitle = address.isCommon ? getContext().getString(R.string.enter_phone_common) : address.title;

        CountryInfo last = null;
        int lastPos = position - 1;
        // Position 0 has no predecessor, so last stays null and lastTitle becomes the empty
        // string. With titles A, A, B the header shows at 0, hides at 1 and shows again at 2.
        if (lastPos >= 0) {
            last = adapter.getItem(lastPos);
        }

        // The section header is shown only on the first item of each title group
        String lastTitle = last != null ? (last.isCommon ? getContext().getString(R.string.enter_phone_common) : last.title) : "";
        if (lastTitle.equals(currentTitle)) {
            setFirstAlphaVisible(false);
        } else {
            setFirstAlphaVisible(true);
            firstAlphaView.setText(currentTitle);
        }
    }

    private void setFirstAlphaVisible(boolean visible) {
        firstAlphaView.setVisibility(visible ? VISIBLE : GONE);
        // The divider line is toggled together with the header text, so both appear or vanish as
        // one.
        findViewById(R.id.line_alphabet).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(CommonAdapter adapter) {
        this.adapter = adapter;
    }

    protected int getLayoutId() {
        return R.layout.alphalistview_item;
    }
}
