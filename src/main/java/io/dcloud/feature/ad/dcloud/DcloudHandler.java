package io.dcloud.feature.ad.dcloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.util.BaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash handler of the "dcloud" channel. The ad server at BaseInfo.sAdServerUrl lists its ads in
 * splash.json ({"appid", "img"} each) and serves each image beside it; the list and the images are
 * kept in the app's cache dir between launches.
 */
public class DcloudHandler extends ADBaseHandler {
    /**
     * How long the splash shows before it closes itself, in ms.
     */
    public static final long SPLASH_SHOW_TIME = 3000;
    private static final String AD_LIST = "splash.json";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnAdsRequestListener> listeners = new ArrayList<>();
    private File cacheDir;
    /**
     * 0: requesting, 1: ready, -1: failed
     */
    private int status = 0;
    private String appid;
    private File adImage;
    private ICallBack closeCallBack;

    public DcloudHandler() {
        AD_TAG = "dcloud";
    }

    public void onCreate(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * Downloads the list and its images off the main thread; back on the main thread they are
     * stored and, if this handler still waits, it picks again and answers its listeners.
     */
    public void pullAds(Context context) {
        status = 0;
        String base = BaseInfo.sAdServerUrl;
        new Thread(() -> {
            Map<String, byte[]> files = null;
            try {
                files = download(base);
            } catch (IOException | JSONException e) {
                // answered below as a failed pull
            }
            Map<String, byte[]> pulled = files;
            mainHandler.post(() -> onAdsPulled(context, pulled));
        }).start();
    }

    private static Map<String, byte[]> download(String base) throws IOException, JSONException {
        if (base == null) {
            throw new IOException("no ad server");
        }
        byte[] list = read(new URL(base + AD_LIST).openStream());
        JSONArray ads = new JSONArray(new String(list, "UTF-8"));
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (int i = 0; i < ads.length(); i++) {
            String img = ads.getJSONObject(i).getString("img");
            files.put(img, read(new URL(base + img).openStream()));
        }
        files.put(AD_LIST, list);
        return files;
    }

    private void onAdsPulled(Context context, Map<String, byte[]> files) {
        if (files != null) {
            try {
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    try (OutputStream out = new FileOutputStream(new File(cacheDir, file.getKey()))) {
                        out.write(file.getValue());
                    }
                }
            } catch (IOException e) {
                files = null;
            }
        }
        if (status != 0) {
            return;
        }
        if (files != null) {
            getBestAD(context, appid);
        }
        if (status == 0) {
            status = -1;
        }
        for (OnAdsRequestListener listener : listeners) {
            if (status == 1) {
                listener.success(this);
            } else {
                listener.fail(this);
            }
        }
    }

    /**
     * Picks from the cache the first listed ad for the appid whose image is cached: the status
     * becomes 1 and that ad is the one shown. Otherwise the status stays as it is.
     */
    public void getBestAD(Context context, String appid) {
        this.appid = appid;
        try {
            JSONArray ads = new JSONArray(new String(read(new FileInputStream(new File(cacheDir, AD_LIST))), "UTF-8"));
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                File image = new File(cacheDir, ad.optString("img"));
                if (ad.optString("appid").equals(appid) && image.isFile()) {
                    adImage = image;
                    status = 1;
                    return;
                }
            }
        } catch (IOException | JSONException e) {
            // nothing usable is cached
        }
    }

    public int getAdRequestStatus() {
        return status;
    }

    /**
     * The listener is answered when the pull ends while this handler still waits.
     */
    public void addRequestListener(OnAdsRequestListener listener) {
        listeners.add(listener);
    }

    @Override
    public View onCreateSplash(Activity activity, String appid, ICallBack callBack) {
        closeCallBack = callBack;
        ImageView splash = new ImageView(activity);
        splash.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageBitmap(BitmapFactory.decodeFile(adImage.getPath()));
        return splash;
    }

    /**
     * Closes the splash after SPLASH_SHOW_TIME through the callback given to onCreateSplash.
     */
    @Override
    public void onSplashClose(View splashView) {
        mainHandler.postDelayed(() -> closeCallBack.onCallBack(0, splashView), SPLASH_SHOW_TIME);
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
