/*
 * One page of liker entries, with counters and an integer flag that marks whether this is the last
 * page.
 */
package com.wellara.assassin.match_pair.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class LikeMeInfoEntity implements ProguardKeep{

    public int left_like_count;     // 剩余点赞总次数
    public int beliked_num;
    public int is_last_page;
    public List<LikeMeDetailEntity> items;
}
