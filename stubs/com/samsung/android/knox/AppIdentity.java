package com.samsung.android.knox;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the app that a rule applies to, by
 * package name ("*" for every app) and signature.
 */
public class AppIdentity {
    public final String packageName;
    public final String signature;

    public AppIdentity(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }
}
