/*
 * Takes SplashRequest through one full run on a Robolectric activity against a live server. It
 * prints the content view's child count and the fullscreen flag after show and again after the
 * display time.
 */
package io.dcloud.feature.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.ad.dcloud.DcloudHandler;

import java.time.Duration;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part once: pulls a splash from the ad server, shows it and lets it close itself.
 * Left out of the test run; the README starts it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashExample {
    @Test
    public void showSplash() throws InterruptedException {
        // The base must end with '/', because file names are appended to it directly.
        BaseInfo.sAdServerUrl = System.getProperty("adserver", "http://localhost:8099/");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LinkedList<IADBaseModule> modules = new LinkedList<>();
        modules.add(new ADDcloudModule());
        SplashRequest request = new SplashRequest(modules, System.getProperty("appid", "appA"));

        request.pullSplash(activity);
        // SplashRequest reports isShowed once every module has failed, so this wait also ends when
        // no ad is found.
        HostActivity.idleUntil(() -> request.isHasSplash() || request.isShowed());
        request.show(activity);
        System.out.println("splash found: " + request.isHasSplash());
        print("after show", activity);
        // Advancing the clock by the display time runs the splash's delayed close, so the second
        // print shows what is left after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DcloudHandler.SPLASH_SHOW_TIME));
        print("after the display time", activity);
    }

    private static void print(String when, HostActivity activity) {
        System.out.println(when + ": content views " + activity.obtainActivityContentView().getChildCount()
                + ", fullscreen " + activity.isFullscreen());
    }
}
