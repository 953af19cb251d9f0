/*
 * Generic callback; a DcloudHandler splash closes by calling it with type 0 and its view.
 */
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int pType, Object pArgs);
}
