/*
 * Tries ad channel modules one after another until one yields a splash, then shows it over the
 * activity's content and restores the window when it closes. pullSplash consumes the module list
 * from its head: a success stores the handler and its time, a failure before display moves on
 * recursively, and an empty list with no handler marks the request finished. show needs a stored
 * handler; it builds the view with a close callback, adds it to the content view and switches the
 * window to full screen, which the callback undoes. isTimeout, isHasSplash and isShowed let the
 * owner decide whether the stored splash is still usable.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import io.dcloud.common.DHInterface.IActivityHandler;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.ad.dcloud.ADBaseHandler;
import io.dcloud.feature.ad.dcloud.DcloudHandler;
import io.dcloud.feature.ui.navigator.QueryNotchTool;
import io.src.dcloud.adapter.DCloudAdapterUtil;

import java.util.LinkedList;

public class SplashRequest {
    /**
     * Set by the module that reports success; non-null means show has something to display.
     */
    private ADBaseHandler adHandler;
    /**
     * Elapsed-realtime time of the success, read by isTimeout; it stays 0 until a success arrives.
     */
    private long requestTime;
    /**
     * True once a splash is on screen or the module list ran out with nothing found; it decides
     * whether a failure retries the next module or closes the shown splash.
     */
    private boolean isShowed = false;
    /**
     * Shared with the caller and consumed by pullSplash, so a request can walk the list only once.
     */
    private LinkedList<IADBaseModule> modules;
    private String appid;
    View splashView;
    /**
     * Kept so a failure after display can close the splash through the same path as a normal
     * close.
     */
    private ICallBack splashCallBack;
    public SplashRequest(LinkedList<IADBaseModule> modules, String appid){
        this.modules = modules;
        this.appid = appid;
    }


    /**
     * 获取闪屏
     */
    public void pullSplash(Activity activity){
        if(modules.size() > 0) {
            // removeFirst shrinks the list before the call, so a retry from fail picks the next
            // module and the recursion ends when the list is empty.
            modules.removeFirst().pullSplash(activity, appid,
                 new ADBaseHandler.OnAdsRequestListener() {
                     @Override
                     public void success(ADBaseHandler adBaseHandler) {
                         // The time is taken at success, not at request, so isTimeout's window
                         // counts from when the ad became available.
                         requestTime = SystemClock.elapsedRealtime();
                         adHandler = adBaseHandler;
                     }

                     @Override
                     public void fail(ADBaseHandler adBaseHandler) {
                         // Before anything is shown, a failure moves on to the next module. Once a
                         // splash is on screen, a failure closes it through the close callback.
                         if(isShowed == false){
                             pullSplash(activity);
                         }else if(splashView != null){
                             // splashCallBack is assigned in the same call that produces
                             // splashView, so it is set whenever splashView is non-null.
                             splashCallBack.onCallBack(0, splashView);
                         }
                     }
                 }
                 );
        }else if(adHandler == null){
            // With every module tried and no handler stored, this stops later failures from
            // retrying and tells the owner there is nothing to wait for.
            isShowed = true;
        }
    }


    /**
     * 展示获取到的闪屏
     */
    public void show(final Activity activity){
        if (adHandler != null) {
            final IActivityHandler iHandler = DCloudAdapterUtil.getIActivityHandler(activity);
            if(iHandler != null){
                // If the content view already has more than one child, the splash is skipped and
                // isShowed stays false.
                if (iHandler.obtainActivityContentView().getChildCount() > 1) {
                    return;
                }
                isShowed = true;
                // The close callback removes the view and, unless the app is globally full screen,
                // clears the full-screen flag and resets cutout mode, undoing the window changes
                // made after addView below.
                splashView = adHandler.onCreateSplash(activity, appid,splashCallBack = new ICallBack() {
                    @Override
                    public Object onCallBack(int pType, Object pArgs) {
                        if(splashView != null){
                            iHandler.obtainActivityContentView().removeView(splashView);
                        }
                        if (BaseInfo.sGlobalFullScreen == false) {
                            Window window = activity.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            lp.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            //exit fullscreen for notch screen
                            if (QueryNotchTool.hasNotchInScreen(activity)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                                }
                            }
                            window.setAttributes(lp);
                        }
                        return null;
                    }
                });
                // Only DcloudHandler instances and handlers tagged "csj" get onSplashClose right
                // after creation; other handlers are not called here.
                if (adHandler instanceof DcloudHandler ||adHandler.AD_TAG.equals("csj")) {
                    adHandler.onSplashClose(splashView);
                }
                if (splashView != null){
                    iHandler.obtainActivityContentView().addView(splashView);
                    // Full screen is forced only when the app is not already globally full screen,
                    // so the callback's undo never strips full screen from a full-screen app.
                    if(BaseInfo.sGlobalFullScreen == false) {
                        Window window = activity.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        //for notch screen
                        if (QueryNotchTool.hasNotchInScreen(activity)) {
                            // Cutout mode needs API 28 (P), so older notched devices get only the
                            // full-screen flag.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                            }
                        }
                        window.setAttributes(lp);
                    }
                }
            }
        }
    }

    public boolean isTimeout(){
        // 29 * 60 * 1000 ms is 29 minutes; if no success ever arrived, requestTime is 0 and the
        // whole time since boot is compared instead.
        return SystemClock.elapsedRealtime() - requestTime > 29 * 60 * 1000;
    }
    public boolean isHasSplash(){
        return adHandler != null;
    }
    public boolean isShowed(){
        return isShowed;
    }
}
