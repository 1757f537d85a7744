/*
 * Both flags default to 0, which CrashCaptureMode.fromSettings treats as disabled.
 */
package com.google.firebase.crashlytics.internal.settings;

/**
 * Session settings data: the Java and native crash capture flags.
 */
public class SessionSettingsData {
    public int javaCrashFlag;
    public int nativeCrashFlag;
}
