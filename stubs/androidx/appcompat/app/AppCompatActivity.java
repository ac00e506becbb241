// Stand-in for androidx.appcompat's AppCompatActivity, which Cordova's CordovaInterface returns:
// the real class needs the Android Gradle build's generated resources and can't run here.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}
