/*
 * Response that holds the report reasons directly as an ArrayList of strings, with no nested data
 * object.
 */
package com.wellara.assassin.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class ReportEntity extends BaseEntity implements ProguardKeep {

    /**
     * 举报原因列表
     */
    public ArrayList<String> reasons;
}
