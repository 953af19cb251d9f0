package io.dcloud.common.DHInterface;

/**
 * The app the host runs; the ad modules only pass it along.
 */
public interface IApp {
}
