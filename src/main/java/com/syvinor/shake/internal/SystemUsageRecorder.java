/*
 * Samples device state on two fixed-rate timers and keeps a rolling, persisted history of each
 * kind; buildBlackBox returns the last minute of those readings. The constructor reloads all six
 * lists from shared preferences so history survives a restart. updateSampling starts or stops the
 * timers according to the sampling setting, and nothing is sampled until it is called. Each record
 * method drops the oldest entry once its cap is reached, appends one sample and saves the whole
 * list again.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvinor.shake.internal.domain.models.AppMemoryUsage;
import com.syvinor.shake.internal.domain.models.BatteryUsage;
import com.syvinor.shake.internal.domain.models.BlackBox;
import com.syvinor.shake.internal.domain.models.DiskUsage;
import com.syvinor.shake.internal.domain.models.MemoryUsage;
import com.syvinor.shake.internal.domain.models.NetworkUsage;
import com.syvinor.shake.internal.domain.models.Orientation;
import com.syvinor.shake.internal.domain.models.TimeOccurred;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.DateUtils;
import com.syvinor.shake.internal.utils.SharedPrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class SystemUsageRecorder {

    private final Context context;
    private final FeatureFlagProvider settings;
    private final DeviceInfo deviceInfo;
    /**
     * Six core threads serve only the two repeating tasks. scheduleAtFixedRate never runs a task
     * concurrently with itself, and the two tasks write disjoint lists, so each list has one
     * writer at a time.
     */
    private final java.util.concurrent.ScheduledThreadPoolExecutor executor =
            new java.util.concurrent.ScheduledThreadPoolExecutor(6);
    private java.util.concurrent.ScheduledFuture<?> fastTask;
    private java.util.concurrent.ScheduledFuture<?> slowTask;

    /**
     * Copy-on-write lists let buildBlackBox copy a list on another thread while a sampler adds to
     * it, without locking or ConcurrentModificationException; the cost is a full array copy on
     * every add and remove.
     */
    private final CopyOnWriteArrayList<MemoryUsage> memoryUsages;
    private final CopyOnWriteArrayList<AppMemoryUsage> appMemoryUsages;
    private final CopyOnWriteArrayList<DiskUsage> diskUsages;
    private final CopyOnWriteArrayList<BatteryUsage> batteryUsages;
    private final CopyOnWriteArrayList<NetworkUsage> networkUsages;
    private final CopyOnWriteArrayList<Orientation> orientations;

    public SystemUsageRecorder(Context context, FeatureFlagProvider settings) {
        this.context = context;
        this.settings = settings;
        // One DeviceInfo is created here and queried by both samplers for every reading.
        this.deviceInfo = new DeviceInfo(context);

        // These keys must match the ones each record method saves under; changing only one side
        // would lose the stored history on the next start.
        this.memoryUsages = SharedPrefsStore.loadList(
                context, "KEY_MEMORY_USAGES", MemoryUsage.class);
        this.appMemoryUsages = SharedPrefsStore.loadList(
                context, "KEY_APP_MEMORY_USAGES", AppMemoryUsage.class);
        this.diskUsages = SharedPrefsStore.loadList(
                context, "KEY_DISK_USAGES", DiskUsage.class);
        this.batteryUsages = SharedPrefsStore.loadList(
                context, "KEY_BATTERY_USAGES", BatteryUsage.class);
        this.networkUsages = SharedPrefsStore.loadList(
                context, "KEY_NETWORK_USAGES", NetworkUsage.class);
        this.orientations = SharedPrefsStore.loadList(
                context, "KEY_ORIENTATIONS", Orientation.class);
    }

    private void startTasksIfNeeded() {
        // A cancelled future is replaced by a new schedule, so turning sampling off and on
        // restarts both timers with zero initial delay.
        if (fastTask == null || fastTask.isCancelled()) scheduleFastSampler();
        if (slowTask == null || slowTask.isCancelled()) scheduleSlowSampler();
    }

    private void stopTasks() {
        // cancel(false) lets a pass that is already running finish, so one more set of samples may
        // be written after stopping.
        if (slowTask != null && !slowTask.isCancelled()) slowTask.cancel(false);
        if (fastTask != null && !fastTask.isCancelled()) fastTask.cancel(false);
    }

    private void scheduleFastSampler() {
        // Runs every 500 ms, and all three readings share one timestamp. With a cap of 120 entries
        // each, that is 120 × 0.5 s = 60 s of history.
        fastTask = executor.scheduleAtFixedRate(() -> {
            String now = DateUtils.formatNow();
            recordMemoryUsage(now);
            recordAppMemoryUsage(now);
            recordDiskUsage(now);
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    private void scheduleSlowSampler() {
        // Runs every 2000 ms. With a cap of 30 entries this also covers about one minute: 30 × 2 s
        // = 60 s.
        slowTask = executor.scheduleAtFixedRate(() -> {
            String now = DateUtils.formatNow();
            recordBatteryUsage(now);
            recordNetworkUsage(now);
            recordOrientation(now);
        }, 0, 2_000, TimeUnit.MILLISECONDS);
    }

    public void updateSampling() {
        if (settings.isSamplingEnabled()) {
            startTasksIfNeeded();
        } else {
            stopTasks();
        }
    }

    public BlackBox buildBlackBox() {
        // With sampling off, null is returned even if older samples are still stored.
        if (!settings.isSamplingEnabled()) {
            return null;
        }

        // Each list is filtered against its own newest entry, so the six lists can cover slightly
        // different windows.
        List<MemoryUsage> memoryUsages = filterLastMinute(this.memoryUsages);
        List<AppMemoryUsage> appMemoryUsages = filterLastMinute(this.appMemoryUsages);
        List<DiskUsage> diskUsages = filterLastMinute(this.diskUsages);
        List<BatteryUsage> batteryUsages = filterLastMinute(this.batteryUsages);
        List<NetworkUsage> networkUsages = filterLastMinute(this.networkUsages);
        List<Orientation> orientations = filterLastMinute(this.orientations);

        return new BlackBox(memoryUsages, appMemoryUsages, diskUsages, batteryUsages, networkUsages, orientations);
    }


    private void recordNetworkUsage(String now) {
        // At most one entry is removed before adding, so a list at the cap stays at 30. A list
        // loaded from preferences with more entries than the cap keeps its size instead of
        // shrinking.
        if (networkUsages.size() >= 30) {
            networkUsages.remove(0);
        }

        NetworkUsage nu = new NetworkUsage(
                deviceInfo.getNetworkType(),
                deviceInfo.getSSID(),
                now);
        networkUsages.add(nu);
        // A snapshot copy is saved, so every two seconds the whole stored network list is
        // rewritten.
        SharedPrefsStore.saveList(context, new ArrayList<>(networkUsages), "KEY_NETWORK_USAGES");
    }

    private void recordOrientation(String now) {
        if (orientations.size() >= 30) {
            orientations.remove(0);
        }

        Orientation o = new Orientation(deviceInfo.getOrientation(), now);
        orientations.add(o);
        SharedPrefsStore.saveList(context, new ArrayList<>(orientations), "KEY_ORIENTATIONS");
    }

    private void recordAppMemoryUsage(String now) {
        // The cap of 120 pairs with the 500 ms rate so the list spans one minute.
        if (appMemoryUsages.size() >= 120) {
            appMemoryUsages.remove(0);
        }

        AppMemoryUsage amu = new AppMemoryUsage(
                deviceInfo.getAppUsedMemory(),
                now);
        appMemoryUsages.add(amu);
        SharedPrefsStore.saveList(context, new ArrayList<>(appMemoryUsages), "KEY_APP_MEMORY_USAGES");
    }

    private void recordDiskUsage(String now) {
        if (diskUsages.size() >= 120) {
            diskUsages.remove(0);
        }

        DiskUsage du = new DiskUsage(
                deviceInfo.getUsedDiskSpace(),
                now);
        diskUsages.add(du);
        SharedPrefsStore.saveList(context, new ArrayList<>(diskUsages), "KEY_DISK_USAGES");
    }


    private void recordMemoryUsage(String now) {
        if (memoryUsages.size() >= 120) {
            memoryUsages.remove(0);
        }

        MemoryUsage mu = new MemoryUsage(
                deviceInfo.getUsedMemory(),
                now);
        memoryUsages.add(mu);
        SharedPrefsStore.saveList(context, new ArrayList<>(memoryUsages), "KEY_MEMORY_USAGES");
    }

    // Keeps the entries that occurred within one minute before the newest entry.
    @NonNull
    private <T extends TimeOccurred> List<T> filterLastMinute(List<T> items) {
        // The copy keeps insertion order, so the last element is the most recently added sample,
        // and the loop runs over a fixed snapshot.
        ArrayList<T> sorted =  new ArrayList<>(items);
        ArrayList<T> filtered =  new ArrayList<>();
        // An empty list returns an empty result without parsing any time.
        if (sorted.isEmpty()) {
            return filtered;
        }

        // The cutoff is the newest entry's time minus 60000 ms. For example, if the newest entry
        // is at 100000 ms, entries with times of at least 40000 ms are kept, and one exactly at
        // 40000 is included.
        long endMillis = DateUtils.parseTimeMillis(sorted.get(sorted.size() - 1).getTimeOccurred());
        for (T item : sorted) {
            long temp = DateUtils.parseTimeMillis(item.getTimeOccurred());
            if (temp >= endMillis - TimeUnit.MINUTES.toMillis(1)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    private void recordBatteryUsage(String now) {
        if (batteryUsages.size() >= 30) {
            batteryUsages.remove(0);
        }

        // Battery status and level are read together into a single entry sharing one timestamp.
        BatteryUsage bu = new BatteryUsage(
                deviceInfo.getBatteryStatus(),
                deviceInfo.getBatteryLevel(),
                now);

        batteryUsages.add(bu);
        // The full list is saved after each add, matching the pattern of the other record methods.
        SharedPrefsStore.saveList(context, new ArrayList<>(batteryUsages), "KEY_BATTERY_USAGES");
    }
}
