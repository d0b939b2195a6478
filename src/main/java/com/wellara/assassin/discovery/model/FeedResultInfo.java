/*
 * Wraps a single FeedInfo as a response model.
 */
package com.wellara.assassin.discovery.model;

import com.ralmevia.common.base.BaseModel;

public class FeedResultInfo extends BaseModel {

    public FeedInfo info;
}
