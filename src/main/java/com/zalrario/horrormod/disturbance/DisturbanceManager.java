/*
 * Keeps one process-wide instance, reached through get(), holding separate client and server tick
 * counters, a per-side list of delayed tasks, a per-side disturbance cooldown, one shared Random,
 * a queue of delayed footsteps and a per-player list of block positions. Each tickClient or
 * tickServer call first advances its own counter and then runs that side's due tasks, so delays
 * and cooldowns are measured against the latest tick of that side. Chance rolls scale a base
 * chance by the configured intensity and compare it with the shared Random. Footsteps are timed
 * only against the client counter and are handed out by popReadyFootsteps.
 */
package com.zalrario.horrormod.disturbance;

import com.zalrario.horrormod.config.HorrorConfig;
import com.zalrario.horrormod.logic.DisturbanceMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Shared runtime scheduler + randomness control for all disturbance systems.
 */
public final class DisturbanceManager {

    public enum Side {
        CLIENT,
        SERVER
    }

    public record QueuedFootstep(SoundEvent sound,
                                 SoundSource source,
                                 Vec3 position,
                                 float volume,
                                 float pitch,
                                 long playAtTick) {
    }

    private record ScheduledTask(long executeAtTick, Runnable action) {
    }

    private static final DisturbanceManager INSTANCE = new DisturbanceManager();

    private final Random random = new Random();

    private long clientTickCounter;
    private long serverTickCounter;

    /**
     * Starting far in the past makes now minus last exceed any configured minimum, so the first
     * disturbance is never blocked; a quarter of Long.MIN_VALUE leaves room so that subtraction
     * cannot overflow.
     */
    private long lastClientDisturbanceTick = Long.MIN_VALUE / 4L;
    private long lastServerDisturbanceTick = Long.MIN_VALUE / 4L;

    private final List<QueuedFootstep> queuedFootsteps = new ArrayList<>();
    private final List<ScheduledTask> clientTimedEvents = new ArrayList<>();
    private final List<ScheduledTask> serverTimedEvents = new ArrayList<>();

    /**
     * Keyed by player UUID; each stored list is an unmodifiable copy made in setToggleableCache.
     */
    private final Map<UUID, List<BlockPos>> cachedToggleablesByPlayer = new HashMap<>();
    private boolean replayingFootstep;

    private DisturbanceManager() {
    }

    public static DisturbanceManager get() {
        return INSTANCE;
    }

    public Random random() {
        return this.random;
    }

    /**
     * Sanity is a fixed reference value of 1.0.
     */
    public float getPlayerSanity() {
        return 1.0f;
    }

    public long tickClient() {
        this.clientTickCounter++;
        runDueTasks(Side.CLIENT);
        return this.clientTickCounter;
    }

    public long tickServer() {
        this.serverTickCounter++;
        runDueTasks(Side.SERVER);
        return this.serverTickCounter;
    }

    public long getTick(Side side) {
        return side == Side.CLIENT ? this.clientTickCounter : this.serverTickCounter;
    }

    /**
     * Intensity is a percent of the base chance, clamped to 0 to 1; for example, base 0.2 at
     * intensity 150 gives 0.3, and base 0.8 at intensity 200 gives 1.0.
     */
    public double scaledChance(double baseChance) {
        double intensityPercent = HorrorConfig.COMMON.disturbanceIntensity.get();
        return DisturbanceMath.scaledChance(baseChance, intensityPercent);
    }

    public boolean rollScaledChance(double baseChance) {
        return this.random.nextDouble() < scaledChance(baseChance);
    }

    /**
     * Measures the gap since the last marked disturbance on the same side; with a minimum of 200,
     * last 1000 and now 1150 the gap is 150, so this returns false until the counter reaches 1200.
     */
    public boolean canTriggerDisturbance(Side side) {
        long now = getTick(side);
        long last = side == Side.CLIENT ? this.lastClientDisturbanceTick : this.lastServerDisturbanceTick;
        long minimum = HorrorConfig.COMMON.minimumTicksBetweenDisturbances.get();
        return now - last >= minimum;
    }

    /**
     * The cooldown is checked before rolling, so no random number is drawn while it is active, and
     * the cooldown restarts only when the roll succeeds.
     */
    public boolean tryTriggerDisturbance(Side side, double baseChance) {
        if (!canTriggerDisturbance(side)) {
            return false;
        }
        if (!rollScaledChance(baseChance)) {
            return false;
        }
        markDisturbance(side);
        return true;
    }

