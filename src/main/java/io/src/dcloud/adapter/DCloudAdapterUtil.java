package io.src.dcloud.adapter;

import android.app.Activity;

import io.dcloud.common.DHInterface.IActivityHandler;

public class DCloudAdapterUtil {
    /**
     * The activity as an IActivityHandler when it is one, else null.
     */
    public static IActivityHandler getIActivityHandler(Activity activity) {
        return activity instanceof IActivityHandler ? (IActivityHandler) activity : null;
    }
}
