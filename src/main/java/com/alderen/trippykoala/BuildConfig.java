package com.alderen.trippykoala;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
