/*
 * Concrete configuration that turns change callbacks into calls on runtime services fetched from
 * DependencyRegistry. Any service not yet registered is skipped.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.internal.shake.recording.ScreenRecorder;

public final class ShakeConfigurationImpl extends ShakeGlobalReportConfiguration {

    @Override
    public final void onGlobalConfigurationChanged() {
        // Update invoke manager config first
        InvokeManager invokeManager = DependencyRegistry.getInvokeManager();
        if (invokeManager != null) {
            invokeManager.refresh();
        }

        // Then update recorder
        SystemUsageRecorder systemUsageRecorder = DependencyRegistry.getSystemUsageRecorder();
        if (systemUsageRecorder != null) {
            systemUsageRecorder.updateSampling();
        }
    }

    @Override
    public final void onScreenRecordingConfigurationChanged() {
        ScreenRecorder screenRecorder = DependencyRegistry.getScreenRecorder();
        if (screenRecorder != null) {

            // When auto recording is off only the recorder callback is cleared; setAutoRecording
            // is called just for the enabled case.
            if (!isAutoVideoRecording()) {
                // Clear callback
                screenRecorder.setCallback(null);
                return;
            }

            screenRecorder.setAutoRecording(true);
        }
    }

    @Override
    public final void onShakeThresholdConfigurationChanged(int thresholdRaw) {
        InvokeManager invokeManager = DependencyRegistry.getInvokeManager();
        if (invokeManager != null) {
            // The raw threshold goes to the invoke manager unchanged.
            invokeManager.setThreshold(thresholdRaw);
        }
    }
}
