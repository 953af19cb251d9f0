package io.dcloud.feature.ad;

/**
 * A flow ad view made by a channel module.
 */
public interface IADFlowView {
}
