/*
 * Drives the server disturbances on a fresh server for each test, with settings loaded so every
 * chance is 1.0. Each test sets up a scene, ticks it and waits through tickUntil for one effect: a
 * door toggling, grass turning to dirt, a chest stack moving, a sleeper waking, or the day clock
 * drifting. If the effect does not appear within that test's tick limit, the test fails.
 * startServer runs before each test and takes the overworld and its first player, which the
 * disturbances act on here.
 */
package com.zalrario.horrormod.disturbance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.zalrario.horrormod.TestSettings;
import com.zalrario.horrormod.compat.TimeCompat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the server disturbances on the stand-in server as the tick hook does, after each server
 * tick, with every chance at 1.0.
 */
class ServerDisturbanceEventsTest {
    /**
     * A spot the chest tests place and track, apart from the server's prefilled
     * MinecraftServer.CHEST, which must keep slots 0, 1 and 4 filled while this chest is shuffled.
     */
    private static final BlockPos PLACED_CHEST = new BlockPos(100, 65, 104);

    /**
     * JUnit gives each test a new empty folder, so every test starts a new world; the reload test
     * reuses it to read back what the stopped server saved.
     */
    @TempDir
    Path worldDirectory;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void startServer() throws Exception {
        // Loaded first so the settings with every chance at 1.0 are in place before the server is
        // built and ticked.
        TestSettings.load(TestSettings.CHANCES_AT_ONE);
        this.server = new MinecraftServer(this.worldDirectory);
        this.level = this.server.overworld();
        // get(0) assumes the world starts with at least one player.
        this.player = this.level.players().get(0);
    }

    /**
     * The supplier answering true lets tickServer run each full tick, and the disturbance pass
     * follows it, so it sees that tick's result.
     */
    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            this.server.tickServer(() -> true);
            ServerDisturbanceEvents.tick(this.server);
        }
    }

    /**
     * The condition is checked only after each tick, never before the first, and the loop returns
     * at the first tick it holds; for example, a limit of 20 accepts ticks 1 to 20.
     */
    private void tickUntil(BooleanSupplier condition, int maximumTicks) {
        for (int tick = 0; tick < maximumTicks; tick++) {
            tick(1);
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("Nothing happened within " + maximumTicks + " ticks");
    }

    private boolean doorOpen() {
        // Reads the OPEN property of the block at the server's fixed door position.
        return this.level.getBlockState(MinecraftServer.DOOR).getValue(DoorBlock.OPEN);
    }

    /**
     * Slot indexes come out in ascending order, so results can be compared with List.of(...) by
     * equals.
     */
    private List<Integer> occupiedSlots(ChestBlockEntity chest) {
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            if (!chest.getItem(slot).isEmpty()) {
                slots.add(slot);
            }
        }
        return slots;
    }

    @Test
    void doorTogglesThenWaitsTheMinimumDelay() {
        tickUntil(this::doorOpen, 200);
        tick(99);
        assertTrue(doorOpen());
        tickUntil(() -> !doorOpen(), 20);
    }

    @Test
    void grassNearThePlayerTurnsToDirt() {
        tickUntil(() -> countDirtAroundPlayer() > 0, 40);
    }

    /**
     * Scans the 25 by 25 square from x 88 to 112 and z 88 to 112 at height 64 only, 625 blocks;
     * dirt at any other height is not counted.
     */
    private int countDirtAroundPlayer() {
        int dirt = 0;
        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) {
                dirt += this.level.getBlockState(new BlockPos(100 + dx, 64, 100 + dz)).is(Blocks.DIRT) ? 1 : 0;
            }
        }
        return dirt;
    }

    @Test
    void aStackMovesInTheTrackedChestAlone() {
        // Flag 3 is the game's usual update of neighbours and clients.
        this.level.setBlock(PLACED_CHEST, Blocks.CHEST.defaultBlockState(), 3);
        // The cast relies on setBlock having made a chest block entity at that spot.
        ChestBlockEntity placed = (ChestBlockEntity) this.level.getBlockEntity(PLACED_CHEST);
        ItemStack bread = new ItemStack(Items.BREAD, 3);
        placed.setItem(0, bread);
        // Tracked only after the chest exists and holds the bread, so the chest is already filled
        // when a disturbance reaches it.
        ServerDisturbanceEvents.trackPlacedChest(this.level, PLACED_CHEST);

        // Once slot 0 empties, the bread must sit in exactly one other slot as the very same
        // ItemStack object, and the server's own chest must still hold 0, 1 and 4, so only the
        // tracked chest moved.
        tickUntil(() -> placed.getItem(0).isEmpty(), 40);
        List<Integer> slots = occupiedSlots(placed);
        assertEquals(1, slots.size());
        assertSame(bread, placed.getItem(slots.get(0)));
        assertEquals(List.of(0, 1, 4), occupiedSlots((ChestBlockEntity) this.level.getBlockEntity(MinecraftServer.CHEST)));
    }

    @Test
    void aStaleTrackedChestIsDroppedForANearbyOne() {
        // No chest is placed at PLACED_CHEST, so this tracked entry has nothing behind it.
        ServerDisturbanceEvents.trackPlacedChest(this.level, PLACED_CHEST);
        ChestBlockEntity nearby = (ChestBlockEntity) this.level.getBlockEntity(MinecraftServer.CHEST);

        // The shuffle must reach the server's nearby chest instead, changing its filled slots from
        // 0, 1, 4, and the empty position must be gone from the saved data.
        tickUntil(() -> !occupiedSlots(nearby).equals(List.of(0, 1, 4)), 40);
        assertTrue(PlayerPlacedChestData.get(this.level).getTrackedPositions().isEmpty());
    }

    @Test
    void trackedChestsSurviveASaveAndReload() {
        ServerDisturbanceEvents.trackPlacedChest(this.level, PLACED_CHEST);
        // The test needs stopServer to write the tracked set into worldDirectory, where a new
        // server on the same folder finds it again as packed asLong values.
        this.server.stopServer();

        ServerLevel reloaded = new MinecraftServer(this.worldDirectory).overworld();
        assertTrue(PlayerPlacedChestData.get(reloaded).getTrackedPositions().contains(PLACED_CHEST.asLong()));
    }

    @Test
    void aSleepingPlayerIsWokenAfterTheDelay() {
        tick(1);
        this.player.startSleeping(MinecraftServer.BED);
        // Sleep starts after tick 1; still asleep after 20 more ticks, it must end within the next
        // 11, so the wake comes 21 to 31 ticks into sleep.
        tick(20);
        assertTrue(this.player.isSleeping());
        tickUntil(() -> !this.player.isSleeping(), 11);
    }

    /**
     * Ticks from 11999 into 12000, so night starts and is rolled for, whatever phase an earlier
     * test left behind.
     */
    private long startNight() {
        TimeCompat.setDayTime(this.level, 11998);
        tick(2);
        // Returns the clock as read, so later checks count from it rather than from an assumed
        // 12000.
        return TimeCompat.getDayTime(this.level);
    }

    @Test
    void aDistortedPhaseRunsFasterOrSlower() {
        long start = startNight();
        tick(40);
        // At normal speed 40 ticks add exactly 40; any other value shows the night's phase changed
        // the rate.
        assertNotEquals(start + 40, TimeCompat.getDayTime(this.level));
    }

    @Test
    void noDistortionWhileTimeStandsStill() {
        long start = startNight();
        // With ADVANCE_TIME off, the clock must not move at all, distortion included.
        this.level.getGameRules().set(GameRules.ADVANCE_TIME, false, this.server);
        tick(40);
        assertEquals(start, TimeCompat.getDayTime(this.level));
    }
}
