package io.dcloud.feature.ad;

/**
 * One draw ad handed to a DrawAdResultListener.
 */
public interface IAdEntry {
}
