/*
 * Turns the two integer crash flags of session settings into one capture mode: fromSettings
 * reduces each flag to a boolean and fromFlags picks the mode. For example javaCrashFlag 2 and
 * nativeCrashFlag 1 give (true, false) and so JAVA_ONLY.
 */
package com.google.firebase.crashlytics.internal.common;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.internal.settings.SessionSettingsData;

/**
 * Which kinds of crashes are captured.
 */
public enum CrashCaptureMode {
  // Listen to no crashes.
  NONE,
  /**
   * Returned when only the Java flag is enabled.
   */
  JAVA_ONLY,
  /**
   * Returned only when both flags are enabled.
   */
  ALL;

  static final int FLAG_DISABLED = 1;
  /**
   * The single value fromSettings treats as on; an unset int field is 0 and so off.
   */
  static final int FLAG_ENABLED = 2;

  /**
   * Choose a capture mode based on settings
   *
   * @param data session data
   * @return capture mode to use for the APK
   */
  @NonNull
  static CrashCaptureMode fromSettings(@NonNull SessionSettingsData data) {
    // A flag counts as enabled only when it equals FLAG_ENABLED; FLAG_DISABLED or any other value
    // counts as disabled.
    return fromFlags(data.javaCrashFlag == FLAG_ENABLED, data.nativeCrashFlag == FLAG_ENABLED);
  }

  /**
   * Choose a capture mode based on enable flags.
   *
   * @param javaCrashesEnabled true if Java crashes are enabled
   * @param nativeCrashesEnabled true if native crashes are enabled
   * @return capture mode
   */
  @NonNull
  static CrashCaptureMode fromFlags(boolean javaCrashesEnabled, boolean nativeCrashesEnabled) {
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
