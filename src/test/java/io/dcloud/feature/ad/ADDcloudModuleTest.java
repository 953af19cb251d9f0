/*
 * Tests ADDcloudModule against a stub ad server read through a file URL. The splash pull is
 * answered once the download is posted back to the main looper, and is answered at once from the
 * cache on a later launch with no server. Page and draw ad requests fail at once. Every other
 * query answers null or zero. The per-channel statuses are stored by name.
 */
package io.dcloud.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.ad.dcloud.ADBaseHandler;
import io.dcloud.feature.ad.dcloud.DcloudHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADDcloudModuleTest {
    /**
     * Records each listener answer in the order it arrives, so a test can check both which answers
     * came and how many.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Keeps the handler behind each answer, at the same index as the matching entry in answers.
     */
    private final List<ADBaseHandler> handlers = new ArrayList<>();
    private final ADBaseHandler.OnAdsRequestListener listener = new ADBaseHandler.OnAdsRequestListener() {
        @Override
        public void success(ADBaseHandler adBaseHandler) {
            answers.add("success");
            handlers.add(adBaseHandler);
        }

        @Override
        public void fail(ADBaseHandler adBaseHandler) {
            answers.add("fail");
            handlers.add(adBaseHandler);
        }
    };
    private HostActivity activity;

    @Before
    public void setUp() {
        // File.toURI ends with '/' only when the directory exists, which the base plus file name
        // joins in the download need.
        BaseInfo.sAdServerUrl = new File("stubs/adserver").toURI().toString();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void splashIsDownloadedOnFirstLaunchAndServedFromTheCacheNext() throws InterruptedException {
        new ADDcloudModule().pullSplash(activity, "appB", listener);
        // Nothing is cached on this first launch, so no answer can come until the main looper runs
        // the posted download result.
        assertTrue(answers.isEmpty());
        // Runs the main looper until the listener has answered, or for at most five seconds.
        HostActivity.idleUntil(() -> !answers.isEmpty());
        assertEquals(List.of("success"), answers);
        DcloudHandler handler = (DcloudHandler) handlers.get(0);
        assertEquals("dcloud", handler.AD_TAG);
        assertEquals(1, handler.getAdRequestStatus());
        ImageView splash = (ImageView) handler.onCreateSplash(activity, "appB", null);
        // The first pixel matches the stub image listed for appB, so that image was downloaded,
        // cached and decoded.
        assertEquals(Color.rgb(0xe0, 0x7a, 0x10), ((BitmapDrawable) splash.getDrawable()).getBitmap().getPixel(0, 0));

        // next launch, the server gone: the cached ad answers at once and stays
        BaseInfo.sAdServerUrl = null;
        // Without a server, the answer is already recorded when pullSplash returns, with no looper
        // run in between.
        new ADDcloudModule().pullSplash(activity, "appB", listener);
        assertEquals(List.of("success", "success"), answers);
        // Runs the looper the full five seconds so the failed download's post has run, then checks
        // that it added no answer and left the status at 1.
        HostActivity.idleUntil(() -> false);
        assertEquals(2, answers.size());
        assertEquals(1, ((DcloudHandler) handlers.get(1)).getAdRequestStatus());
    }

    @Test
    public void pageAndDrawAdsFailAtOnce() {
        ADDcloudModule module = new ADDcloudModule();
        module.getADs(null, activity, "", "", 0, "", "", new IADBaseModule.ADsRequestResultListener() {
            @Override
            public void fail(JSONObject failJsons, String adpid) {
                answers.add(failJsons + " " + adpid);
            }

            @Override
            public void success(JSONArray okJsons, String adpid) {
                answers.add("success");
            }
        });
        module.getDrawAds(activity, 0, "", "", 0, 0, new IADBaseModule.DrawAdResultListener() {
            @Override
            public void success(List<IAdEntry> ads, JSONArray info, String adpid) {
                answers.add("success");
            }

            @Override
            public void fail(String code, String adpId) {
                answers.add(code + " " + adpId);
            }
        });
        // An empty JSONObject prints as "{}", so the page ad failure carries no detail, and the
        // draw ad failure carries code -9999. Both name the channel "dcloud".
        assertEquals(List.of("{} dcloud", "-9999 dcloud"), answers);
        assertEquals(-1, module.getAdStutus());
        // The dcloud channel's status is 3 here, while getAdStutus gives -1.
        assertEquals(Integer.valueOf(3), module.adStatus.get("dcloud"));
    }

    @Test
    public void otherAnswersAreEmptyAndChannelStatusesAreKept() {
        ADDcloudModule module = new ADDcloudModule();
        assertNull(module.createADFlowView(new AdFlowView(), "", ""));
        assertNull(module.findADs(new JSONObject()));
        assertNull(module.findAdpIdMap(new JSONObject()));
        assertNull(module.getReward("", new JSONObject(), activity));
        assertNull(module.getFullScreenVideoAd("", new JSONObject(), activity));
        // The four height queries sum to exactly 0, checked with a delta of 0.
        assertEquals(0, module.getTopHeight(activity, null) + module.getBottomHeight(activity)
                + module.getContentHeight(activity, 100, null) + module.getTotalHeight(activity, null, 100), 0);

        module.setCsjStatus(2);
        module.set360Status(3);
        module.setGdtStatus(1);
        // A second set for the same channel replaces the first, so "gdt" holds 0 and not 1.
        module.setGdtStatus(0);
        assertEquals(Integer.valueOf(2), module.adStatus.get("csj"));
        assertEquals(Integer.valueOf(3), module.adStatus.get("360"));
        assertEquals(Integer.valueOf(0), module.adStatus.get("gdt"));
    }
}
