/*
 * Device stand-in for the Nokia UI API's DeviceControl, which no registry serves. The emulated
 * phone has no vibra motor: startVibra vibrates nothing, and only keeps the time at which the
 * vibra would stop, as a device keeps its vibra state.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private static long vibraEndsAt;

    private DeviceControl() {
    }

    /**
     * Nokia's startVibra throws IllegalArgumentException for an out-of-range frequency or a
     * negative duration, but this stub checks neither.
     */
    public static void startVibra(int frequency, long duration) {
        vibraEndsAt = System.currentTimeMillis() + duration;
    }
}
