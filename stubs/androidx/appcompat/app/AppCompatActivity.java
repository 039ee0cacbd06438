/* Stand-in for androidx.appcompat's AppCompatActivity (Google's repository is out of reach here):
 * a FragmentActivity; supportRequestWindowFeature hands on to the platform window. */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
