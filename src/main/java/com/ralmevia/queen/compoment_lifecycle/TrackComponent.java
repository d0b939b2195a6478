package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.queen.tracker_report.QueenHeartbeat;

/**
 * Starts the heartbeat that reports the user's location and foreground state once a minute.
 */
public class TrackComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application app) {
        // Started once at app creation, whether or not a user is logged in.
        QueenHeartbeat.getInstance().startHeartBeat();
    }
}
