/*
 * Gathers playtest output on standard out. Each pass marker prints once, info lines print every
 * time, and both print only when the system property is set.
 */
package com.zalrario.horrormod.test;

import java.util.HashSet;
import java.util.Set;

/** Console trace output for the automated playtest, enabled by a system property. */
public final class PlaytestTrace {
    /**
     * Boolean.getBoolean is true only when the property equals "true" ignoring case, and it is
     * read once when the class initialises.
     */
    private static final boolean ENABLED = Boolean.getBoolean("uneasy.automatedPlaytest");
    private static final Set<String> PASSED_FEATURES = new HashSet<>();

    private PlaytestTrace() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static synchronized boolean hasPassed(String feature) {
        return PASSED_FEATURES.contains(feature);
    }

    public static synchronized void pass(String feature) {
        // Set.add returns false for a repeat, so each feature prints once; when tracing is
        // disabled nothing is recorded, and hasPassed stays false.
        if (ENABLED && PASSED_FEATURES.add(feature)) {
            System.out.println("[Uneasy?] AUTOMATED_PLAYTEST_PASS " + feature);
        }
    }

    public static synchronized void info(String message) {
        if (ENABLED) {
            System.out.println("[Uneasy?] AUTOMATED_PLAYTEST_INFO " + message);
        }
    }
}
