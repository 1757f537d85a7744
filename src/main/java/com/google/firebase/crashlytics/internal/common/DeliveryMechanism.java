/*
 * Numbers the ways an app was installed; determineFrom picks one from the installer package name,
 * and the numeric id, not the name, is what getId and toString expose.
 */
package com.google.firebase.crashlytics.internal.common;

public enum DeliveryMechanism {
  DEVELOPER(1), USER_SIDELOAD(2), TEST_DISTRIBUTION(3), APP_STORE(4);

  private final int id;

  DeliveryMechanism(int id) {
    this.id = id;
  }

  /**
   * Any non-null name gives APP_STORE; USER_SIDELOAD and TEST_DISTRIBUTION are never returned
   * here.
   */
  public static DeliveryMechanism determineFrom(String installerPackageName) {
    // Any known installer counts as an app store install.
    return installerPackageName != null ? APP_STORE : DEVELOPER;
  }

  public int getId() {
    return id;
  }

  @Override
  public String toString() {
    // For example APP_STORE prints as "4".
    return Integer.toString(id);
  }
}
