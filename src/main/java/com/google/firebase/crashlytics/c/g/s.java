package com.google.firebase.crashlytics.c.g;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.c.o.j.b_2;

/**
 * Which kinds of crashes are captured.
 */
public enum s {
  // Listen to no crashes.
  NONE,
  JAVA_ONLY,
  ALL;

  static final int q = 1;
  static final int r = 2;

  /**
   * Choose a capture mode based on settings
   *
   * @param data session data
   * @return capture mode to use for the APK
   */
  @NonNull
  static s f(@NonNull b_2 data) {
    // A flag counts as enabled only when it equals r; q or any other value counts as disabled.
    return g(data.h == r, data.i == r);
  }

  /**
   * Choose a capture mode based on enable flags.
   *
   * @param javaCrashesEnabled true if Java crashes are enabled
   * @param nativeCrashesEnabled true if native crashes are enabled
   * @return capture mode
   */
  @NonNull
  static s g(boolean javaCrashesEnabled, boolean nativeCrashesEnabled) {
    // Native capture depends on Java capture, so (false, true) still gives NONE.
    if (!javaCrashesEnabled) {
      return NONE;
    } else if (!nativeCrashesEnabled) {
      return JAVA_ONLY;
    } else {
      return ALL;
    }
  }
}
