/*
 * Knox settings from the server: the license key that KnoxConfigUpdater activates, and the list of
 * call, SMS and URL rules.
 */
package com.evnera.launcher.json;

import java.util.List;

public class KnoxConfig {
    List<KnoxRule> rules;
    String license;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public List<KnoxRule> getRules() {
        return rules;
    }

    public void setRules(List<KnoxRule> rules) {
        this.rules = rules;
    }
}
