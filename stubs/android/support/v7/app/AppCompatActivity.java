// Stands in for the Android Support Library (appcompat-v7) on the platform classes.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
