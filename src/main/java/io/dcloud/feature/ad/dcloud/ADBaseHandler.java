package io.dcloud.feature.ad.dcloud;

import android.app.Activity;
import android.view.View;

import io.dcloud.common.DHInterface.ICallBack;

/**
 * Base of a channel's splash handler: it makes the splash view and closes it through the callback.
 */
public abstract class ADBaseHandler {
    /**
     * 广告渠道标识
     */
    public String AD_TAG = "";

    public interface OnAdsRequestListener {
        void success(ADBaseHandler adBaseHandler);
        void fail(ADBaseHandler adBaseHandler);
    }

    /**
     * Makes the splash view; the callback is called when the splash closes.
     */
    public abstract View onCreateSplash(Activity activity, String appid, ICallBack callBack);

    public abstract void onSplashClose(View splashView);
}
