package com.samsung.android.knox.net.firewall;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the outcome of adding one rule.
 */
public class FirewallResponse {
    private final boolean result;

    public FirewallResponse(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
