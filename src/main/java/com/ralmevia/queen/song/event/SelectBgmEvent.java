package com.ralmevia.queen.song.event;

import com.ralmevia.queen.song.entity.BgmDataEntity;

/**
 * 选中背景音乐（mBgm 为空表示不使用背景音乐），contentType 是发出选择的页面类型
 */
public class SelectBgmEvent {
    public BgmDataEntity mBgm;
    public int contentType;

    public SelectBgmEvent(BgmDataEntity mBgm, int contentType) {
        this.mBgm = mBgm;
        this.contentType = contentType;
    }
}
