/*
 * Reads the default display's size in real pixels, which the surface-size test sets beside density
 * in the engine's expected line.
 */
package org.egret.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * The display's real size in pixels, decorations included: {width, height}.
     */
    public static int[] getDisplayInfo(Context context) {
        // getRealMetrics fills this object in place.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
