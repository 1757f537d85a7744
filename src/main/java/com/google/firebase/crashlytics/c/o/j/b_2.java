package com.google.firebase.crashlytics.c.o.j;

/**
 * Session settings data: the Java (h) and native (i) crash capture flags.
 */
public class b_2 {
    public int h;
    public int i;
}
