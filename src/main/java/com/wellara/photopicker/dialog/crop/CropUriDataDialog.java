/*
 * Crop dialog hosting a CropUriDataView. The constructor gives the view this dialog as owner and
 * inflates its controls before installing it, and callers then use setCropType and loadUri.
 */
package com.wellara.photopicker.dialog.crop;

import android.content.Context;
import android.net.Uri;

public class CropUriDataDialog extends CropBaseDialog {
    private CropUriDataView dataView;

    public CropUriDataDialog(Context context) {
        super(context);
        this.dataView = new CropUriDataView(this.getContext());
        this.dataView.setDialog(this);
        this.dataView.initViews();
        this.setContentView(this.dataView);
    }

    public void setCropType(int type) {
        this.dataView.setType(type);
    }

    public void loadUri(Uri uri) {
        this.dataView.setData(uri);
        this.dataView.loadImage();
    }
}
