package com.ralmevia.queen_flutter;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final boolean IS_DEBUG = false;
  public static final String APPLICATION_ID = "com.ralmevia.queen_flutter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  @Deprecated
  public static final String PACKAGE_NAME = "com.ralmevia.queen_flutter";
  public BuildConfig() {
  }
}
