/*
 * Tests the shared DisturbanceManager from get() directly, with no client or server. It checks how
 * intensity scales chances, that the cooldown is counted separately for the client and server
 * sides, and that timed events and queued footsteps come due on their tick exactly once. The
 * manager and the config are shared across tests, so the cooldown test loads a zero cooldown back
 * at its end.
 */
package com.zalrario.horrormod.disturbance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrario.horrormod.TestSettings;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DisturbanceManagerTest {
    private final DisturbanceManager manager = DisturbanceManager.get();

    @Test
    void intensityScalesEveryChance() throws IOException {
        TestSettings.load("[global]\ndisturbanceIntensity = 50\nminimumTicksBetweenDisturbances = 0\n");
        // Intensity 50 halves a chance: 0.5 becomes 0.25.
        assertEquals(0.25, this.manager.scaledChance(0.5));

        TestSettings.load("[global]\ndisturbanceIntensity = 0\n");
        // At intensity 0, even a chance of 1.0 does not trigger.
        assertFalse(this.manager.tryTriggerDisturbance(DisturbanceManager.Side.CLIENT, 1.0));
    }

    @Test
    void cooldownIsKeptPerSide() throws IOException {
        TestSettings.load("[global]\ndisturbanceIntensity = 100\nminimumTicksBetweenDisturbances = 10\n");
        // Ten ticks on each side first, so neither side is still cooling down from a trigger made
        // earlier by another test.
        for (int tick = 0; tick < 10; tick++) {
            this.manager.tickClient();
            this.manager.tickServer();
        }

        assertTrue(this.manager.tryTriggerDisturbance(DisturbanceManager.Side.CLIENT, 1.0));
        // A client trigger starts only the client cooldown, so the server can still trigger right
        // away.
        assertFalse(this.manager.tryTriggerDisturbance(DisturbanceManager.Side.CLIENT, 1.0));
        assertTrue(this.manager.tryTriggerDisturbance(DisturbanceManager.Side.SERVER, 1.0));
        // Nine client ticks leave it one tick short and the tenth makes it due, so exactly
        // minimumTicksBetweenDisturbances ticks must pass.
        for (int tick = 0; tick < 9; tick++) {
            this.manager.tickClient();
        }
        assertFalse(this.manager.tryTriggerDisturbance(DisturbanceManager.Side.CLIENT, 1.0));
        this.manager.tickClient();
        assertTrue(this.manager.tryTriggerDisturbance(DisturbanceManager.Side.CLIENT, 1.0));
        TestSettings.load("[global]\nminimumTicksBetweenDisturbances = 0\n");
    }

    @Test
    void timedEventsAndFootstepsFireOnTheirTickOnce() {
        AtomicInteger runs = new AtomicInteger();
        // With a delay of 3 the task has not run after two server ticks and has run exactly once
        // after four.
        this.manager.registerTimedEvent(DisturbanceManager.Side.SERVER, 3, runs::incrementAndGet);
        this.manager.tickServer();
        this.manager.tickServer();
        assertEquals(0, runs.get());
        this.manager.tickServer();
        this.manager.tickServer();
        assertEquals(1, runs.get());

        // A task that schedules another runs once; the new one waits for a later tick.
        this.manager.registerTimedEvent(DisturbanceManager.Side.SERVER, 0,
                () -> this.manager.registerTimedEvent(DisturbanceManager.Side.SERVER, 0, runs::incrementAndGet));
        this.manager.tickServer();
        assertEquals(1, runs.get());
        this.manager.tickServer();
        assertEquals(2, runs.get());

        // Drains footsteps left over from earlier tests, so the counts below start from zero.
        this.manager.popReadyFootsteps();
        // With a delay of 2 the footstep is not ready after one client tick, is returned after the
        // second, and is gone once popped.
        this.manager.queueFootstep(SoundEvents.STONE_STEP, SoundSource.PLAYERS, new Vec3(0, 0, 0), 1.0F, 1.0F, 2);
        this.manager.tickClient();
        assertEquals(0, this.manager.popReadyFootsteps().size());
        this.manager.tickClient();
        assertEquals(1, this.manager.popReadyFootsteps().size());
        assertEquals(0, this.manager.popReadyFootsteps().size());
    }
}
