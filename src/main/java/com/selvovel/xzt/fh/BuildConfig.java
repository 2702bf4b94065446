package com.selvovel.xzt.fh;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
