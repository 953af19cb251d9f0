package io.dcloud.feature.nativeObj;

/**
 * A native view of the host whose ad data a module may clean.
 */
public class NativeView {
}
