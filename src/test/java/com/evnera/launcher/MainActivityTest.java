/*
 * Drives MainActivity end to end under Robolectric against a local MockWebServer. Before each
 * test, SettingsHelper is pointed at that server with device ID device-1. Each test queues replies
 * in order, starts the activity, and runs the main looper until the status line shows the expected
 * outcome. It then checks the recorded requests and what ended up in preferences or in the Knox
 * managers.
 */
package com.evnera.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnera.launcher.helper.SettingsHelper;
import com.evnera.launcher.json.KnoxConfig;
import com.evnera.launcher.json.KnoxRule;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A success reply with a licence key and two blacklist rules. The activation test expects the
     * call pattern to reach the phone policy and the domain to reach the firewall's first domain
     * filter rule.
     */
    private static final String CONFIG = "{\"status\":\"OK\",\"data\":{\"license\":\"KEY-1\",\"rules\":["
            + "{\"tableType\":\"INCOMING_CALL\",\"ruleType\":\"BLACKLIST\",\"rule\":\"+1555.*\"},"
            + "{\"tableType\":\"URL\",\"ruleType\":\"BLACKLIST\",\"rule\":\"example.com\"}]}}";

    /**
     * Serves queued replies in order and records each request for takeRequest.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;
    private SettingsHelper settingsHelper;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        settingsHelper = SettingsHelper.getInstance(context);
        // Overrides the server_url default, so fetches and remote log lines reach the mock server.
        settingsHelper.setServerUrl("http://" + server.getHostName() + ":" + server.getPort());
        settingsHelper.setDeviceId("device-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void knownDeviceStoresTheConfigAndTheLicenceIsRefused() throws Exception {
        // No activation flag is written here, so the test expects the refused-licence error, yet
        // expects the fetched config to be stored anyway.
        server.enqueue(new MockResponse().setBody(CONFIG));
        TextView status = start();

        waitFor(() -> status.getText().toString().equals(context.getString(R.string.knox_license_error, KnoxEnterpriseLicenseManager.ERROR_LICENSE_REFUSED)));
        assertEquals("/knox/device-1", server.takeRequest().getPath());
        assertEquals("KEY-1", settingsHelper.getKnoxConfig().getLicense());
    }

    @Test
    public void activeLicenceAppliesTheRules() throws Exception {
        activateLicense();
        server.enqueue(new MockResponse().setBody(CONFIG));
        TextView status = start();

        waitFor(() -> status.getText().toString().equals(context.getString(R.string.knox_complete)));
        EnterpriseDeviceManager device = EnterpriseDeviceManager.getInstance(context);
        assertEquals(Arrays.asList("+1555.*"), device.getPhoneRestrictionPolicy().incomingCallRestrictions);
        assertEquals(Arrays.asList("example.com"), device.getFirewall().domainFilterRules.get(0).denyDomains);
    }

    @Test
    public void unknownDeviceAsksForItsId() throws Exception {
        // The 404 answers the first fetch and opens the ID dialog; the second reply answers the
        // retry made with device-2.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(CONFIG));
        TextView status = start();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("device-2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Any text other than the initial checking string means the retry has reported.
        waitFor(() -> !status.getText().toString().equals(context.getString(R.string.knox_checking)));
        assertEquals("/knox/device-1", server.takeRequest().getPath());
        assertEquals("/knox/device-2", server.takeRequest().getPath());
        assertEquals("KEY-1", settingsHelper.getKnoxConfig().getLicense());
    }

    @Test
    public void serverErrorIsLoggedAndTheStoredConfigApplied() throws Exception {
        activateLicense();
        // A config stored beforehand, with one outgoing-SMS blacklist rule, is what the test
        // expects to be applied when the server answers ERROR.
        KnoxRule rule = new KnoxRule();
        rule.setTableType(KnoxRule.TableType.outgoingSMS);
        rule.setRuleType(KnoxRule.RuleType.blacklist);
        rule.setRule("900");
        KnoxConfig stored = new KnoxConfig();
        stored.setRules(new ArrayList<>(Arrays.asList(rule)));
        settingsHelper.setKnoxConfig(stored);
        server.enqueue(new MockResponse().setBody("{\"status\":\"ERROR\",\"message\":\"database down\"}"));
        // An empty 200 reply for the remote log POST that the failed fetch sends.
        server.enqueue(new MockResponse());
        TextView status = start();

        waitFor(() -> status.getText().toString().equals(context.getString(R.string.knox_complete)));
        assertEquals(Arrays.asList("900"), EnterpriseDeviceManager.getInstance(context).getPhoneRestrictionPolicy().outgoingSmsRestrictions);
        // Skips the recorded GET. The log post comes from its own thread, so the test waits up to
        // five seconds for it.
        server.takeRequest();
        RecordedRequest log = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /log/device-1", log.getMethod() + " " + log.getPath());
        assertTrue(log.getBody().readUtf8().contains("Failed to get Knox config: server error"));
    }

    @Test
    public void noConfigMeansKnoxIsNotConfigured() throws Exception {
        // Something is stored first, so the test can show that a data:null reply clears it.
        settingsHelper.setKnoxConfig(new KnoxConfig());
        server.enqueue(new MockResponse().setBody("{\"status\":\"OK\",\"data\":null}"));
        TextView status = start();

        waitFor(() -> status.getText().toString().equals(context.getString(R.string.knox_not_configured)));
        assertNull(settingsHelper.getKnoxConfig());
    }

    private TextView start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The status TextView is the activity's only content view, so it is the content frame's
        // first child.
        return (TextView) activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    private void activateLicense() {
        // Writes straight into the PREFERENCES file that SettingsHelper uses, under a key that
        // SettingsHelper does not define.
        context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putInt("PREFERENCES_KNOX_LICENSE_ACTIVATED", 1).commit();
    }

    /** Runs the main looper until the background fetch has reported, or fails after five seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 10 ms sleep give the five-second limit; idling the main looper each
        // round lets results posted back from background work reach the status line.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
