package io.dcloud.feature.ad;

/**
 * A reward or full-screen video ad made by a channel module.
 */
public interface IRewardModule {
}
