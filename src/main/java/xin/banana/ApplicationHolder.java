/*
 * Holds one process-wide Application set by install and read by getApplication, which throws an
 * AssertionError until install has run.
 */
package xin.banana;

import android.app.Application;

import xin.banana.util.ObjectUtils;

public class ApplicationHolder {

  private static volatile Application application;

  private ApplicationHolder() {
  }

  public static void install(Application app) {
    application = ObjectUtils.requireNonNull(app);
  }

  public static Application getApplication() {
    ObjectUtils.checkTrueMessage(application != null, "Banana not installed, call Banana.install() first!");
    return application;
  }

}
