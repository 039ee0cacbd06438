/* Stand-in for Fresco's ScalingUtils (Fresco isn't served here): the scale types the app names,
 * each shown through the ImageView scale type of the same name. */
package com.facebook.drawee.drawable;

public class ScalingUtils {

    public enum ScaleType {
        FIT_XY, FIT_CENTER, CENTER_INSIDE, CENTER_CROP
    }
}
