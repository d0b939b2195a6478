package com.quavatro.inke.base.track;

import com.quavatro.ingkee.base.utils.guava.Supplier;

import rx.functions.Func1;

/**
 * Fills in the fields every event carries: time, session, foreground mode, log id, path, user, and
 * last the check value, which is computed from the others.
 */
public class TrackDataFiller {
    private final Supplier<String> pathSupplier;
    private final Supplier<Integer> uidSupplier;
    private final Supplier<String> logIdSupplier;
    private final Func1<TrackData, String> chkSupplier;

    public TrackDataFiller(Supplier<String> pathSupplier, Supplier<Integer> uidSupplier,
                           Supplier<String> logIdSupplier, Func1<TrackData, String> chkSupplier) {
        this.pathSupplier = pathSupplier;
        this.uidSupplier = uidSupplier;
        this.logIdSupplier = logIdSupplier;
        this.chkSupplier = chkSupplier;
    }

    public TrackData fill(TrackData data) {
        // Epoch milliseconds written as a decimal string.
        data.when = String.valueOf(System.currentTimeMillis());
        data.session = TrackEnv.getSession();
        data.mod = TrackEnv.isMod() ? "1" : "0";
        data.logId = logIdSupplier.get();
        data.path = pathSupplier.get();
        // If the supplier returns null, String.valueOf gives the text "null".
        data.userId = String.valueOf(uidSupplier.get());
        // Must stay last so the check value sees every field filled above. Moving it earlier
        // changes the value.
        data.chk = chkSupplier.call(data);
        return data;
    }
}
