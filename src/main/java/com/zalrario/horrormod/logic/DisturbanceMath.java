package com.zalrario.horrormod.logic;

/**
 * Pure math helpers for disturbance behavior.
 */
public final class DisturbanceMath {

    private DisturbanceMath() {
    }

    /**
     * Scales a base chance by an intensity percent, clamped to the range 0.0 to 1.0.
     */
    public static double scaledChance(double baseChance, double intensityPercent) {
        // An intensity of 100 leaves the chance unchanged: 0.2 at 150 gives 0.3, and 0.8 at 200
        // caps at 1.0.
        return clamp(baseChance * (intensityPercent / 100.0d), 0.0d, 1.0d);
    }

    /**
     * Shortens or lengthens a phase by the given fraction, bounded to 0% to 90%.
     */
    public static double phaseLengthScale(double percentChange, boolean shortenPhase) {
        // percentChange is a fraction, so 0.25 gives 0.75 or 1.25. Values above 0.9 are capped, so
        // a shortened phase keeps at least 10% of its length.
        double boundedChange = clamp(percentChange, 0.0d, 0.9d);
        return shortenPhase ? (1.0d - boundedChange) : (1.0d + boundedChange);
    }

    /**
     * Converts desired phase length scale into tick speed scale.
     * scale=0.5 => 2.0x speed, scale=1.5 => 0.666x speed.
     */
    public static double tickRateForLengthScale(double targetLengthScale) {
        // Clamping avoids division by zero and keeps the rate between about 0.53x and 10x.
        double clampedScale = clamp(targetLengthScale, 0.1d, 1.9d);
        return 1.0d / clampedScale;
    }

    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
