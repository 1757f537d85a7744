package com.google.firebase.crashlytics.c.g;

public enum t {
  DEVELOPER(1), USER_SIDELOAD(2), TEST_DISTRIBUTION(3), APP_STORE(4);

  private final int n;

  t(int n) {
    this.n = n;
  }

  /**
   * Any non-null name gives APP_STORE; USER_SIDELOAD and TEST_DISTRIBUTION are never returned
   * here.
   */
  public static t f(String installerPackageName) {
    // Any known installer counts as an app store install.
    return installerPackageName != null ? APP_STORE : DEVELOPER;
  }

  public int g() {
    return n;
  }

  @Override
  public String toString() {
    return Integer.toString(n);
  }
}
