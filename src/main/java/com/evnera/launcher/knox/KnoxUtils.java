/*
 * Translates management settings into Knox policy calls through EnterpriseDeviceManager and
 * CustomDeviceManager: user restrictions, a start blacklist for launchable apps, call and SMS
 * patterns, URL domain filtering, hidden settings screens, GPS and mobile data locks, and kiosk
 * mode. Every method is static and shares only the constant tables. Most catch SecurityException
 * or Exception and log it, so a missing permission does not crash the caller. The set methods
 * reset their policy before applying new values, and clearAppRestrictions undoes them.
 * enableUnsafeSettings and setUserRestrictions both set developer mode, factory reset and firmware
 * recovery, so whichever runs last decides those three.
 */
package com.evnera.launcher.knox;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserManager;
import android.util.Log;

import com.evnera.launcher.helper.SettingsHelper;
import com.evnera.launcher.json.Application;
import com.evnera.launcher.json.KnoxRule;
import com.evnera.launcher.json.ServerConfig;
import com.evnera.launcher.util.RemoteLogger;
import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.kiosk.KioskSetting;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.net.firewall.DomainFilterRule;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallResponse;
import com.samsung.android.knox.net.firewall.FirewallRule;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class KnoxUtils {

    /**
     * The settings package is never put on the start blacklist; its risky screens are turned off
     * one by one through enableUnsafeSettings instead.
     */
    private static final String settingsPackageName = "com.android.settings";
    /**
     * Settings components that enableUnsafeSettings disables or enables together, as components of
     * settingsPackageName.
     */
    private static final String[] unsafeActivities = {
            "com.android.settings.homepage.SettingsHomepageActivity",
            "com.android.settings.SubSettings"
    };
    /**
     * Flags that are OR-ed into one mask for setSettingsHiddenState. With these values the mask is
     * 512 | 256 | 64 = 832.
     */
    private static final int[] unsafeSettings = {
            512,
            256,
            64
    };

    /**
     * userRestrictions is a comma-separated list of restriction names to enforce. Each listed name
     * makes its allow call receive false, and every unlisted one receives true. For example,
     * "no_wifi,no_safe_mode" gives allowWiFi(false) and allowSafeMode(false), and all the others
     * true. Names must match exactly; there is no trimming, so " no_wifi" with a leading space
     * matches nothing.
     */
    public static void setUserRestrictions(Context context, String userRestrictions) {
        String[] excludeRestrictions = userRestrictions.split(",");
        Set<String> excludeRestrictionSet = new HashSet<>();
        for (String r : excludeRestrictions) {
            excludeRestrictionSet.add(r);
        }
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        RestrictionPolicy restrictionPolicy = enterpriseDeviceManager.getRestrictionPolicy();
        // All calls share one try block, so an exception stops the remaining calls and leaves
        // their previous state in place.
        try {
            restrictionPolicy.allowAirplaneMode(!excludeRestrictionSet.contains(UserManager.DISALLOW_AIRPLANE_MODE));
            restrictionPolicy.allowAndroidBeam(!excludeRestrictionSet.contains("no_android_beam"));
            restrictionPolicy.allowAudioRecord(!excludeRestrictionSet.contains("no_audio_record"));
            restrictionPolicy.allowBluetooth(!excludeRestrictionSet.contains(UserManager.DISALLOW_BLUETOOTH));
            restrictionPolicy.allowClipboardShare(!excludeRestrictionSet.contains("no_clipboard_share"));
            restrictionPolicy.allowDataSaving(!excludeRestrictionSet.contains("no_data_saving"));
            restrictionPolicy.allowDeveloperMode(!excludeRestrictionSet.contains("no_developer_mode"));
            restrictionPolicy.allowFactoryReset(!excludeRestrictionSet.contains("no_factory_reset"));
            restrictionPolicy.allowFirmwareRecovery(!excludeRestrictionSet.contains("no_firmware_recovery"));
            restrictionPolicy.allowOTAUpgrade(!excludeRestrictionSet.contains("no_ota_upgrade"));
            restrictionPolicy.allowPowerOff(!excludeRestrictionSet.contains("no_power_off"));
            restrictionPolicy.allowPowerSavingMode(!excludeRestrictionSet.contains("no_power_saving_mode"));
            restrictionPolicy.allowSDCardMove(!excludeRestrictionSet.contains("no_sd_card_move"));
            restrictionPolicy.allowSDCardWrite(!excludeRestrictionSet.contains("no_sd_card_write"));
            restrictionPolicy.allowSafeMode(!excludeRestrictionSet.contains("no_safe_mode"));
            restrictionPolicy.allowStatusBarExpansion(!excludeRestrictionSet.contains("no_status_bar_expansion"));
            restrictionPolicy.allowUsbHostStorage(!excludeRestrictionSet.contains("no_usb_host_storage"));
            restrictionPolicy.allowVideoRecord(!excludeRestrictionSet.contains("no_video_record"));
            restrictionPolicy.allowWiFi(!excludeRestrictionSet.contains("no_wifi"));
            restrictionPolicy.allowWifiDirect(!excludeRestrictionSet.contains("no_wifi_direct"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks every launchable installed app from starting, except this app, the excluded apps and
     * the settings package. Settings is not blocked as a whole; only its unsafe activities and
     * settings entries are hidden. Whitelisted components ("package/class", comma-separated) stay
     * enabled.
     */
    public static void setAppRestrictions(Context context, List<Application> excludedApps, String settingsWhiteList) {
        // Entries must have the form "package/class" with exactly one slash. "a/b" becomes
        // ComponentName("a", "b"), while "a" or "a/b/c" is skipped without notice.
        List<ComponentName> settingsWhiteListComponents = new LinkedList<>();
        if (settingsWhiteList != null) {
            String[] settingsWhiteListStrings = settingsWhiteList.split(",");
            for (String s : settingsWhiteListStrings) {
                String[] parts = s.split("/");
                if (parts.length == 2) {
                    settingsWhiteListComponents.add(new ComponentName(parts[0], parts[1]));
                }
            }
        }

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        List<String> denyApps = new LinkedList<>();
        // Returns before any policy call, so the blacklist and settings state stay as they were.
        if (apps == null) {
            RemoteLogger.log(context, 2, "Failed to get the list of installed apps! All apps are unblocked");
            return;
        }

        // Exclude admin apps from the list of blocked apps
        Set<String> excludedAppsStrings = new HashSet<>();
        // Excluded packages are matched case-sensitively, while this app's own package is compared
        // ignoring case below.
        Iterator<Application> excludedAppsIterator = excludedApps.iterator();
        while (excludedAppsIterator.hasNext()) {
            Application app = excludedAppsIterator.next();
            excludedAppsStrings.add(app.getPkg());
        }

        Iterator<ApplicationInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            ApplicationInfo info = iterator.next();
            // We don't want to block our own app
            if (info.packageName.equalsIgnoreCase(context.getPackageName())) {
                continue;
            }
            // We don't want to block excluded apps
            if (excludedAppsStrings.contains(info.packageName)) {
                continue;
            }

            if (info.packageName.equals(settingsPackageName)) {
                // Runs only when the settings package is installed and not excluded. It disables
                // the unsafe activities and settings entries and also forbids developer mode,
                // factory reset and firmware recovery.
                enableUnsafeSettings(context, false);
                continue;
            }

            // Apps with no launch intents can remain untouched
            if (context.getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
                denyApps.add(info.packageName);
            }
        }

        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        ApplicationPolicy applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();
        try {
            // Clearing before adding replaces the whole list, so apps missing from denyApps this
            // time are unblocked again.
            applicationPolicy.clearPreventStartBlackList();
            applicationPolicy.addPackagesToPreventStartBlackList(denyApps);
            // Runs after enableUnsafeSettings(false), so a whitelist entry that names one of the
            // unsafe activities ends up enabled.
            for (ComponentName cn : settingsWhiteListComponents) {
                applicationPolicy.setApplicationComponentState(cn, true);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all call, SMS and URL rules: it removes every existing restriction and exception
     * pattern and all firewall and domain rules, then applies the given list. adminUrl stays
     * reachable for this app whenever URL filtering is on.
     */
    public static void setRules(Context context, List<KnoxRule> rules, String adminUrl) {
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        PhoneRestrictionPolicy phoneRestrictionPolicy = enterpriseDeviceManager.getPhoneRestrictionPolicy();
        // The reset runs first, so a rule left out of the new list is not kept from an earlier
        // call.
        try {
            phoneRestrictionPolicy.removeIncomingCallRestriction();
            phoneRestrictionPolicy.removeIncomingCallExceptionPattern();
            phoneRestrictionPolicy.removeOutgoingCallRestriction();
            phoneRestrictionPolicy.removeOutgoingCallExceptionPattern();
            phoneRestrictionPolicy.removeIncomingSmsRestriction();
            phoneRestrictionPolicy.removeIncomingSmsExceptionPattern();
            phoneRestrictionPolicy.removeOutgoingSmsRestriction();
            phoneRestrictionPolicy.removeOutgoingSmsExceptionPattern();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        Firewall firewall = enterpriseDeviceManager.getFirewall();
        try {
            firewall.removeDomainFilterRules(DomainFilterRule.CLEAR_ALL);
            firewall.clearRules(15);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        List<String> urlsToRestrict = new LinkedList<>();
        List<String> urlsToAllow = new LinkedList<>();

        // Sort rules in such a way that all black lists go first, and white lists go last
        Collections.sort(rules, (rule1, rule2) -> Integer.compare(rule1.getRuleType().ordinal(), rule2.getRuleType().ordinal()));

        // Apply rules
        Iterator<KnoxRule> iterator = rules.iterator();
        // Holds the return value of the last phone policy call; URL rules do not change it, so
        // their log line shows the previous value.
        boolean result = false;
        while (iterator.hasNext()) {
            KnoxRule rule = iterator.next();
            // A rule whose table type did not parse has no target and is skipped; its rule type is
            // still read by the sort above.
            if (rule.getTableType() == null) {
                continue;
            }
            try {
                switch (rule.getTableType()) {
                    case incomingCall:
                        if (rule.getRuleType() == KnoxRule.RuleType.blacklist) {
                            result = phoneRestrictionPolicy.addIncomingCallRestriction(rule.getRule());
                        } else {
                            result = phoneRestrictionPolicy.addIncomingCallExceptionPattern(rule.getRule());
                        }
                        break;
                    case outgoingCall:
                        if (rule.getRuleType() == KnoxRule.RuleType.blacklist) {
                            result = phoneRestrictionPolicy.addOutgoingCallRestriction(rule.getRule());
                        } else {
                            result = phoneRestrictionPolicy.addOutgoingCallExceptionPattern(rule.getRule());
                        }
                        break;
                    case incomingSMS:
                        if (rule.getRuleType() == KnoxRule.RuleType.blacklist) {
                            result = phoneRestrictionPolicy.addIncomingSmsRestriction(rule.getRule());
                        } else {
                            result = phoneRestrictionPolicy.addIncomingSmsExceptionPattern(rule.getRule());
                        }
                        break;
                    case outgoingSMS:
                        if (rule.getRuleType() == KnoxRule.RuleType.blacklist) {
                            result = phoneRestrictionPolicy.addOutgoingSmsRestriction(rule.getRule());
                        } else {
                            result = phoneRestrictionPolicy.addOutgoingSmsExceptionPattern(rule.getRule());
                        }
                        break;

                    // URLs
                    case URL:
                        // URL rules are only collected here; after the loop they form one domain
                        // filter rule for all apps.
                        if (rule.getRuleType() == KnoxRule.RuleType.blacklist) {
                            urlsToRestrict.add(rule.getRule());
                        } else {
                            urlsToAllow.add(rule.getRule());
                        }
                        break;
                }
                Log.d("HeadwindMDM", "Added call/SMS restriction: '" + rule.getRule() + "', result: " + result);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // Filtering turns on only when at least one URL is blacklisted; whitelisted URLs alone
        // leave the firewall disabled.
        if (urlsToRestrict.size() == 0) {
            // No URLs blocked, disable packet filtering
            try {
                firewall.enableFirewall(false);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            // URLs are blocked, setting up rules

            // Our own app is allowed to access the admin URL
            LinkedList<String> adminUrls = new LinkedList<String>();
            adminUrls.add(adminUrl);
            // This app gets an allow-only domain rule for adminUrl, so the "*" restrict rule
            // cannot cut it off from the admin server.
            DomainFilterRule domainAllowRule = new DomainFilterRule(new AppIdentity(context.getPackageName(), null), new LinkedList<>(), adminUrls);

            // "*" applies the deny list and allow list to every app.
            DomainFilterRule domainRestrictRule = new DomainFilterRule(new AppIdentity("*", null), urlsToRestrict, urlsToAllow);

            // Block DNS requests from the listed browsers to ensure they won't be able to resolve any address
            String blockedBrowsers[] = KnoxUtils.browsersToBlock();
            // Two DNS deny rules per browser, one for IPv4 and one for IPv6, so browser i fills
            // slots 2i and 2i+1. With the two listed browsers that is four rules: indices 0 and 1
            // for the first, 2 and 3 for the second.
            FirewallRule[] dnsRules = new FirewallRule[blockedBrowsers.length * 2];
            for (int i = 0; i < blockedBrowsers.length; i++) {
                dnsRules[i * 2] = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV4);
                dnsRules[i * 2].setIpAddress("*");
                dnsRules[i * 2].setPortNumber("53");
                dnsRules[i * 2].setApplication(new AppIdentity(blockedBrowsers[i], null));
                dnsRules[i * 2 + 1] = new FirewallRule(FirewallRule.RuleType.DENY, Firewall.AddressType.IPV6);
                dnsRules[i * 2 + 1].setIpAddress("*");
                dnsRules[i * 2 + 1].setPortNumber("53");
                dnsRules[i * 2 + 1].setApplication(new AppIdentity(blockedBrowsers[i], null));
            }

            List<DomainFilterRule> domainRules = new LinkedList<>();
            domainRules.add(domainRestrictRule);
            domainRules.add(domainAllowRule);
            try {
                // The firewall is enabled before rules are added; each response result is only
                // logged, and a failed rule does not stop the others.
                firewall.enableFirewall(true);
                FirewallResponse[] responses = firewall.addRules(dnsRules);
                for (int j = 0; j < responses.length; j++) {
                    Log.d("HeadwindMDM", "addRules: result=" + responses[j].getResult());
                }

                // Add domain filter rules
                responses = firewall.addDomainFilterRules(domainRules);
                for (int j = 0; j < responses.length; j++) {
                    Log.d("HeadwindMDM", "addDomainFilterRule: result=" + responses[j].getResult());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Packages whose port 53 traffic is denied while URL filtering is on; a new array is built on
     * each call.
     */
    private static String[] browsersToBlock() {
        return new String[] {
                "com.android.chrome",
                "com.opera.mini.native"
        };
    }

    /**
     * enable=false disables unsafeActivities, hides the unsafeSettings mask and forbids developer
     * mode, factory reset and firmware recovery; enable=true reverses each step.
     */
    public static void enableUnsafeSettings(Context context, boolean enable) {
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        ApplicationPolicy applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();
        try {
            for (String s : unsafeActivities) {
                ComponentName cn = new ComponentName(settingsPackageName, s);
                // A failed component change is only logged, and the loop moves on to the next
                // activity.
                if (!applicationPolicy.setApplicationComponentState(cn, enable)) {
                    Log.d("HeadwindMDM", "Failed to set app component state: " + cn);
                }
            }
            int unsafeSettingsMask = 0;
            for (int s : unsafeSettings) {
                unsafeSettingsMask |= s;
            }
            // The hidden state is the inverse of enable: passing false hides the masked settings
            // entries.
            CustomDeviceManager.getInstance().getSettingsManager().setSettingsHiddenState(!enable, unsafeSettingsMask);

            RestrictionPolicy restrictionPolicy = enterpriseDeviceManager.getRestrictionPolicy();
            restrictionPolicy.allowDeveloperMode(enable);
            restrictionPolicy.allowFactoryReset(enable);
            restrictionPolicy.allowFirmwareRecovery(enable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-allows firmware recovery and factory reset; any exception is swallowed without logging.
     */
    public static void allowFactoryReset(Context context) {
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        RestrictionPolicy restrictionPolicy = enterpriseDeviceManager.getRestrictionPolicy();
        try {
            restrictionPolicy.allowFirmwareRecovery(true);
            restrictionPolicy.allowFactoryReset(true);
        } catch (Exception e) {
        }
    }

    public static void setMobileDataState(Context context, boolean enable) {
        try {
            // Switches mobile data through CustomDeviceManager; a SecurityException is logged as a
            // warning and not rethrown.
            CustomDeviceManager.getInstance().getSettingsManager().setMobileDataState(enable);
            Log.i("HeadwindMDM", "Mobile data set to " + enable);
        } catch (SecurityException e) {
            Log.w("HeadwindMDM", "Failed to set cellular data: " + e);
        }
    }

    public static void lockGPSState(Context context, boolean lock) {
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        LocationPolicy locationPolicy = edm.getLocationPolicy();

        // Allow or prohibit the user to change the state of the GPS
        try {
            // lock=true forbids the user to change the GPS state, and lock=false allows it again.
            if (locationPolicy.setGPSStateChangeAllowed(!lock)) {
                Log.i("HeadwindMDM", "User is not allowed to change state of GPS");
            }
        } catch (SecurityException e) {
            Log.w("HeadwindMDM", "SecurityException: " + e);
        }
    }

    /**
     * Removes all restriction and exception patterns for incoming and outgoing calls and SMS, the
     * same reset that setRules runs first.
     */
    private static void clearPhoneRestrictions(Context context) {
        PhoneRestrictionPolicy phoneRestrictionPolicy = EnterpriseDeviceManager.getInstance(context).getPhoneRestrictionPolicy();
        try {
            phoneRestrictionPolicy.removeIncomingCallRestriction();
            phoneRestrictionPolicy.removeIncomingCallExceptionPattern();
            phoneRestrictionPolicy.removeOutgoingCallRestriction();
            phoneRestrictionPolicy.removeOutgoingCallExceptionPattern();
            phoneRestrictionPolicy.removeIncomingSmsRestriction();
            phoneRestrictionPolicy.removeIncomingSmsExceptionPattern();
            phoneRestrictionPolicy.removeOutgoingSmsRestriction();
            phoneRestrictionPolicy.removeOutgoingSmsExceptionPattern();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes what the set methods applied. Each step has its own try or its own handling, so one
     * failure does not skip the others. The final setUserRestrictions call lists no restriction
     * names, so every allow call receives true.
     */
    public static void clearAppRestrictions(Context context) {
        EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        ApplicationPolicy applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();

        try {
            applicationPolicy.clearPreventStartBlackList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            RestrictionPolicy restrictionPolicy = enterpriseDeviceManager.getRestrictionPolicy();
            restrictionPolicy.setCellularData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearPhoneRestrictions(context);
        try {
            Firewall firewall = enterpriseDeviceManager.getFirewall();
            // Drops the domain filters and disables the firewall, which ends URL filtering.
            firewall.removeDomainFilterRules(DomainFilterRule.CLEAR_ALL);
            firewall.enableFirewall(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        enableUnsafeSettings(context, true);
        lockGPSState(context, false);

        setUserRestrictions(context, "");
    }

    /**
     * Returns false when kioskPackage is blank, when Knox refuses kiosk mode, or when the package
     * has no launch intent. In that last case kiosk mode is turned off again. Returns true when
     * kiosk mode is on and the package is this app or has been started.
     */
    public static boolean startCosuKioskMode(String kioskPackage, Activity activity) {
        if (kioskPackage == null || kioskPackage.trim().equals("")) {
            Log.e("HeadwindMDM", "Kiosk package not set, kiosk mode disabled");
            return false;
        }
        ServerConfig serverConfig = null;
        SettingsHelper settingsHelper = SettingsHelper.getInstance(activity);
        // Without a config, only wipeRecentTasks is set, and the other KioskSetting fields keep
        // their defaults.
        if (settingsHelper != null) {
            serverConfig = settingsHelper.getConfig();
        }
        KioskMode kioskModeObject = EnterpriseDeviceManager.getInstance(activity).getKioskMode();
        try {
            // Detailed configuration of Kiosk Mode
            KioskSetting kioskSetting = new KioskSetting();
            kioskSetting.wipeRecentTasks = true;
            // Each server flag is a Boolean that may be null; only an explicit true sets the
            // matching kiosk field.
            if (serverConfig != null && serverConfig.getKioskHome() != null && serverConfig.getKioskHome()) {
                kioskSetting.homeKey = true;
            }
            if (serverConfig != null && serverConfig.getKioskRecents() != null && serverConfig.getKioskRecents()) {
                kioskSetting.taskManager = true;
            }
            if (serverConfig != null && serverConfig.getKioskNotifications() != null && serverConfig.getKioskNotifications()) {
                kioskSetting.statusBarExpansion = true;
            }
            if (serverConfig != null && serverConfig.getKioskSystemInfo() != null && serverConfig.getKioskSystemInfo()) {
                kioskSetting.statusBar = true;
            }
            kioskModeObject.enableKioskMode(kioskSetting);
        } catch (SecurityException e) {
            Log.e("HeadwindMDM", "Failed to enable kiosk mode: " + e);
            return false;
        }

        // Start the main activity
        if (kioskPackage.equals(activity.getPackageName())) {
            // Nothing to do
            return true;
        }

        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(kioskPackage);
        if (intent == null) {
            Log.e("HeadwindMDM", "No launch intent for package " + kioskPackage);
            // Kiosk mode is already on at this point, so it is turned off to avoid locking the
            // device with no app to show.
            unlockKiosk(activity);
            return false;
        }
        // SINGLE_TOP together with REORDER_TO_FRONT brings a running instance to the front instead
        // of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        return true;
    }

    /**
     * A SecurityException is only logged, so callers cannot tell whether kiosk mode actually
     * ended.
     */
    public static void unlockKiosk(Activity activity) {
        KioskMode kioskModeObject = EnterpriseDeviceManager.getInstance(activity).getKioskMode();
        try {
            kioskModeObject.disableKioskMode();
        } catch (SecurityException e) {
            Log.e("HeadwindMDM", "Failed to disable kiosk mode: " + e);
        }
    }

    /**
     * Unlike the other kiosk methods, this one catches nothing, so any exception from the policy
     * call reaches the caller.
     */
    public static boolean isKioskModeRunning(Activity activity) {
        KioskMode kioskModeObject = EnterpriseDeviceManager.getInstance(activity).getKioskMode();
        return kioskModeObject.isKioskModeEnabled();
    }
}
