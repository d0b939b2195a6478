/*
 * A list of matched-user details with a total, the match allowance and an integer match flag.
 */
package com.wellara.assassin.match_pair.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * description：匹配的列表 平且还会有匹配的权里
 */
public class MatchPairListResult extends BaseEntity implements ProguardKeep {

    public MatchRightEntity match_right;
    public List<PairDetailEntity> matchers;
    public int total;
    /**
     * Defaults to 1, so hasMatch() is true until another value is assigned; 0 or 2 would make it
     * false.
     */
    public int has_match = 1;

    public boolean hasMatch(){
        return has_match==1;
    }

}
