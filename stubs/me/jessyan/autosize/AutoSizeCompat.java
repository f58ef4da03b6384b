// Stand-in for me.jessyan.autosize.AutoSizeCompat (a screen-density adaptation library, not served
// here): sets the density of the given resources so that the screen's width or height spans the
// CustomAdapt's design size in dp.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfCustomAdapt(Resources resources, CustomAdapt adapt) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenSize = adapt.isBaseOnWidth() ? metrics.widthPixels : metrics.heightPixels;
        float density = screenSize / adapt.getSizeInDp();
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
