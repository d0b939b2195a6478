/*
 * Carries a list of feeds plus a separate my_feed entry, which the constructor leaves null.
 */
package com.wellara.assassin.discovery.model;

import com.ralmevia.common.base.BaseModel;

import java.util.List;

public class FeedListInfo extends BaseModel {
    public List<FeedInfo> infos;
    public FeedInfo my_feed;

    public FeedListInfo(List<FeedInfo> infos) {
        this.infos = infos;
    }
}
