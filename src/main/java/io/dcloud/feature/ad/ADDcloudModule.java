/*
 * Provides the "dcloud" ad channel as a concrete module: page ads and draw ads are reported as
 * failed straight away, while a splash request is handed to a fresh handler whose request status
 * decides which listener callback runs. The flow-view, sizing, reward and full-screen-video hooks
 * return null or zero, and the clean and release hooks do nothing, so callers must treat those
 * results as absent for this channel.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.feature.ad.dcloud.ADBaseHandler;
import io.dcloud.feature.ad.dcloud.DcloudHandler;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.Map;

import org.json.JSONObject;

public class ADDcloudModule extends IADBaseModule {
    public ADDcloudModule() {
        super();
        // The constructor sets the channel tag that the base class leaves as an empty string.
        AD_TAG = "dcloud";
    }

    @Override
    public void getADs(IApp aappInfo, Activity aInfo, String aType, String aAID, int actionBarHeight,
                       String pushServerCid, String sdkFolderName, ADsRequestResultListener aADsRequestResultListener) {
        // Sets the page status to -1 (no ad configured, per the base class's legend) and records 3
        // (ad unavailable) under "dcloud", then fails at once with an empty JSON object, so the
        // listener is called before this method returns.
        mAdStutus = -1;
        adStatus.put("dcloud", 3);
        aADsRequestResultListener.fail(new JSONObject(), "dcloud");
    }

    @Override
    public void pullSplash(Context aInfo, String aAppid, ADBaseHandler.OnAdsRequestListener listener) {
        // A new handler is built on every call, so no request state carries over between splash
        // pulls.
        DcloudHandler   dCloudSplashADsHandler = new DcloudHandler();

        // These three calls run before the status is read, and the switch below depends on the
        // state they leave.
        dCloudSplashADsHandler.onCreate(aInfo);
        dCloudSplashADsHandler.pullAds(aInfo);
        dCloudSplashADsHandler.getBestAD(aInfo,aAppid);

        // Status 0 registers the listener on the handler instead of answering now, 1 answers
        // success at once, and any other value, unknown ones included, counts as failure.
        switch (dCloudSplashADsHandler.getAdRequestStatus()){
            case 0:
                //请求中
                dCloudSplashADsHandler.addRequestListener(listener);
                break;
            case 1:
                //请求成功，开平屏闪页
                listener.success(dCloudSplashADsHandler);
                break;
            default:
                listener.fail(dCloudSplashADsHandler);
                break;
        }
    }

    @Override
    public void getDrawAds(Context pContext, int pWidth, String pAppid, String pAid, int w, int h, DrawAdResultListener listener) {
        // This channel never serves draw ads; the listener always gets the fixed code "-9999" with
        // the "dcloud" tag.
        listener.fail("-9999", "dcloud");
    }

    @Override

    public void cleanAdData(NativeView aNativeView) {

    }

    @Override
    public IADFlowView createADFlowView(AdFlowView aAdFlowView, String aOption, String aAdpId) {
        return null;
    }

    @Override
    public Object findADs(JSONObject aJsonObject) {
        return null;
    }

    @Override
    public Map findAdpIdMap(JSONObject aAds) {
        return null;
    }

    @Override
    public float getTopHeight(Context aContext, Object aObj) {
        return 0;
    }

    @Override
    public float getBottomHeight(Context aContext) {
        return 0;
    }

    @Override
    public float getContentHeight(Context aContext, int pHeight, Object aIArrayList) {
        return 0;
    }

    @Override
    public float getTotalHeight(Context aContext, Object aObj, int pHeight) {
        return 0;
    }

    @Override
    public void releaseAdData(JSONObject aEntry, AdFlowView aAdFlowView) {

    }

    @Override
    public IRewardModule getReward(String s, JSONObject jsonObject, Activity mActivity) {
        return null;
    }

    @Override
    public IRewardModule getFullScreenVideoAd(String s, JSONObject jsonObject, Activity mActivity) {
        return null;
    }
}
