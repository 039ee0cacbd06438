/* Stand-in for androidx.core's ContextCompat (Google's repository is out of reach here): the
 * resource look-ups the app calls, handed to the platform's Context methods. */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
