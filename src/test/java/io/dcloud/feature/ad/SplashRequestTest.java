/*
 * Tests SplashRequest over a queue of ADDcloudModule instances and a stub server. Each module is
 * taken off the queue as it is asked, and the request gives up once all have failed. Showing adds
 * the splash beside the page view and goes fullscreen until the splash closes itself. The request
 * also times out on a 29-minute boundary.
 */
package io.dcloud.feature.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.ad.dcloud.DcloudHandler;

import java.io.File;
import java.time.Duration;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashRequestTest {
    private final LinkedList<IADBaseModule> modules = new LinkedList<>();
    private HostActivity activity;

    @Before
    public void setUp() {
        BaseInfo.sAdServerUrl = new File("stubs/adserver").toURI().toString();
        // sGlobalFullScreen is static and one test sets it, so it is reset before each test.
        BaseInfo.sGlobalFullScreen = false;
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /**
     * Appends moduleCount modules to the shared queue, which the request then consumes.
     */
    private SplashRequest pull(String appid, int moduleCount) throws InterruptedException {
        for (int i = 0; i < moduleCount; i++) {
            modules.add(new ADDcloudModule());
        }
        SplashRequest request = new SplashRequest(modules, appid);
        request.pullSplash(activity);
        HostActivity.idleUntil(() -> request.isHasSplash() || request.isShowed());
        return request;
    }

    @Test
    public void everyModuleIsAskedOnceUntilAllFail() throws InterruptedException {
        // an unreachable server, then a server with no ad for the appid
        for (String base : new String[]{new File("stubs/missing").toURI().toString(), BaseInfo.sAdServerUrl}) {
            // The stubs/missing directory does not exist, so downloading the list fails; the stub
            // server has no ad for "noSuchApp" either.
            BaseInfo.sAdServerUrl = base;
            SplashRequest request = pull("noSuchApp", 2);
            // Both modules were asked, each once, and removed from the queue.
            assertTrue(modules.isEmpty());
            // isShowed turns true with nothing shown; it marks the request as finished.
            assertTrue(request.isShowed());
            assertFalse(request.isHasSplash());
        }
    }

    @Test
    public void showAddsTheSplashFullscreenUntilItClosesItself() throws InterruptedException {
        SplashRequest request = pull("appA", 1);
        assertTrue(request.isHasSplash());
        assertFalse(request.isShowed());

        request.show(activity);
        assertTrue(request.isShowed());
        // The page view plus the splash view make two children.
        assertEquals(2, activity.obtainActivityContentView().getChildCount());
        assertTrue(activity.isFullscreen());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DcloudHandler.SPLASH_SHOW_TIME));
        // The close callback after SPLASH_SHOW_TIME removes the splash and clears the fullscreen
        // flag.
        assertEquals(1, activity.obtainActivityContentView().getChildCount());
        assertFalse(activity.isFullscreen());
    }

    @Test
    public void globalFullScreenLeavesTheWindowFlagsAlone() throws InterruptedException {
        BaseInfo.sGlobalFullScreen = true;
        pull("appA", 1).show(activity);
        assertEquals(2, activity.obtainActivityContentView().getChildCount());
        assertFalse(activity.isFullscreen());
    }

    @Test
    public void showIsRefusedWhenTheContentViewHoldsTwoChildren() throws InterruptedException {
        SplashRequest request = pull("appA", 1);
        // With a second child already in the content view, show refuses: it adds nothing, sets no
        // flag and leaves isShowed false.
        activity.obtainActivityContentView().addView(new View(activity));

        request.show(activity);
        assertEquals(2, activity.obtainActivityContentView().getChildCount());
        assertFalse(request.isShowed());
        assertFalse(activity.isFullscreen());
    }

    @Test
    public void splashTimesOutAfter29Minutes() throws InterruptedException {
        SplashRequest request = pull("appA", 1);
        assertTrue(request.isHasSplash());

        // At exactly 29 minutes the request has not timed out; 1 ms later it has.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertFalse(request.isTimeout());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(request.isTimeout());
    }
}
