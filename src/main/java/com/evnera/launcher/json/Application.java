/*
 * Holds one package name; the tests pass lists of these as the apps to leave launchable.
 */
package com.evnera.launcher.json;

/**
 * An app of the server config, named by its package.
 */
public class Application {
    private String pkg;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
