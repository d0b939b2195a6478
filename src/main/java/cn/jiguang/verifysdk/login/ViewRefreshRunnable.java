/*
 * Hides the given LoginUIHelper's loading view when run; view changes belong on the UI thread.
 */
package cn.jiguang.verifysdk.login;

public class ViewRefreshRunnable implements Runnable {
    final LoginUIHelper pageView;

    ViewRefreshRunnable(LoginUIHelper pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        pageView.loadingView.hide();
    }
}