    public void markDisturbance(Side side) {
        if (side == Side.CLIENT) {
            this.lastClientDisturbanceTick = this.clientTickCounter;
        } else {
            this.lastServerDisturbanceTick = this.serverTickCounter;
        }
    }

    public void registerTimedEvent(Side side, long delayTicks, Runnable action) {
        // Negative delays count as zero, and because a tick call advances the counter before
        // running tasks, a delay of 0 or 1 registered at tick 10 both run on the next call, when
        // the counter reads 11.
        long triggerTick = getTick(side) + Math.max(delayTicks, 0L);
        ScheduledTask task = new ScheduledTask(triggerTick, action);
        if (side == Side.CLIENT) {
            this.clientTimedEvents.add(task);
        } else {
            this.serverTimedEvents.add(task);
        }
    }

    public void scheduleOneFrameEvent(Side side, Runnable action) {
        registerTimedEvent(side, 1L, action);
    }

    /**
     * Tasks run in list order on the first tick where the counter reaches their target tick. Each
     * is removed after it runs, so it runs only once. The loop walks a copy, so a task that
     * registers another (e.g. one that reschedules itself) adds it for a later tick call.
     */
    private void runDueTasks(Side side) {
        List<ScheduledTask> tasks = side == Side.CLIENT ? this.clientTimedEvents : this.serverTimedEvents;
        long now = getTick(side);

        // A copy is walked so that actions may register new tasks without disturbing the loop; if
        // an action throws, the exception leaves the tick call, that task stays in the list and
        // later tasks wait for the next call.
        Iterator<ScheduledTask> iterator = List.copyOf(tasks).iterator();
        while (iterator.hasNext()) {
            ScheduledTask task = iterator.next();
            if (now >= task.executeAtTick()) {
                task.action().run();
                tasks.remove(task);
            }
        }
    }

    public int randomIntInclusive(int minInclusive, int maxInclusive) {
        if (maxInclusive <= minInclusive) {
            return minInclusive;
        }
        // The bound is the width plus one so the maximum can be drawn; for 2 to 5 nextInt(4)
        // yields 0 to 3, giving 2 to 5. A maximum at or below the minimum returns the minimum.
        return minInclusive + this.random.nextInt((maxInclusive - minInclusive) + 1);
    }

    public double randomDouble(double minInclusive, double maxInclusive) {
        if (maxInclusive <= minInclusive) {
            return minInclusive;
        }
        // nextDouble stays below 1, so results run from the minimum up to, but not reaching, the
        // maximum.
        return minInclusive + this.random.nextDouble() * (maxInclusive - minInclusive);
    }

    public void queueFootstep(SoundEvent sound, SoundSource source, Vec3 position, float volume, float pitch, int delayTicks) {
        // Uses the client counter whatever side calls it, and negative delays count as zero.
        long triggerTick = this.clientTickCounter + Math.max(delayTicks, 0);
        this.queuedFootsteps.add(new QueuedFootstep(sound, source, position, volume, pitch, triggerTick));
    }

    /**
     * Removes and returns every footstep whose tick has been reached, in queue order; an empty
     * list means nothing is due yet.
     */
    public List<QueuedFootstep> popReadyFootsteps() {
        List<QueuedFootstep> ready = new ArrayList<>();
        Iterator<QueuedFootstep> iterator = this.queuedFootsteps.iterator();
        while (iterator.hasNext()) {
            QueuedFootstep entry = iterator.next();
            if (this.clientTickCounter >= entry.playAtTick()) {
                ready.add(entry);
                iterator.remove();
            }
        }
        return ready;
    }

    public boolean isReplayingFootstep() {
        return this.replayingFootstep;
    }

    public void setReplayingFootstep(boolean replayingFootstep) {
        this.replayingFootstep = replayingFootstep;
    }

    public void setToggleableCache(UUID playerId, List<BlockPos> toggleablePositions) {
        // Replaces any earlier list for the player with an unmodifiable copy, so later changes to
        // the caller's list have no effect here.
        this.cachedToggleablesByPlayer.put(playerId, List.copyOf(toggleablePositions));
    }

    public List<BlockPos> getToggleableCache(UUID playerId) {
        // A player with no stored list gets an empty, unmodifiable list rather than null.
        return this.cachedToggleablesByPlayer.getOrDefault(playerId, List.of());
    }
}
