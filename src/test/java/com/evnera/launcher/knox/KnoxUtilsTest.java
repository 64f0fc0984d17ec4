/*
 * Calls each KnoxUtils entry point directly and reads the resulting state back from the managers
 * obtained through EnterpriseDeviceManager and CustomDeviceManager. Apps are installed into
 * Robolectric's package manager with or without a launcher activity, giving the app restriction
 * and kiosk code something to enumerate. Several tests call a method twice to show that the second
 * call replaces the first call's effects instead of adding to them. One test applies every kind of
 * restriction and expects clearAppRestrictions to undo all of it.
 */
package com.evnera.launcher.knox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evnera.launcher.helper.SettingsHelper;
import com.evnera.launcher.json.Application;
import com.evnera.launcher.json.KnoxRule;
import com.evnera.launcher.json.ServerConfig;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SettingsManager;
import com.samsung.android.knox.kiosk.KioskSetting;
import com.samsung.android.knox.net.firewall.DomainFilterRule;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KnoxUtilsTest {

    private Context context;
    private EnterpriseDeviceManager device;
    private SettingsManager settingsManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        device = EnterpriseDeviceManager.getInstance(context);
        // The custom manager outlives a run, as on a device: start each test from a clean one.
        settingsManager = CustomDeviceManager.getInstance().getSettingsManager();
        // 0 and true are the values that clearAppRestrictions and setMobileDataState(true) are
        // expected to give back.
        settingsManager.hiddenSettings = 0;
        settingsManager.mobileData = true;
    }

    @Test
    public void userRestrictionsDisallowTheListedAndAllowTheRest() {
        // Fetched once and read after both calls, so the test expects KnoxUtils to change this
        // same policy object.
        RestrictionPolicy policy = device.getRestrictionPolicy();
        // Comma-separated names: each listed one is turned off, while bluetooth, which isn't
        // listed, stays allowed.
        KnoxUtils.setUserRestrictions(context, "no_wifi,no_airplane_mode");
        assertFalse(policy.wifi);
        assertFalse(policy.airplaneMode);
        assertTrue(policy.bluetooth);

        // An empty list allows everything again.
        KnoxUtils.setUserRestrictions(context, "");
        assertTrue(policy.wifi);
        assertTrue(policy.airplaneMode);
    }

    @Test
    public void appRestrictionsBlockLaunchableAppsAndHideUnsafeSettings() {
        // The service has no launcher entry, so it never shows up among the blocked apps.
        installApp("com.example.game", true);
        installApp("com.example.mail", true);
        installApp("com.example.service", false);
        installApp("com.android.settings", true);
        ApplicationPolicy policy = device.getApplicationPolicy();

        // Mail is the allowed app and null whitelists no Settings component. Game, launchable and
        // not allowed, lands in the prevent-start blacklist, while Settings is expected to be
        // restricted through disabled components instead.
        KnoxUtils.setAppRestrictions(context, apps("com.example.mail"), null);
        assertEquals(new HashSet<>(Arrays.asList("com.example.game")), policy.preventStartBlackList);
        assertTrue(policy.disabledComponents.contains(new ComponentName("com.android.settings", "com.android.settings.SubSettings")));
        // Pins the exact hidden-settings value the code sets, and developer mode turned off.
        assertEquals(832, settingsManager.hiddenSettings);
        assertFalse(device.getRestrictionPolicy().developerMode);

        // An app dropped from the blocked ones is unblocked on the next run; a whitelisted
        // Settings component is usable again.
        KnoxUtils.setAppRestrictions(context, apps("com.example.mail", "com.example.game"),
                "com.android.settings/com.android.settings.SubSettings");
        // Game is now allowed, so the second call empties the blacklist instead of keeping the
        // first call's entry.
        assertTrue(policy.preventStartBlackList.isEmpty());
        assertEquals(new HashSet<>(Arrays.asList(new ComponentName("com.android.settings",
                "com.android.settings.homepage.SettingsHomepageActivity"))), policy.disabledComponents);
    }

    @Test
    public void rulesGoToThePhonePolicyAndTheFirewall() {
        List<KnoxRule> rules = new ArrayList<>(Arrays.asList(
                rule(KnoxRule.TableType.URL, KnoxRule.RuleType.whitelist, "good.example.com"),
                rule(KnoxRule.TableType.incomingCall, KnoxRule.RuleType.blacklist, "+1555.*"),
                rule(KnoxRule.TableType.outgoingSMS, KnoxRule.RuleType.whitelist, "112"),
                rule(KnoxRule.TableType.URL, KnoxRule.RuleType.blacklist, "example.com"),
                // A rule with no table type is skipped.
                rule(null, KnoxRule.RuleType.blacklist, "ignored")));
        // The third argument is the server URL, which the test expects as the only allowed domain
        // of a second filter rule for this app's own package.
        KnoxUtils.setRules(context, rules, "http://mdm.example.com");
        // Run twice: the second run replaces the first one's rules.
        KnoxUtils.setRules(context, rules, "http://mdm.example.com");

        PhoneRestrictionPolicy phone = device.getPhoneRestrictionPolicy();
        // Blacklist rules become restrictions and whitelist rules become exception patterns: the
        // SMS whitelist entry lands in outgoingSmsExceptionPatterns while outgoingSmsRestrictions
        // stays empty.
        assertEquals(Arrays.asList("+1555.*"), phone.incomingCallRestrictions);
        assertEquals(Arrays.asList("112"), phone.outgoingSmsExceptionPatterns);
        assertTrue(phone.outgoingSmsRestrictions.isEmpty());

        Firewall firewall = device.getFirewall();
        assertTrue(firewall.enabled);
        // DNS is denied to both browsers, over IPv4 and IPv6.
        assertEquals(4, firewall.rules.size());
        // The test pins index 3 as the IPv6 rule on port 53 for the second browser package, so the
        // order of these rules matters to it.
        assertEquals(Firewall.AddressType.IPV6, firewall.rules.get(3).addressType);
        assertEquals("com.opera.mini.native", firewall.rules.get(3).application.packageName);
        assertEquals("53", firewall.rules.get(3).portNumber);
        // After two runs there are still only two filter rules: index 0 for every app ("*") with
        // all URL blacklist and whitelist domains, and index 1 for this app.
        assertEquals(2, firewall.domainFilterRules.size());
        DomainFilterRule everyApp = firewall.domainFilterRules.get(0);
        assertEquals("*", everyApp.application.packageName);
        assertEquals(Arrays.asList("example.com"), everyApp.denyDomains);
        assertEquals(Arrays.asList("good.example.com"), everyApp.allowDomains);
        DomainFilterRule ownApp = firewall.domainFilterRules.get(1);
        assertEquals(context.getPackageName(), ownApp.application.packageName);
        assertEquals(Arrays.asList("http://mdm.example.com"), ownApp.allowDomains);
    }

    @Test
    public void allowedUrlsWithNoneBlockedTurnTheFirewallOff() {
        KnoxUtils.setRules(context, new ArrayList<>(Arrays.asList(
                rule(KnoxRule.TableType.URL, KnoxRule.RuleType.blacklist, "example.com"))), "http://mdm.example.com");
        assertTrue(device.getFirewall().domainFilterRules.get(0).allowDomains.isEmpty());

        // With only an allowed URL and nothing blocked, the test expects the firewall to be turned
        // off and every rule, including the previous call's, to be removed.
        KnoxUtils.setRules(context, new ArrayList<>(Arrays.asList(
                rule(KnoxRule.TableType.URL, KnoxRule.RuleType.whitelist, "good.example.com"))), "http://mdm.example.com");
        Firewall firewall = device.getFirewall();
        assertFalse(firewall.enabled);
        assertTrue(firewall.rules.isEmpty());
        assertTrue(firewall.domainFilterRules.isEmpty());
    }

    @Test
    public void deviceSwitches() {
        // Each switch is set one way and then back. allowFactoryReset is expected to lift both the
        // factory reset and firmware recovery limits that setUserRestrictions set.
        KnoxUtils.setMobileDataState(context, false);
        assertFalse(settingsManager.mobileData);
        // True locks the state, so changing GPS is no longer allowed.
        KnoxUtils.lockGPSState(context, true);
        assertFalse(device.getLocationPolicy().gpsStateChangeAllowed);
        KnoxUtils.setUserRestrictions(context, "no_factory_reset,no_firmware_recovery");

        KnoxUtils.allowFactoryReset(context);
        assertTrue(device.getRestrictionPolicy().factoryReset);
        assertTrue(device.getRestrictionPolicy().firmwareRecovery);
        KnoxUtils.setMobileDataState(context, true);
        assertTrue(settingsManager.mobileData);
        KnoxUtils.lockGPSState(context, false);
        assertTrue(device.getLocationPolicy().gpsStateChangeAllowed);
    }

    @Test
    public void clearAppRestrictionsUndoesEveryRestriction() {
        installApp("com.example.game", true);
        installApp("com.android.settings", true);
        // An empty allowed list blocks game. The following lines add a call rule, a URL rule, a
        // GPS lock and a user restriction.
        KnoxUtils.setAppRestrictions(context, apps(), null);
        KnoxUtils.setRules(context, new ArrayList<>(Arrays.asList(
                rule(KnoxRule.TableType.outgoingCall, KnoxRule.RuleType.blacklist, "900.*"),
                rule(KnoxRule.TableType.URL, KnoxRule.RuleType.blacklist, "example.com"))), "http://mdm.example.com");
        KnoxUtils.lockGPSState(context, true);
        KnoxUtils.setUserRestrictions(context, "no_wifi");
        // Set directly on the policy, yet clearAppRestrictions is still expected to turn cellular
        // data back on.
        device.getRestrictionPolicy().setCellularData(false);

        KnoxUtils.clearAppRestrictions(context);

        assertTrue(device.getApplicationPolicy().preventStartBlackList.isEmpty());
        assertTrue(device.getApplicationPolicy().disabledComponents.isEmpty());
        assertEquals(0, settingsManager.hiddenSettings);
        assertTrue(device.getPhoneRestrictionPolicy().outgoingCallRestrictions.isEmpty());
        assertFalse(device.getFirewall().enabled);
        assertTrue(device.getFirewall().domainFilterRules.isEmpty());
        assertTrue(device.getLocationPolicy().gpsStateChangeAllowed);
        RestrictionPolicy policy = device.getRestrictionPolicy();
        assertTrue(policy.cellularData);
        assertTrue(policy.wifi);
        // Developer mode, which setAppRestrictions turns off, is expected to be back on after
        // clearing.
        assertTrue(policy.developerMode);
    }

    @Test
    public void kioskModeTakesTheServerOptionsAndStartsTheApp() {
        installApp("com.example.kiosk", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerConfig config = new ServerConfig();
        config.setKioskHome(true);
        config.setKioskRecents(false);
        config.setKioskNotifications(true);
        // startCosuKioskMode reads this stored config: home true, recents false, notifications
        // true, and system info left null.
        SettingsHelper.getInstance(activity).setConfig(config);

        assertTrue(KnoxUtils.startCosuKioskMode("com.example.kiosk", activity));
        assertTrue(KnoxUtils.isKioskModeRunning(activity));
        KioskSetting setting = device.getKioskMode().setting;
        // As expected: homeKey follows kioskHome, taskManager follows kioskRecents,
        // statusBarExpansion follows kioskNotifications, and the null kioskSystemInfo leaves
        // statusBar off; recents are wiped in both kiosk tests.
        assertTrue(setting.wipeRecentTasks);
        assertTrue(setting.homeKey);
        assertFalse(setting.taskManager);
        assertTrue(setting.statusBarExpansion);
        assertFalse(setting.statusBar);
        // The kiosk app is launched from the given activity with FLAG_ACTIVITY_REORDER_TO_FRONT,
        // which brings a running instance of it forward instead of stacking a new one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.kiosk", started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // Expected to end kiosk mode as isKioskModeRunning reports it.
        KnoxUtils.unlockKiosk(activity);
        assertFalse(KnoxUtils.isKioskModeRunning(activity));
    }

    @Test
    public void kioskModeWithNoAppToStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank package is refused before kiosk mode is touched.
        assertFalse(KnoxUtils.startCosuKioskMode(" ", activity));
        // No recorded setting shows that kiosk mode was never entered.
        assertNull(device.getKioskMode().setting);

        // With no server config, only the recent tasks are wiped.
        assertTrue(KnoxUtils.startCosuKioskMode(activity.getPackageName(), activity));
        assertTrue(KnoxUtils.isKioskModeRunning(activity));
        assertFalse(device.getKioskMode().setting.homeKey);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An app with no launch intent turns kiosk mode off again.
        installApp("com.example.service", false);
        assertFalse(KnoxUtils.startCosuKioskMode("com.example.service", activity));
        assertFalse(KnoxUtils.isKioskModeRunning(activity));
    }

    /**
     * A .Main activity with a MAIN/LAUNCHER filter is what gives the package a launch intent.
     */
    private void installApp(String packageName, boolean launchable) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packageManager.installPackage(info);
        if (launchable) {
            ComponentName component = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * Called with no names, it returns an empty list, which means no allowed apps.
     */
    private static List<Application> apps(String... packageNames) {
        List<Application> apps = new ArrayList<>();
        for (String packageName : packageNames) {
            Application app = new Application();
            app.setPkg(packageName);
            apps.add(app);
        }
        return apps;
    }

    /**
     * Any argument may be null, as the skipped rule with no table type shows.
     */
    private static KnoxRule rule(KnoxRule.TableType tableType, KnoxRule.RuleType ruleType, String value) {
        KnoxRule rule = new KnoxRule();
        rule.setTableType(tableType);
        rule.setRuleType(ruleType);
        rule.setRule(value);
        return rule;
    }
}
