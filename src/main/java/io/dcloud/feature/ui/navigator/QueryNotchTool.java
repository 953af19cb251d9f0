package io.dcloud.feature.ui.navigator;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class QueryNotchTool {
    /**
     * Whether the window reports a display cutout; always false before API 28 (P).
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
