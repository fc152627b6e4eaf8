/*
 * Turns accelerometer readings into shake events. start registers the detector through a
 * SensorGateway. Each onSensorChanged flags the sample against the squared threshold, and
 * ShakeWindow keeps a linked time window of those flags whose nodes are reused via SamplePool.
 * When the window reports a shake it is cleared and the listener called. setSensitivity needs to
 * run before readings matter, since threshold starts at 0 and then any nonzero reading counts as
 * above it.
 */
package com.syvinor.shake.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.syvinor.shake.internal.utils.ShakeLogger;

/**
 * ShakeDetector listens for accelerometer sensor events and fires
 * {@link ShakeListener#onShakeDetected()} when a shake gesture is recognized.
 *
 * Detection algorithm:
 * The detector keeps the accelerometer samples of a sliding 500ms window and
 * qualifies a shake when the samples span at least 250ms and at least 75% of
 * them exceed the threshold.
 *
 * Sensitivity (1-1000) maps linearly to an acceleration threshold of 12.5-25.
 * Higher sensitivity = higher threshold = harder to trigger.
 */
public class ShakeDetector implements SensorEventListener {
    private SensorGateway sensorGateway;
    private Sensor accelerometer;

    private final ShakeWindow window = new ShakeWindow();

    private double threshold = 0;

    private final ShakeListener listener;

    public interface ShakeListener { void onShakeDetected(); }

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Worked example: value 500 gives 12.5 + 499 × 12.5 / 999 ≈ 18.74; value 1 gives 12.5 and 1000
     * gives 25.
     */
    private double computeThreshold(double value) {
        double min = 12.5;
        double max = 25.0;

        double step1 = (value - 1) * (max - min) / (1000 - 1);

        return min + step1;
    }

    public void setSensitivity(double value) {
        // Clamping first means 0 behaves as 1 and 5000 as 1000.
        if (value > 1000) value = 1000;
        if (value < 1) value = 1;

        this.threshold = computeThreshold(value);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean exceedsThreshold = exceedsThreshold(event);
        // SensorEvent timestamps are nanoseconds, matching the window's _NS constants.
        long now = event.timestamp;

        window.addSample(now, exceedsThreshold);

        if (window.isShakeDetected()) {
            ShakeLogger.debug("Shake detected (" + window.getActiveCount() + "/" + window.getCount() + ")");
            // Clearing before notifying empties the counts, so the same samples cannot fire again
            // on the next event.
            window.clear();
            listener.onShakeDetected();
        }
    }

    public boolean start(SensorGateway sensorGateway) {
        // Already started: returns true without registering again, so repeated calls never add a
        // second listener.
        if (accelerometer != null) {
            return true;
        }

        Sensor sensor = sensorGateway.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.accelerometer = sensor;

        // Without an accelerometer nothing is registered, false is returned and the gateway isn't
        // kept, so stop stays a no-op.
        if (sensor != null) {
            // Keep the gateway reference
            this.sensorGateway = sensorGateway;
            sensorGateway.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

        return this.accelerometer != null;
    }

    public void stop() {
        // Acts only after a successful start; clearing the window lets a later start begin from
        // empty.
        if (accelerometer != null) {
            sensorGateway.unregisterListener(this, accelerometer);
            sensorGateway = null;
            accelerometer = null;
            window.clear();
        }
    }

    private boolean exceedsThreshold(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Comparing squares avoids a square root; with threshold 12.5 the squared magnitude must
        // exceed 156.25.
        double magnitudeSqr = (x * x) + (y * y) + (z * z);

        return magnitudeSqr > (this.threshold * this.threshold);
    }

    public static class SensorSample {
        long timestamp;
        boolean aboveThreshold;
        SensorSample next;
    }

    /**
     * Free list of SensorSample nodes linked through next; obtain allocates only when the list is
     * empty, so steady-state events reuse nodes.
     */
    public static class SamplePool {
        private SensorSample head;

        public SensorSample obtain() {
            SensorSample sample = head;

            if (sample == null) {
                sample = new SensorSample();
            } else {
                head = sample.next;
            }

            return sample;
        }

        public void recycle(SensorSample sample) {
            sample.next = head;
            head = sample;
        }
    }

    public static class ShakeWindow {
        // Null while empty
        private SensorSample head;
        private SensorSample tail;

        private int count;
        private int activeCount;

        private final SamplePool samplePool = new SamplePool();

        // ~500ms detection window
        public static final long TIME_WINDOW_NS = 500_000_000L;

        // Samples are only expired while at least this many remain
        public static final int MIN_SAMPLES = 4;

        // Minimum time span the samples must cover
        public static final long MIN_SPAN_NS = 250_000_000L;

        public void addSample(long timestampNs, boolean aboveThreshold) {
            // Old samples are dropped before linking the new one, using a cutoff 500 ms before its
            // timestamp.
            expireOldSamples(timestampNs - TIME_WINDOW_NS);

            SensorSample sample = samplePool.obtain();

            sample.timestamp = timestampNs;
            sample.aboveThreshold = aboveThreshold;
            // A recycled node still carries its old next link, so it is reset before joining the
            // tail.
            sample.next = null;

            if (tail != null) {
                tail.next = sample;
            }
            tail = sample;
            if (head == null) {
                head = sample;
            }

            count++;
            if (aboveThreshold) {
                activeCount++;
            }
        }

        public boolean isShakeDetected() {
            // No shake when the samples span less than 250 ms.
            if (tail == null || head == null || tail.timestamp - head.timestamp < MIN_SPAN_NS) {
                return false;
            }

            // count/2 plus half of that, rounded down: 10 samples need 5 + 2 = 7 active, 4 samples
            // need 2 + 1 = 3.
            int threshold = count >> 1;
            threshold += threshold >> 1;
            return activeCount >= threshold;
        }

        public void clear() {
            // Every node goes back to the pool, so later samples reuse them.
            while (head != null) {
                final SensorSample next = head.next;
                samplePool.recycle(head);
                head = next;
            }

            tail = null;
            count = 0;
            activeCount = 0;
        }

        public void expireOldSamples(long cutoffNs) {
            // With MIN_SAMPLES 4 the loop stops once 3 samples remain. For example, after a long
            // sensor gap the 3 oldest stay and join the new sample. The cutoff minus timestamp
            // form compares the two relative to each other.
            while (count >= MIN_SAMPLES && head != null && cutoffNs - head.timestamp > 0L) {
                if (head.aboveThreshold) {
                    activeCount--;
                }

                count--;

                final SensorSample next = head.next;
                samplePool.recycle(head);
                head = next;
                if (next == null) {
                    tail = null;
                }
            }
        }

        // Package-private accessors
        int getCount() { return count; }

        int getActiveCount() { return activeCount; }
    }
}
