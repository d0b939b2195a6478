/*
 * Keeps one process-wide list of app components, each paired with an integer priority, filled once
 * in the initializer that runs when QueenComponents is first accessed. The list is public and
 * mutable, and nothing here sorts or starts the components, so callers decide how priorities are
 * applied.
 */
package com.ralmevia.queen

import com.wellara.core.tuple.Pair2 as Tuple2
import com.ralmevia.queen.chat.ChatLifecycle
import com.ralmevia.queen.compoment_lifecycle.CommonComponent
import com.ralmevia.queen.compoment_lifecycle.QueenComponent
import com.ralmevia.queen.compoment_lifecycle.ConnectionComponent
import com.ralmevia.queen.compoment_lifecycle.NetworkComponent
import com.ralmevia.queen.compoment_lifecycle.ServiceInfoComponent
import com.ralmevia.queen.compoment_lifecycle.TrackComponent
import com.ralmevia.queen.compoment_lifecycle.WebComponent
import com.ralmevia.queen.flutter_sup.FlutterComponent
import com.ralmevia.queen.giftmessage.GiftLifecycleComponent
import com.ralmevia.queen.operation_pop.OperationComponent
import com.ralmevia.queen.push.PushComponent
import com.ralmevia.queen.share.ShareInitializer
import com.ralmevia.queen.storage.StorageComponent
import com.ralmevia.queen.util.AppInitializer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object QueenComponents {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    // Each entry pairs an initialization priority with its component
    var components: MutableList<Tuple2<Int, QueenComponent>> = mutableListOf()
        set(value) {
            // If a redirect installed in changeQuickRedirect reports isSupported, it has handled
            // the call and the new list is not stored.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 6171, arrayOf(MutableList::class.java), Void::class.java).isSupported) {
                return
            }
            field = value
        }

    init {
        // The list keeps insertion order: storage gets 1, the app initializer 2, the common
        // component 3, and the other eleven all share 5, so priority alone cannot tell those
        // eleven apart.
        components.add(Tuple2.of(1, StorageComponent()))
        components.add(Tuple2.of(2, AppInitializer()))
        components.add(Tuple2.of(3, CommonComponent()))
        components.add(Tuple2.of(5, NetworkComponent()))
        components.add(Tuple2.of(5, ServiceInfoComponent()))
        components.add(Tuple2.of(5, PushComponent()))
        components.add(Tuple2.of(5, ConnectionComponent()))
        components.add(Tuple2.of(5, TrackComponent()))
        components.add(Tuple2.of(5, ShareInitializer()))
        components.add(Tuple2.of(5, WebComponent()))
        components.add(Tuple2.of(5, ChatLifecycle()))
        components.add(Tuple2.of(5, FlutterComponent()))
        components.add(Tuple2.of(5, GiftLifecycleComponent()))
        components.add(Tuple2.of(5, OperationComponent()))
    }
}
