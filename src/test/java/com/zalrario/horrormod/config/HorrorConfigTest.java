/*
 * Checks HorrorConfig.load against files written into a JUnit temporary directory. It tests three
 * things: a loaded file is rewritten with every key and reads back the same, out-of-range values
 * are clamped while unreadable ones are not taken, and the two older per-side files are read when
 * the combined file is missing. HorrorConfig keeps its values in static fields, so a test that
 * turns a client setting off ends by loading a file that turns it back on.
 */
package com.zalrario.horrormod.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HorrorConfigTest {
    @TempDir
    Path directory;

    private void load(String toml) throws IOException {
        Files.writeString(directory.resolve(HorrorConfig.FILE_NAME), toml);
        HorrorConfig.load(directory);
    }

    @Test
    void writtenFileIsReadBackWithEveryKey() throws IOException {
        // FALSE in capitals still reads as false.
        load("[global]\ndisturbanceIntensity = 42\n[client]\nenableCaveSounds = FALSE\n");
        assertEquals(42, HorrorConfig.COMMON.disturbanceIntensity.get());
        assertFalse(HorrorConfig.CLIENT.enableCaveSounds.get());

        // The rewritten file holds every key; read again, it gives the same values.
        String written = Files.readString(directory.resolve(HorrorConfig.FILE_NAME));
        assertTrue(written.contains("[trees]") && written.contains("enableSilhouette = "), written);
        HorrorConfig.load(directory);
        assertEquals(42, HorrorConfig.COMMON.disturbanceIntensity.get());
        assertFalse(HorrorConfig.CLIENT.enableCaveSounds.get());
        // Turns cave sounds back on, since the setting outlives this test.
        load("[client]\nenableCaveSounds = true\n");
    }

    @Test
    void valuesAreClampedBadNumbersResetAndNaNIgnored() throws IOException {
        load("[global]\ndisturbanceIntensity = 150\nminimumTicksBetweenDisturbances = -5\n[cave_sounds]\nchancePerCheck = 0.5\n");
        // A value of 150 is clamped to the top of the range, 100, and -5 is clamped to 0.
        assertEquals(100, HorrorConfig.COMMON.disturbanceIntensity.get());
        assertEquals(0, HorrorConfig.COMMON.minimumTicksBetweenDisturbances.get());

        // An unreadable number resets intensity to 35, while NaN is ignored and leaves the chance
        // at the 0.5 from the previous load.
        load("[global]\ndisturbanceIntensity = lots\n[cave_sounds]\nchancePerCheck = NaN\n");
        assertEquals(35, HorrorConfig.COMMON.disturbanceIntensity.get());
        assertEquals(0.5, HorrorConfig.COMMON.caveSoundChancePerCheck.get());
    }

    @Test
    void oldFilesAreReadWhenTheCombinedOneIsAbsent() throws IOException {
        // Only the old common and client files exist here, so load reads them and then writes
        // their values into the combined file.
        Files.writeString(directory.resolve("horrormod-common.toml"), "[global]\ndisturbanceIntensity = 60\n");
        Files.writeString(directory.resolve("horrormod-client.toml"), "[client]\nenableYawNudge = false\n");
        HorrorConfig.load(directory);

        assertEquals(60, HorrorConfig.COMMON.disturbanceIntensity.get());
        assertFalse(HorrorConfig.CLIENT.enableYawNudge.get());
        assertTrue(Files.readString(directory.resolve(HorrorConfig.FILE_NAME)).contains("disturbanceIntensity = 60"));
        // Turns yaw nudges back on for the tests that follow.
        load("[client]\nenableYawNudge = true\n");
    }
}
