package com.zalrario.horrormod.disturbance;

import com.zalrario.horrormod.compat.DaylightCompat;
import com.zalrario.horrormod.compat.TimeCompat;
import com.zalrario.horrormod.config.HorrorConfig;
import com.zalrario.horrormod.logic.ChestShuffleLogic;
import com.zalrario.horrormod.logic.DisturbanceMath;
import com.zalrario.horrormod.test.PlaytestTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ServerDisturbanceEvents {
    /**
     * The overworld day is 24000 ticks: day from 0, night from 12000.
     */
    private static final long DAY_LENGTH_TICKS = 24000L;
    private static final long NIGHT_START_TICKS = 12000L;

    private static final Map<UUID, Long> NEXT_DOOR_SCAN_TICK = new HashMap<>();
    private static final Map<UUID, Long> NEXT_GRASS_CHECK_TICK = new HashMap<>();
    private static final Map<UUID, Long> NEXT_CHEST_CHECK_TICK = new HashMap<>();
    private static final Set<UUID> SLEEPING_PLAYERS = new HashSet<>();

    // As on the client, "never" sits far in the past with room left so now minus it cannot overflow.
    private static long lastDoorToggleTick = Long.MIN_VALUE / 4;

    /**
     * Null until the first phase is seen, so that phase also counts as a start. A rate of 1.0 means
     * the current phase runs at normal speed.
     */
    private static Boolean dayPhase;
    private static double phaseTickRate = 1.0;
    private static double pendingClockTicks;

    private ServerDisturbanceEvents() {
    }

    public static void trackPlacedChest(ServerLevel level, BlockPos pos) {
        PlayerPlacedChestData.get(level).add(pos);
        PlaytestTrace.pass("server.chest_tracked");
    }

    public static void tick(MinecraftServer server) {
        DisturbanceManager manager = DisturbanceManager.get();
        long now = manager.tickServer();

        for (ServerLevel level : server.getAllLevels()) {
            // A copy, since a woken or moved player must not disturb the iteration.
            for (ServerPlayer player : List.copyOf(level.players())) {
                tryDoorToggle(level, player, now, manager);
                tryGrassDecay(level, player, now, manager);
                tryChestShuffle(level, player, now, manager);
                trySleepInterruption(player, manager);
            }
        }
        tickTimeDistortion(server.overworld(), manager);
    }

    /**
     * The next check is scheduled before any roll, so a failed roll still waits a full interval.
     * A player seen for the first time is due at once.
     */
    private static boolean isDue(Map<UUID, Long> nextCheckTicks, ServerPlayer player, long now, int intervalTicks) {
        if (now < nextCheckTicks.getOrDefault(player.getUUID(), Long.MIN_VALUE)) {
            return false;
        }
        nextCheckTicks.put(player.getUUID(), now + intervalTicks);
        return true;
    }

    private static void tryDoorToggle(ServerLevel level, ServerPlayer player, long now, DisturbanceManager manager) {
        BlockPos center = player.blockPosition();
        // The scan is costly, so it runs only every interval; the rolls between scans use its cache.
        if (isDue(NEXT_DOOR_SCAN_TICK, player, now, HorrorConfig.COMMON.doorScanIntervalTicks.get())) {
            int radius = HorrorConfig.COMMON.doorScanRadius.get();
            manager.setToggleableCache(player.getUUID(),
                    findBlocks(center, radius, radius, pos -> level.getBlockState(pos).getBlock() instanceof DoorBlock));
        }
        if (now - lastDoorToggleTick < HorrorConfig.COMMON.doorMinimumDelayTicks.get()) {
            return;
        }

        int minDistance = HorrorConfig.COMMON.doorToggleDistanceMin.get();
        int maxDistance = HorrorConfig.COMMON.doorToggleDistanceMax.get();
        // A door broken since the scan is skipped. Example: with 8..20, a door 12 blocks away can
        // toggle, one 5 blocks away cannot.
        List<BlockPos> candidates = new ArrayList<>();
        for (BlockPos pos : manager.getToggleableCache(player.getUUID())) {
            double distance = Math.sqrt(pos.distSqr(center));
            if (level.getBlockState(pos).getBlock() instanceof DoorBlock
                    && distance >= Math.min(minDistance, maxDistance) && distance <= Math.max(minDistance, maxDistance)) {
                candidates.add(pos);
            }
        }
        if (candidates.isEmpty() || !manager.tryTriggerDisturbance(
                DisturbanceManager.Side.SERVER,
                HorrorConfig.COMMON.doorToggleChancePerCheck.get()
        )) {
            return;
        }

        BlockPos doorPos = candidates.get(manager.random().nextInt(candidates.size()));
        BlockState state = level.getBlockState(doorPos);
        // The door opens if closed and closes if open, with its sound, as when a player uses it.
        ((DoorBlock) state.getBlock()).setOpen(null, level, state, doorPos, !state.getValue(DoorBlock.OPEN));
        lastDoorToggleTick = now;
        PlaytestTrace.pass("server.door_toggled");
    }

    private static void tryGrassDecay(ServerLevel level, ServerPlayer player, long now, DisturbanceManager manager) {
        if (!isDue(NEXT_GRASS_CHECK_TICK, player, now, HorrorConfig.COMMON.grassDecayCheckIntervalTicks.get())) {
            return;
        }
        if (!manager.tryTriggerDisturbance(
                DisturbanceManager.Side.SERVER,
                HorrorConfig.COMMON.grassDecayChancePerCheck.get()
        )) {
            return;
        }

        int radius = HorrorConfig.COMMON.grassDecayRadius.get();
        int verticalRadius = HorrorConfig.COMMON.grassDecayVerticalRadius.get();
        BlockPos center = player.blockPosition();
        // Each attempt picks one random position; only grass blocks among them turn to dirt, so
        // fewer blocks than attempts usually change.
        for (int attempt = 0; attempt < HorrorConfig.COMMON.grassDecayAttemptsPerCheck.get(); attempt++) {
            BlockPos pos = center.offset(
                    manager.randomIntInclusive(-radius, radius),
                    manager.randomIntInclusive(-verticalRadius, verticalRadius),
                    manager.randomIntInclusive(-radius, radius)
            );
            if (level.getBlockState(pos).is(Blocks.GRASS_BLOCK)) {
                level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
                PlaytestTrace.pass("server.grass_decayed");
            }
        }
    }

    private static void tryChestShuffle(ServerLevel level, ServerPlayer player, long now, DisturbanceManager manager) {
        if (!isDue(NEXT_CHEST_CHECK_TICK, player, now, HorrorConfig.COMMON.chestShuffleCheckIntervalTicks.get())) {
            return;
        }
        if (!manager.tryTriggerDisturbance(
                DisturbanceManager.Side.SERVER,
                HorrorConfig.COMMON.chestShuffleChancePerCheck.get()
        )) {
            return;
        }

        List<ChestBlockEntity> chests = trackedChests(level);
        if (chests.isEmpty()) {
            int radius = HorrorConfig.COMMON.chestShuffleRadius.get();
            for (BlockPos pos : findBlocks(player.blockPosition(), radius, HorrorConfig.COMMON.chestShuffleVerticalRadius.get(),
                    pos -> level.getBlockEntity(pos) instanceof ChestBlockEntity)) {
                chests.add((ChestBlockEntity) level.getBlockEntity(pos));
            }
        }
        if (chests.isEmpty()) {
            return;
        }

        ChestBlockEntity chest = chests.get(manager.random().nextInt(chests.size()));
        ChestShuffleLogic.Move move = ChestShuffleLogic.chooseMove(
                chest.getContainerSize(),
                slot -> chest.getItem(slot).isEmpty(),
                bound -> manager.random().nextInt(bound)
        );
        // A full or empty chest offers no move.
        if (move == null) {
            return;
        }
        chest.setItem(move.toSlot(), chest.removeItemNoUpdate(move.fromSlot()));
        chest.setChanged();
        PlaytestTrace.pass("server.chest_shuffled");
    }

    /**
     * Returns the chests still standing at tracked positions. A tracked position that holds no
     * chest any more is removed from the saved data.
     */
    private static List<ChestBlockEntity> trackedChests(ServerLevel level) {
        PlayerPlacedChestData data = PlayerPlacedChestData.get(level);
        List<ChestBlockEntity> chests = new ArrayList<>();
        // A copy, since remove changes the backing set.
        for (long packed : List.copyOf(data.getTrackedPositions())) {
            BlockPos pos = BlockPos.of(packed);
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                chests.add(chest);
            } else {
                data.remove(pos);
            }
        }
        return chests;
    }

    private static void trySleepInterruption(ServerPlayer player, DisturbanceManager manager) {
        if (!player.isSleeping()) {
            SLEEPING_PLAYERS.remove(player.getUUID());
            return;
        }
        // add is true only on the first tick of a sleep, so each sleep start gets one roll.
        if (!SLEEPING_PLAYERS.add(player.getUUID())) {
            return;
        }
        if (!manager.tryTriggerDisturbance(
                DisturbanceManager.Side.SERVER,
                HorrorConfig.COMMON.sleepInterruptionChance.get()
        )) {
            return;
        }

        int minDelay = HorrorConfig.COMMON.sleepWakeDelayMinTicks.get();
        int maxDelay = HorrorConfig.COMMON.sleepWakeDelayMaxTicks.get();
        int delay = manager.randomIntInclusive(Math.min(minDelay, maxDelay), Math.max(minDelay, maxDelay));
        // A player who left the bed before the delay ran out is left alone.
        manager.registerTimedEvent(DisturbanceManager.Side.SERVER, delay, () -> {
            if (player.isSleeping()) {
                player.stopSleepInBed(true, true);
                PlaytestTrace.pass("server.sleep_interrupted");
            }
        });
    }

    private static void tickTimeDistortion(ServerLevel level, DisturbanceManager manager) {
        long dayTime = TimeCompat.getDayTime(level);
        boolean day = Math.floorMod(dayTime, DAY_LENGTH_TICKS) < NIGHT_START_TICKS;
        if (dayPhase == null || dayPhase != day) {
            dayPhase = day;
            phaseTickRate = 1.0;
            pendingClockTicks = 0.0;
            if (manager.tryTriggerDisturbance(
                    DisturbanceManager.Side.SERVER,
                    HorrorConfig.COMMON.timeDistortionChancePerPhase.get()
            )) {
                double minChange = HorrorConfig.COMMON.timeDistortionMinPercentChange.get();
                double maxChange = HorrorConfig.COMMON.timeDistortionMaxPercentChange.get();
                double change = manager.randomDouble(Math.min(minChange, maxChange), Math.max(minChange, maxChange));
                phaseTickRate = DisturbanceMath.tickRateForLengthScale(
                        DisturbanceMath.phaseLengthScale(change, manager.random().nextBoolean()));
                PlaytestTrace.pass("server.time_distorted");
                PlaytestTrace.info("time_distortion phase=" + (day ? "day" : "night") + " rate=" + phaseTickRate);
            }
        }
        if (phaseTickRate == 1.0 || !DaylightCompat.canAdvance(level)) {
            return;
        }

        // The game has already moved the clock one tick; the rest of the rate is added here, whole
        // ticks at a time. Example: rate 1.25 adds a tick every 4 ticks, 0.8 takes one back every 5.
        pendingClockTicks += phaseTickRate - 1.0;
        long wholeTicks = (long) pendingClockTicks;
        if (wholeTicks != 0) {
            TimeCompat.setDayTime(level, dayTime + wholeTicks);
            pendingClockTicks -= wholeTicks;
        }
    }

    private static List<BlockPos> findBlocks(BlockPos center, int radius, int verticalRadius, Predicate<BlockPos> matches) {
        List<BlockPos> found = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    if (matches.test(pos)) {
                        found.add(pos);
                    }
                }
            }
        }
        return found;
    }
}
