package io.dcloud.feature.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IActivityHandler;

import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the example: an Activity whose content view holds one page view.
 */
public class HostActivity extends Activity implements IActivityHandler {
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        content.addView(new View(this));
        setContentView(content);
    }

    @Override
    public ViewGroup obtainActivityContentView() {
        return content;
    }

    boolean isFullscreen() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Runs the main looper until done says so, for at most five seconds, while downloads finish.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
