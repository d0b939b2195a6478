package com.ralmevia.queen.user.netcheck;

import android.support.annotation.NonNull;

/**
 * The network check screen and the diagnoser that runs the checks and reports to it.
 */
public interface DiagnoseContract {

    /**
     * attachView must be called before start, or the messages have no view to go to.
     */
    interface DiagnosePresenter {
        /**
         * config is the JSON form of NetworkDiagnoseConfig.
         */
        void start(@NonNull String config);

        void attachView(@NonNull DiagnoseView view);

        /**
         * After this the view gets no more messages.
         */
        void destroy();
    }

    interface DiagnoseView {
        void showMessage(String message);

        void messageShowError(String message);

        void messageShowComplete(String summary);
    }
}
