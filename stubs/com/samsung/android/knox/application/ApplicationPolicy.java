package com.samsung.android.knox.application;

import android.content.ComponentName;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the packages that may not start, and
 * the app components that are disabled.
 */
public class ApplicationPolicy {
    public final Set<String> preventStartBlackList = new HashSet<>();
    public final Set<ComponentName> disabledComponents = new HashSet<>();

    public void clearPreventStartBlackList() {
        preventStartBlackList.clear();
    }

    public void addPackagesToPreventStartBlackList(List<String> packageNames) {
        preventStartBlackList.addAll(packageNames);
    }

    public boolean setApplicationComponentState(ComponentName componentName, boolean enable) {
        if (enable) {
            disabledComponents.remove(componentName);
        } else {
            disabledComponents.add(componentName);
        }
        return true;
    }
}
