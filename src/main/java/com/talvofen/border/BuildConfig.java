package com.talvofen.border;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.32";
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvofen.border";
  public static final int VERSION_CODE = 60;
}
