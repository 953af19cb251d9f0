package io.dcloud.common.util;

public class BaseInfo {
    /**
     * True when the app itself runs fullscreen; the splash then leaves the window flags alone.
     */
    public static boolean sGlobalFullScreen = false;
    /**
     * Base address of the ad server, ending in '/'; set by the host. While it is null every pull fails.
     */
    public static String sAdServerUrl = null;
}
