package com.samsung.android.knox.net.firewall;

import com.samsung.android.knox.AppIdentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the domains that an app may not reach,
 * and the exceptions to them. CLEAR_ALL, passed to Firewall.removeDomainFilterRules, removes all.
 */
public class DomainFilterRule {
    public static final List<DomainFilterRule> CLEAR_ALL = new ArrayList<>();

    public final AppIdentity application;
    public final List<String> denyDomains;
    public final List<String> allowDomains;

    public DomainFilterRule(AppIdentity application, List<String> denyDomains, List<String> allowDomains) {
        this.application = application;
        this.denyDomains = denyDomains;
        this.allowDomains = allowDomains;
    }
}
