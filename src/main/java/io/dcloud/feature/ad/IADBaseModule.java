/*
 * Defines the contract that each ad channel module fills: abstract hooks for page ads, splash
 * pulls, draw ads, flow views, layout heights and reward or full-screen video, plus the listener
 * interfaces that carry results back. Ad state lives in two places: a single page status read
 * through getAdStutus, and a per-channel map keyed by channel tag that the csj, 360 and gdt
 * setters write directly. Results arrive through listener callbacks, which may fire before the
 * call returns, as the dcloud module's immediate failures show.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.feature.ad.dcloud.ADBaseHandler;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IADBaseModule {

	public static final String ADID_KEY_ad = "adid_ad";
	/**
	 * DCloud
	 */
	public static final String ADID_KEY_dcloud = "adid_dcloud";
	/**
	 * 页面广告状态:0:未初始化/想要重新获取;1:正在获取中;2:广告可用;3:广告不可用;-1:未配置广告;
	 */
	protected int mAdStutus = 0;
	/**
	 * 页面广告状态:0:未初始化/想要重新获取;1:正在获取中;2:广告可用;3:广告不可用;-1:未配置广告;
	 */
	protected Map<String,Integer> adStatus = new HashMap<>();

	/**
	 * Identifiers and credentials for the channel; nothing in this class reads them, so subclasses
	 * or callers fill and use them.
	 */
	public String mId;
	public String mAppKey;
	public String mappSecret;
	/**
	 * 广告渠道标识
	 */
	protected String AD_TAG ="";
	/**
	 * Results come back through the listener rather than a return value, and a listener may be
	 * called synchronously inside this call.
	 */
	public abstract void getADs(IApp aappInfo, Activity aInfo, String aType, String aAID,int actionBarHeight, String pushServerCid,String sdkFolderName,ADsRequestResultListener aADsRequestResultListener);
	public abstract void pullSplash(Context aInfo, String aAppid, ADBaseHandler.OnAdsRequestListener adRequestListener);
	public abstract void getDrawAds(Context pContext, int pWidth, String pAppid, String pAid, int w, int h,DrawAdResultListener listener);
	public abstract void cleanAdData(NativeView aNativeView);
	public abstract IADFlowView createADFlowView(AdFlowView aAdFlowView, String aOption, String aAdpId);
	public abstract Object findADs(JSONObject aJsonObject);
	public abstract Map findAdpIdMap(JSONObject aAds);
	public abstract float getTopHeight(Context aContext,Object aObj);
	public abstract float getBottomHeight(Context aContext);
	public abstract float getContentHeight(Context aContext,int pHeight,Object aIArrayList);
	public abstract float getTotalHeight(Context aContext,Object aObj, int pHeight);
	public abstract void  releaseAdData(JSONObject aEntry, AdFlowView aAdFlowView);
	public abstract IRewardModule getReward(String s, JSONObject jsonObject, Activity mActivity);
	public abstract IRewardModule getFullScreenVideoAd(String s, JSONObject jsonObject, Activity mActivity);
	/**
	 * Returns only the single page status; per-channel values kept in adStatus are not reflected
	 * here.
	 */
	public int getAdStutus() {
		return mAdStutus;
	}

	/**
	 * Each setter overwrites the entry under its fixed key, so only the last status per channel is
	 * kept.
	 */
	public void setCsjStatus(int status){
		adStatus.put("csj",status);
	}
	public void set360Status(int status){
		adStatus.put("360",status);
	}
	public void setGdtStatus(int status){
		adStatus.put("gdt",status);
	}

	/**
	 * Both callbacks carry the adpid so one listener can tell which channel answered.
	 */
	public interface ADsRequestResultListener {
		public void fail(JSONObject failJsons, String adpid);
		public void success(JSONArray okJsons, String adpid);
	}
	public interface DrawAdResultListener{
		void success(List<IAdEntry> ads, JSONArray info, String adpid);
		void fail(String code, String adpId);
	}
	/**
	 * close reports whether the video played to its end, letting the caller tell a finished play
	 * from an early close.
	 */
	public interface RewardResultListener{
		void click();
		void close(boolean isPlayEnd);
		void error(int statusCode, String message, boolean error);
		void verify(boolean verify);
		void load();
	}
	
}
