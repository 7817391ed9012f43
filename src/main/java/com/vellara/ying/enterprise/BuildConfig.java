package com.vellara.ying.enterprise;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
