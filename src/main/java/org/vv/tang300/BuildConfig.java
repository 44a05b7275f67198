package org.vv.tang300;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
