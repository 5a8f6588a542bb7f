/*
 * Launches a separate JVM for each loader, with a config file written into a temporary working
 * directory, and then checks the child's combined console output. The start helper writes the
 * settings and runs the launcher class on the test's own classpath, with the playtest flag set and
 * a tick count. It fails unless the process exits with 0. The tests then look for the playtest
 * pass markers, the config file as the child rewrote it, and the tree counts the child prints.
 */
package com.zalrario.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrario.horrormod.config.HorrorConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Starts the mod as each loader does, in a child process through the stand-in launcher, with
 * the mixins woven and the automated playtest on.
 */
class StartTest {
    /**
     * Every marker a run with all chances at 1.0 must print; the server names match the
     * PlaytestTrace.pass calls in ServerDisturbanceEvents.
     */
    private static final List<String> PASSES = List.of(
            "client.footstep_queued", "client.footstep_played", "client.cave_sound_played",
            "client.nearby_player_sound_played", "client.yaw_nudged", "client.silhouette_spawned",
            "client.inventory_preview_hidden", "client.mouse_mode_change_suppressed",
            "client.chest_placement_observed", "client.bed_use_pressed", "server.chest_tracked",
            "server.door_toggled", "server.grass_decayed", "server.chest_shuffled",
            "server.sleep_interrupted", "server.time_distorted");

    @TempDir
    Path workingDirectory;

    private String start(String loader, String settings, int ticks) throws Exception {
        Path configFile = workingDirectory.resolve("config").resolve(HorrorConfig.FILE_NAME);
        Files.createDirectories(configFile.getParent());
        Files.writeString(configFile, settings);
        // Stderr is merged into stdout and the stream is read to its end before waitFor, so the
        // child cannot block on a second unread pipe and every failure message carries its whole
        // output.
        Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duneasy.automatedPlaytest=true", "-cp", System.getProperty("java.class.path"),
                "standin.launcher.Launcher", loader, String.valueOf(ticks))
                .directory(workingDirectory.toFile())
                .redirectErrorStream(true)
                .start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void startRunsEveryJob(String loader) throws Exception {
        String output = start(loader, TestSettings.CHANCES_AT_ONE, 400);

        String written = Files.readString(workingDirectory.resolve("config").resolve(HorrorConfig.FILE_NAME));
        // The child rewrites the file it loaded. The cooldown of 0 comes from the given settings,
        // while volumeMultiplier is a key those settings leave out, so finding it shows the
        // rewritten file holds more than the keys given.
        assertTrue(written.contains("minimumTicksBetweenDisturbances = 0") && written.contains("volumeMultiplier = 6.0"), written);
        for (String feature : PASSES) {
            assertTrue(output.contains("AUTOMATED_PLAYTEST_PASS " + feature), feature + "\n" + output);
        }
        assertTrue(output.contains("inventory.png from 26,8 size 49x70"), output);
        // With worldgenReductionChance at 1.0 both tree features place nothing while the flower
        // feature keeps the same 176 it has at zero reduction, so only trees are cut.
        assertTrue(output.contains("trees_plains=0, minecraft:birch_tall=0, minecraft:flower_default=176"), output);
    }

    @Test
    void treesAreAllPlacedAtZeroReduction() throws Exception {
        // The [trees] section appended after CHANCES_AT_ONE wins over the 1.0 set earlier; a run
        // of 0 ticks still prints the tree counts, which are all this test needs.
        String output = start("fabric", TestSettings.CHANCES_AT_ONE + "[trees]\nworldgenReductionChance = 0.0\n", 0);

        assertTrue(output.contains("trees_plains=176, minecraft:birch_tall=176, minecraft:flower_default=176"), output);
    }
}
