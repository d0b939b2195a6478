/*
 * Model that adds a single url string to BaseModel.
 */
package com.wellara.photopicker.model;

import com.ralmevia.common.base.BaseModel;

public class UploadPortraitModel extends BaseModel {

    public String url;
}
