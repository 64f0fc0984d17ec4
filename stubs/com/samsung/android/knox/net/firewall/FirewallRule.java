package com.samsung.android.knox.net.firewall;

import com.samsung.android.knox.AppIdentity;

/**
 * Stand-in for the Knox SDK (sold outside every registry): a packet rule for an address, a port
 * and an app.
 */
public class FirewallRule {
    public enum RuleType {
        DENY
    }

    public final RuleType ruleType;
    public final Firewall.AddressType addressType;
    public String ipAddress;
    public String portNumber;
    public AppIdentity application;

    public FirewallRule(RuleType ruleType, Firewall.AddressType addressType) {
        this.ruleType = ruleType;
        this.addressType = addressType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public void setApplication(AppIdentity application) {
        this.application = application;
    }
}
