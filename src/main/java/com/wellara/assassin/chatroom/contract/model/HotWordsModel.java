/*
 * Carries the list of suggested room titles. Each entry is a TitleInfo that exposes its text
 * through a getter only.
 */
package com.wellara.assassin.chatroom.contract.model;

import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * Desc：热门主题
 */

public class HotWordsModel extends BaseModel {

    /**
     * There is no setter, so getTitles returns null when the list was never populated.
     */
    private List<TitleInfo> titles;

    public List<TitleInfo> getTitles() {
        return titles;
    }

    public static class TitleInfo implements ProguardKeep {
        private String title;

        public String getTitle() {
            return title;
        }
    }

}
