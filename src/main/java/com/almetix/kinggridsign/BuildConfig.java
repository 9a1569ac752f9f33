package com.almetix.kinggridsign;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
