package com.samsung.android.knox.net.firewall;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the firewall's switch, its packet rules
 * and its domain filter rules. Every rule is added.
 */
public class Firewall {
    public enum AddressType {
        IPV4,
        IPV6
    }

    public boolean enabled;
    public final List<FirewallRule> rules = new ArrayList<>();
    public final List<DomainFilterRule> domainFilterRules = new ArrayList<>();

    public void enableFirewall(boolean enable) {
        enabled = enable;
    }

    /**
     * The mask names the rule types to clear; this stand-in keeps one rule type, so any mask
     * clears every rule.
     */
    public void clearRules(int ruleTypes) {
        rules.clear();
    }

    public FirewallResponse[] addRules(FirewallRule[] newRules) {
        FirewallResponse[] responses = new FirewallResponse[newRules.length];
        for (int i = 0; i < newRules.length; i++) {
            responses[i] = new FirewallResponse(rules.add(newRules[i]));
        }
        return responses;
    }

    public FirewallResponse[] addDomainFilterRules(List<DomainFilterRule> newRules) {
        FirewallResponse[] responses = new FirewallResponse[newRules.size()];
        for (int i = 0; i < responses.length; i++) {
            responses[i] = new FirewallResponse(domainFilterRules.add(newRules.get(i)));
        }
        return responses;
    }

    public void removeDomainFilterRules(List<DomainFilterRule> oldRules) {
        if (oldRules == DomainFilterRule.CLEAR_ALL) {
            domainFilterRules.clear();
        } else {
            domainFilterRules.removeAll(oldRules);
        }
    }
}
