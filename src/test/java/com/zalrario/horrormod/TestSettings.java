/*
 * Holds the shared TOML text that turns every disturbance up for tests, plus two helpers. The load
 * helper writes TOML into a fresh temporary directory and loads it into HorrorConfig, and
 * captureOutput collects what an action prints to System.out.
 */
package com.zalrario.horrormod;

import com.zalrario.horrormod.config.HorrorConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Settings for the tests: every chance at 1.0, full intensity, no cooldown and short intervals.
 * Keys left out of a loaded file keep their current values, so each test loads all it needs.
 */
public final class TestSettings {
    /**
     * Equal cave sound bounds of 20 give a fixed interval, and the door minimumDelayTicks of 100
     * still spaces door toggles apart even though the global cooldown is 0.
     */
    public static final String CHANCES_AT_ONE = """
            [global]
            disturbanceIntensity = 100
            minimumTicksBetweenDisturbances = 0
            [cave_sounds]
            intervalMinTicks = 20
            intervalMaxTicks = 20
            chancePerCheck = 1.0
            [nearby_player_sounds]
            chancePerCheck = 1.0
            [inventory_preview]
            hideChanceOnOpen = 1.0
            [rotation_nudge]
            chancePerTick = 1.0
            [door_toggles]
            scanIntervalTicks = 20
            toggleChancePerCheck = 1.0
            minimumDelayTicks = 100
            [grass_decay]
            checkIntervalTicks = 20
            attemptsPerCheck = 64
            chancePerCheck = 1.0
            [chest_shuffle]
            checkIntervalTicks = 20
            chancePerCheck = 1.0
            [sleep_interruption]
            chanceOnSleepStart = 1.0
            wakeDelayMinTicks = 20
            wakeDelayMaxTicks = 30
            [time_distortion]
            chancePerPhase = 1.0
            [trees]
            worldgenReductionChance = 1.0
            [client]
            enableDelayedFootsteps = true
            enableCaveSounds = true
            enableNearbyPlayerSounds = true
            enableInventoryPreviewHide = true
            enableYawNudge = true
            enableSilhouette = true
            """;

    private TestSettings() {
    }

    public static void load(String toml) throws IOException {
        // Each call gets a new directory, so a load never reads a file left behind by an earlier
        // one.
        Path directory = Files.createTempDirectory("uneasy-config");
        Files.writeString(directory.resolve(HorrorConfig.FILE_NAME), toml);
        HorrorConfig.load(directory);
    }

    public static String captureOutput(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            // The original stream is restored in finally, so a failing action does not leave later
            // tests printing into this buffer.
            System.setOut(original);
        }
        // The bytes are decoded with the platform default charset, the same one the PrintStream
        // used to encode them.
        return captured.toString();
    }
}
