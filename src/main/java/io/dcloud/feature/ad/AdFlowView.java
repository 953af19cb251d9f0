package io.dcloud.feature.ad;

/**
 * The host's view that holds a flow ad.
 */
public class AdFlowView {
}
