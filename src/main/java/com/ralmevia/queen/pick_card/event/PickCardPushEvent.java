/*
 * Event object that wraps one match-like entity for subscribers; the public field is set once from
 * the constructor argument.
 */
package com.ralmevia.queen.pick_card.event;

import com.ralmevia.queen.entity.MatchLikeEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class PickCardPushEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MatchLikeEntity mMatchLike;

    public PickCardPushEvent(MatchLikeEntity matchLikeEntity) {
        mMatchLike = matchLikeEntity;
    }
}
