package io.dcloud.common.DHInterface;

import android.view.ViewGroup;

/**
 * Implemented by the host's Activity.
 */
public interface IActivityHandler {
    /**
     * The view group that a splash view is added to.
     */
    ViewGroup obtainActivityContentView();
}
