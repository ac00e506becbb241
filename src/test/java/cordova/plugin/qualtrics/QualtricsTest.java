/*
 * Drives the Qualtrics Cordova plugin under Robolectric through a real PluginManager built from
 * plugin.xml, with a mocked web view that receives every result. The SDK's static PROJECTS map
 * supplies the intercepts, and the SDK's state carries from one exec call to the next within a
 * test, so call order matters.
 */
package cordova.plugin.qualtrics;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Xml;
import androidx.appcompat.app.AppCompatActivity;

import java.io.FileReader;
import java.util.*;

import org.apache.cordova.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QualtricsTest {
    private final CordovaWebView webView = mock(CordovaWebView.class);
    private PluginManager pluginManager;

    @Before
    public void setUp() throws Exception {
        ConfigXmlParser config = new ConfigXmlParser();
        XmlPullParser xml = Xml.newPullParser();
        // The path is relative to the working directory; parsing yields the plugin entries that
        // map the "Qualtrics" service to its class.
        xml.setInput(new FileReader("plugin.xml"));
        config.parse(xml);
        // Gives the plugin manager empty preferences rather than the mock's default null.
        when(webView.getPreferences()).thenReturn(new CordovaPreferences());
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity), config.getPluginEntries());

        // Insertion order is kept so evaluation reports SI_first before SI_return; "visits"=1
        // passes only SI_first and "visits"=2 passes only SI_return.
        Map<String, Map<String, String>> intercepts = new LinkedHashMap<>();
        intercepts.put("SI_first", Collections.singletonMap("visits", "1"));
        intercepts.put("SI_return", Collections.singletonMap("visits", "2"));
        com.qualtrics.digital.Qualtrics.PROJECTS.put("brand/project", intercepts);
    }

    /**
     * verify accumulates every result sent on the mock since setUp, so getValue returns the latest
     * one, which is the answer to this call.
     */
    private PluginResult exec(String action, String args) {
        pluginManager.exec("Qualtrics", action, "callback", args);
        ArgumentCaptor<PluginResult> result = ArgumentCaptor.forClass(PluginResult.class);
        verify(webView, atLeastOnce()).sendPluginResult(result.capture(), eq("callback"));
        return result.getValue();
    }

    private static void assertStatus(PluginResult.Status status, PluginResult result) {
        // PluginResult exposes its status as the enum's ordinal int, not the enum itself.
        assertEquals(status.ordinal(), result.getStatus());
    }

    @Test
    public void initializeProjectAnswersOkOrTheSdkError() {
        assertStatus(PluginResult.Status.OK, exec("initializeProject", "[\"brand\",\"project\",\"zone\"]"));

        PluginResult failed = exec("initializeProject", "[\"brand\",\"missing\",\"zone\"]");
        assertStatus(PluginResult.Status.ERROR, failed);
        assertTrue(failed.getStrMessage().startsWith("No project missing for brand brand..."));
        assertTrue(failed.getStrMessage().contains("com.qualtrics.digital.Qualtrics.initializeProject"));
    }

    @Test
    public void setPropertyAnswersOkAndNeedsBothArguments() {
        assertStatus(PluginResult.Status.OK, exec("setProperty", "[\"visits\",\"1\"]"));
        assertStatus(PluginResult.Status.JSON_EXCEPTION, exec("setProperty", "[\"visits\"]"));
    }

    @Test
    public void evaluateProjectShowsAndAnswersThePassedIntercept() {
        exec("initializeProject", "[\"brand\",\"project\",\"zone\"]");
        // With "visits"=2, SI_first (asking for 1) fails and SI_return passes, so exactly that
        // intercept is answered and shown as a dialog titled with its ID.
        exec("setProperty", "[\"visits\",\"2\"]");
        PluginResult passed = exec("evaluateProject", "[]");
        assertStatus(PluginResult.Status.OK, passed);
        assertEquals("SI_return", passed.getStrMessage());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("SI_return", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        // A value of 3 matches neither intercept, so the answer is an empty string and the dialog
        // count stays at one.
        exec("setProperty", "[\"visits\",\"3\"]");
        PluginResult nonePassed = exec("evaluateProject", "[]");
        assertStatus(PluginResult.Status.OK, nonePassed);
        assertEquals("", nonePassed.getStrMessage());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void evaluateProjectWithoutProjectAnswersError() {
        // The failed lookup leaves the SDK with no intercepts, so the evaluation that follows
        // throws and the plugin reports an error.
        exec("initializeProject", "[\"brand\",\"missing\",\"zone\"]");
        PluginResult result = exec("evaluateProject", "[]");
        assertStatus(PluginResult.Status.ERROR, result);
        assertTrue(result.getStrMessage().startsWith("Exception 2: "));
    }

    @Test
    public void unknownActionIsInvalid() {
        // The plugin doesn't handle this action name, so the manager answers INVALID_ACTION.
        assertStatus(PluginResult.Status.INVALID_ACTION, exec("surveyAll", "[]"));
    }
}
