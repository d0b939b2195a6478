/*
 * Wraps a MatchLikeEntity given at construction so it can be passed along as a single object.
 */
package com.wellara.assassin.pick_card.event;

import com.wellara.assassin.entity.MatchLikeEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PickCardPushEvent implements ProguardKeep {

    public MatchLikeEntity mMatchLike;

    public PickCardPushEvent(MatchLikeEntity matchLikeEntity) {
        this.mMatchLike = matchLikeEntity;
    }
}
