/*
 * Holds a single counter, left_like_count, for a like action.
 */
package com.wellara.assassin.match_pair.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LikeMeActionEntity  implements ProguardKeep{

    public int left_like_count;
}
