/*
 * Drives a client built over a server in a JUnit temporary world directory, calling
 * ClientDisturbanceEvents.tick after each Minecraft.tick. Each test starts from CHANCES_AT_ONE
 * with yaw nudges and nearby player sounds off. Each one then checks a single disturbance through
 * what the client exposes: entities in the level, shouldHideInventoryPreview, or lines printed to
 * System.out. Tests that open a screen close it again at the end.
 */
package com.zalrario.horrormod.disturbance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.zalrario.horrormod.TestSettings;
import com.zalrario.horrormod.compat.ScreenCompat;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the client disturbances on the stand-in client as the tick hook does, after each client
 * tick, with every chance at 1.0, in playtest mode (a silhouette attempt every 20 ticks).
 */
class ClientDisturbanceEventsTest {
    /**
     * Turned off so no extra sounds appear in printed output and the player's view stays where the
     * tests aim it.
     */
    private static final String QUIET = "[client]\nenableYawNudge = false\nenableNearbyPlayerSounds = false\n";

    @TempDir
    Path worldDirectory;
    private Minecraft minecraft;

    @BeforeEach
    void startClient() throws Exception {
        TestSettings.load(TestSettings.CHANCES_AT_ONE + QUIET);
        this.minecraft = new Minecraft(new MinecraftServer(this.worldDirectory));
    }

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            this.minecraft.tick();
            ClientDisturbanceEvents.tick();
        }
    }

    /**
     * Gives up after 40 ticks, twice the 20-tick gap between silhouette attempts.
     */
    private Entity awaitSilhouette() {
        for (int tick = 0; tick < 40; tick++) {
            tick(1);
            for (Entity entity : this.minecraft.level.entitiesForRendering()) {
                if (entity instanceof ShadowSilhouettePlayer) {
                    return entity;
                }
            }
        }
        // fail always throws; returning it only satisfies the method's return type.
        return fail("No silhouette within 40 ticks");
    }

    @Test
    void silhouetteGoesAfter80TicksOrWhenLookedAt() throws Exception {
        Entity expiring = awaitSilhouette();
        // Turning silhouettes off stops new ones but leaves the one already out, so only its
        // lifetime is measured.
        TestSettings.load("[client]\nenableSilhouette = false\n");
        // It is still alive 79 ticks after the tick it was found and gone on the 80th.
        tick(79);
        assertTrue(expiring.isAlive());
        tick(1);
        assertFalse(expiring.isAlive());

        TestSettings.load("[client]\nenableSilhouette = true\n");
        Entity seen = awaitSilhouette();
        Vec3 toEyes = seen.getEyePosition().subtract(this.minecraft.player.getEyePosition());
        // Aims the player at the silhouette's eyes, with yaw from atan2(-dx, dz) and pitch from
        // atan2(-dy, horizontal distance), in degrees. Example: eyes 3 blocks straight above give
        // atan2(-3, 0), a pitch of -90, looking up.
        this.minecraft.player.setYRot((float) Math.toDegrees(Math.atan2(-toEyes.x, toEyes.z)));
        this.minecraft.player.setXRot((float) Math.toDegrees(Math.atan2(-toEyes.y, Math.sqrt(toEyes.horizontalDistanceSqr()))));
        tick(1);
        assertFalse(seen.isAlive());
    }

    @Test
    void theInventoryIsRolledOncePerNewScreen() throws Exception {
        ScreenCompat.setScreen(this.minecraft, new InventoryScreen(this.minecraft.player));
        tick(1);
        assertTrue(ClientDisturbanceEvents.shouldHideInventoryPreview());

        // With the chance at 0, the screen already open keeps its earlier result, since the roll
        // happens only when a new screen appears. Opening another inventory rolls again, and this
        // time the preview shows.
        TestSettings.load("[inventory_preview]\nhideChanceOnOpen = 0.0\n");
        tick(1);
        assertTrue(ClientDisturbanceEvents.shouldHideInventoryPreview());
        ScreenCompat.setScreen(this.minecraft, new InventoryScreen(this.minecraft.player));
        tick(1);
        assertFalse(ClientDisturbanceEvents.shouldHideInventoryPreview());
        ScreenCompat.setScreen(this.minecraft, null);
    }

    @Test
    void footstepsEchoAtMostOnceEvery4Ticks() {
        // Eight ticks of walking allow two echoes at one per 4 ticks, and the 6 ticks after
        // release give any queued echo time to play; exactly two must be printed.
        String output = TestSettings.captureOutput(() -> {
            this.minecraft.options.keyUp.setDown(true);
            tick(8);
            this.minecraft.options.keyUp.setDown(false);
            tick(6);
        });
        // Splitting with limit -1 keeps trailing empty strings, so the number of pieces minus one
        // counts every occurrence, including one at the very end.
        assertEquals(2, output.split("block.grass.step", -1).length - 1, output);
    }

    @Test
    void onlyTheScreenPollRunsWhilePaused() {
        ScreenCompat.setScreen(this.minecraft, new InventoryScreen(this.minecraft.player));
        tick(1);
        // Over the plain screen that replaces the inventory, 25 ticks must print no sound and add
        // no entity, even though that is longer than the 20-tick cave sound and silhouette
        // intervals. The screen change is still seen, and it clears the hide flag.
        ScreenCompat.setScreen(this.minecraft, new Screen() {
        });

        String output = TestSettings.captureOutput(() -> tick(25));
        assertFalse(ClientDisturbanceEvents.shouldHideInventoryPreview());
        assertFalse(output.contains("[game] sound") || output.contains("entity added"), output);
        ScreenCompat.setScreen(this.minecraft, null);
    }
}
