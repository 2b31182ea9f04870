// Stand-in for androidx.appcompat (androidx.appcompat:appcompat): the served AAR's resources cannot be
// compiled by Debian's aapt, so its AppCompatActivity cannot get its Theme.AppCompat. A plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
