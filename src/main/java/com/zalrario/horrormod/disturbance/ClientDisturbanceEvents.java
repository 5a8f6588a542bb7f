/*
 * Runs client-side horror disturbances from a single per-tick entry point, tick(), which advances
 * the shared DisturbanceManager client clock and then drives every effect in a fixed order. The
 * effects are the inventory-preview hide flag, delayed footstep echoes, cave ambience, fake nearby
 * player sounds, small yaw nudges and a short-lived silhouette figure. Each effect is gated by its
 * config toggle and by a chance roll through manager.tryTriggerDisturbance. Static fields hold the
 * next-check ticks, the last footstep sample and the one active silhouette. The silhouette is
 * placed on the ground 40 to 50 blocks out inside the view cone, and it is removed when it
 * expires, dies or is looked at directly.
 */
package com.zalrario.horrormod.disturbance;

import com.zalrario.horrormod.compat.ClientCompat;
import com.zalrario.horrormod.compat.GameCompat;
import com.zalrario.horrormod.compat.ScreenCompat;
import com.zalrario.horrormod.config.HorrorConfig;
import com.zalrario.horrormod.test.PlaytestTrace;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * All state is static. spawnSilhouette clears the previous figure before it makes a new one, so at
 * most one silhouette is tracked at a time.
 */
public final class ClientDisturbanceEvents {
    /**
     * Lifetime measured on the manager's client clock; a silhouette spawned at tick 1000 expires
     * at 1080, and updateSilhouetteLifecycle removes it once now reaches that value.
     */
    private static final long SILHOUETTE_DURATION_TICKS = 80L;

    /**
     * One candidate for the fake nearby sound. The pitch is drawn between pitchMin and pitchMax,
     * with the bounds swapped if they are given in reverse.
     */
    private record NearbyPlayerSoundChoice(SoundEvent sound, SoundSource source, float pitchMin, float pitchMax) {
    }

    /**
     * Picked by a random index from 0 to size-1; with the 11 entries below, that is an index from
     * 0 to 10.
     */
    private static final List<NearbyPlayerSoundChoice> NEARBY_PLAYER_SOUND_POOL = List.of(
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 0.95F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_SMALL_FALL, SoundSource.PLAYERS, 0.95F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_BIG_FALL, SoundSource.PLAYERS, 0.95F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_ATTACK_WEAK, SoundSource.PLAYERS, 0.95F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 0.95F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_ATTACK_NODAMAGE, SoundSource.PLAYERS, 0.95F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 0.95F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.PLAYER_BREATH, SoundSource.PLAYERS, 0.90F, 1.05F),
            new NearbyPlayerSoundChoice(SoundEvents.STONE_STEP, SoundSource.PLAYERS, 0.90F, 1.10F),
            new NearbyPlayerSoundChoice(SoundEvents.WOOD_STEP, SoundSource.PLAYERS, 0.90F, 1.10F),
            new NearbyPlayerSoundChoice(SoundEvents.GRASS_STEP, SoundSource.PLAYERS, 0.90F, 1.10F)
    );

    /**
     * Starts at 0, so the first check runs as soon as the clock reaches 0. After that it is pushed
     * ahead by a random interval on each check, whether or not a sound plays.
     */
    private static long nextCaveSoundCheckTick;
    /**
     * Same scheduling as the cave check, using the nearby-player interval settings.
     */
    private static long nextNearbyPlayerSoundCheckTick;
    /**
     * Pushed ahead 20 ticks in playtest mode, or 3000 to 6000 ticks otherwise, on every attempt,
     * including attempts that fail.
     */
    private static long nextSilhouetteAttemptTick;
    /**
     * Set only by the roll in onScreenChanged. It is cleared whenever the screen is not an
     * InventoryScreen or the feature is disabled.
     */
    private static boolean hideInventoryPreviewActive;

    // "Never" tick values sit far in the past but leave room so subtracting from them cannot overflow.
    private static RemotePlayer activeSilhouette;
    /**
     * removeEntity takes an id, so the id is kept next to the reference. Integer.MIN_VALUE marks
     * that no silhouette exists.
     */
    private static int activeSilhouetteId = Integer.MIN_VALUE;
    private static long activeSilhouetteExpireTick = Long.MIN_VALUE / 4;

    /**
     * Because of the far-past start value, the first echo passes the 4-tick spacing check at once.
     */
    private static long lastFootstepEchoTick = Long.MIN_VALUE / 4;
    /**
     * Null until the first sample. It is refreshed every tick even while echoes are disabled, so
     * turning the option on does not produce one huge jump as movement.
     */
    private static Vec3 lastFootstepPosition;
    /**
     * Compared by identity in updateInventoryPreviewState to spot screen changes. onScreenChanged
     * also writes it, so an event call and the polling path agree and the same screen is not
     * rolled twice.
     */
    private static Screen previousScreen;

    /**
     * One-shot trace flags, set but never reset here, so each failure reason is logged at most
     * once while playtest tracing is on.
     */
    private static boolean reportedMissingSilhouetteGround;
    private static boolean reportedBlockedSilhouette;

    private ClientDisturbanceEvents() {
    }

    /**
     * Rolls the hide chance once for each change to an InventoryScreen, and the result then holds
     * until the screen changes again. Any other screen, including null, clears the flag.
     */
    public static void onScreenChanged(Screen newScreen) {
        previousScreen = newScreen;
        if (!(newScreen instanceof InventoryScreen)) {
            hideInventoryPreviewActive = false;
            return;
        }

        PlaytestTrace.pass("client.inventory_screen_observed");
        PlaytestTrace.info("inventory_config enabled=" + HorrorConfig.CLIENT.enableInventoryPreviewHide.get()
                + " chance=" + HorrorConfig.COMMON.inventoryPreviewHideChanceOnOpen.get());

        if (!HorrorConfig.CLIENT.enableInventoryPreviewHide.get()) {
            hideInventoryPreviewActive = false;
            return;
        }

        DisturbanceManager manager = DisturbanceManager.get();
        // Rolling on open rather than per frame keeps the preview either hidden or shown for the
        // whole time this screen stays open.
        hideInventoryPreviewActive = manager.tryTriggerDisturbance(
                DisturbanceManager.Side.CLIENT,
                HorrorConfig.COMMON.inventoryPreviewHideChanceOnOpen.get()
        );
        PlaytestTrace.info("inventory_roll active=" + hideInventoryPreviewActive
                + " canTrigger=" + manager.canTriggerDisturbance(DisturbanceManager.Side.CLIENT));
        if (hideInventoryPreviewActive) {
            PlaytestTrace.pass("client.inventory_preview_hidden");
        }
    }

    /**
     * Only onScreenChanged and updateInventoryPreviewState change the returned flag.
     */
    public static boolean shouldHideInventoryPreview() {
        return hideInventoryPreviewActive;
    }

    /**
     * Polling path that catches screen changes even without an event call, then re-applies the
     * config toggle and the screen-type check every tick.
     */
    private static void updateInventoryPreviewState(Minecraft minecraft) {
        Screen currentScreen = ScreenCompat.currentScreen(minecraft);
        if (currentScreen != previousScreen) {
            previousScreen = currentScreen;
            onScreenChanged(currentScreen);
        }

        // Because the toggle is checked each tick, switching the option off while the inventory is
        // open unhides the preview on the next tick.
        if (!HorrorConfig.CLIENT.enableInventoryPreviewHide.get()) {
            hideInventoryPreviewActive = false;
            return;
        }

        if (!(currentScreen instanceof InventoryScreen)) {
            hideInventoryPreviewActive = false;
        }
    }

    /**
     * Order matters. The clock is advanced first so every step sees the same now, and the
     * inventory state is updated before the pause check so it tracks screens even while paused.
     * The silhouette lifecycle runs before trySilhouette, so an expired figure is gone before a
     * new attempt is made.
     */
    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        DisturbanceManager manager = DisturbanceManager.get();
        long now = manager.tickClient();

        updateInventoryPreviewState(minecraft);

        // While paused, no world effects run and none of the schedules are checked.
        if (minecraft.isPaused()) {
            return;
        }

        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        if (player == null || level == null) {
            return;
        }

        updateSilhouetteLifecycle(player, now);

        queueDelayedFootstepEcho(player, now, manager);

        List<DisturbanceManager.QueuedFootstep> readyFootsteps = manager.popReadyFootsteps();
        playDelayedFootsteps(level, readyFootsteps);

        tryCaveAmbience(player, now, manager);
        tryNearbyPlayerSound(player, now, manager);
        tryYawNudge(player, now, manager, minecraft);
        trySilhouette(player, now, manager, minecraft);
    }

    /**
     * Compares the player's position with last tick's sample. It queues an echo of the step sound
     * only when the player is on the ground, has moved far enough horizontally and at least 4
     * ticks have passed since the last echo.
     */
    private static void queueDelayedFootstepEcho(LocalPlayer player, long now, DisturbanceManager manager) {
        if (!HorrorConfig.CLIENT.enableDelayedFootsteps.get()) {
            lastFootstepPosition = player.position();
            return;
        }

        Vec3 currentPosition = player.position();
        if (lastFootstepPosition == null) {
            lastFootstepPosition = currentPosition;
            return;
        }

        Vec3 movement = currentPosition.subtract(lastFootstepPosition);
        lastFootstepPosition = currentPosition;

        if (!ClientCompat.isOnGround(player)) {
            return;
        }
        // The squared threshold 0.0025 equals 0.05 blocks per tick; moving 0.1 blocks gives 0.01
        // and passes, while standing still or slight drift does not.
        if (movement.horizontalDistanceSqr() < 0.0025) {
            return;
        }
        // Limits echoes to one per 4 ticks; after an echo at tick 100 the next can come at 104 at
        // the earliest.
        if (now - lastFootstepEchoTick < 4) {
            return;
        }

        int minDelay = HorrorConfig.COMMON.delayedFootstepMinDelayTicks.get();
        int maxDelay = HorrorConfig.COMMON.delayedFootstepMaxDelayTicks.get();
        // Min and max are ordered before the draw, so a reversed config such as min 20 and max 10
        // still draws from 10 to 20 ticks.
        int delay = manager.randomIntInclusive(Math.min(minDelay, maxDelay), Math.max(minDelay, maxDelay));

        // Uses the block directly under the feet, so the echo matches the surface being walked on.
        SoundType soundType = levelOf(player).getBlockState(player.blockPosition().below()).getSoundType();
        SoundEvent sound = soundType.getStepSound();
        float volumeMultiplier = (float) HorrorConfig.COMMON.delayedFootstepVolumeMultiplier.get().doubleValue();
        // Block volume times the config multiplier times 1.35, clamped to 0 to 8. For example,
        // volume 1.0 with multiplier 0.5 gives 0.675.
        float amplifiedVolume = Mth.clamp(soundType.getVolume() * volumeMultiplier * 1.35F, 0.0F, 8.0F);

        // Places the echo 0.65 blocks back along this tick's movement, so it seems to come from
        // just behind the player. The horizontal-move check above keeps the movement vector away
        // from zero before it is normalized.
        Vec3 origin = currentPosition.subtract(movement.normalize().scale(0.65));
        manager.queueFootstep(sound, SoundSource.PLAYERS, origin, amplifiedVolume, soundType.getPitch(), delay);
        lastFootstepEchoTick = now;
        PlaytestTrace.pass("client.footstep_queued");
    }

    /**
     * Plays every footstep whose delay the manager reports as elapsed.
     */
    private static void playDelayedFootsteps(ClientLevel level, List<DisturbanceManager.QueuedFootstep> readyFootsteps) {
        if (readyFootsteps.isEmpty()) {
            return;
        }

        DisturbanceManager manager = DisturbanceManager.get();
        // The manager's replaying flag is true only while these sounds play; the finally block
        // resets it even if a playLocalSound call throws.
        manager.setReplayingFootstep(true);
        try {
            for (DisturbanceManager.QueuedFootstep footstep : readyFootsteps) {
                level.playLocalSound(
                        footstep.position().x,
                        footstep.position().y,
                        footstep.position().z,
                        footstep.sound(),
                        footstep.source(),
                        footstep.volume(),
                        footstep.pitch(),
                        false
                );
            }
            PlaytestTrace.pass("client.footstep_played");
        } finally {
            manager.setReplayingFootstep(false);
        }
    }

    /**
     * Schedules the next check first, so a check blocked by the sea-level rule or a failed chance
     * roll still waits a full random interval.
     */
    private static void tryCaveAmbience(LocalPlayer player, long now, DisturbanceManager manager) {
        if (!HorrorConfig.CLIENT.enableCaveSounds.get()) {
            return;
        }
        if (now < nextCaveSoundCheckTick) {
            return;
        }

        int minInterval = HorrorConfig.COMMON.caveSoundIntervalMinTicks.get();
        int maxInterval = HorrorConfig.COMMON.caveSoundIntervalMaxTicks.get();
        nextCaveSoundCheckTick = now + manager.randomIntInclusive(
                Math.min(minInterval, maxInterval),
                Math.max(minInterval, maxInterval)
        );

        // Only plays above sea level.
        boolean belowSeaLevel = player.getY() <= levelOf(player).getSeaLevel();
        if (belowSeaLevel) {
            return;
        }

        if (!manager.tryTriggerDisturbance(
                DisturbanceManager.Side.CLIENT,
                HorrorConfig.COMMON.caveSoundChancePerCheck.get()
        )) {
            return;
        }

        // Puts the sound on a horizontal ring 8 to 20 blocks from the player at the player's
        // height.
        double distance = manager.randomDouble(8.0, 20.0);
        Vec3 offset = new Vec3(manager.randomDouble(-1.0, 1.0), 0.0, manager.randomDouble(-1.0, 1.0));
        // A near-zero offset (length under 0.01) cannot be normalized reliably, so it is replaced
        // by +X.
        if (offset.lengthSqr() < 0.0001) {
            offset = new Vec3(1.0, 0.0, 0.0);
        }
        offset = offset.normalize().scale(distance);

        Vec3 soundPos = player.position().add(offset);
        // Volume is drawn between the configured bounds, ordered with min and max so reversed
        // settings still work.
        float volume = (float) manager.randomDouble(
                Math.min(HorrorConfig.COMMON.caveSoundVolumeMin.get(), HorrorConfig.COMMON.caveSoundVolumeMax.get()),
                Math.max(HorrorConfig.COMMON.caveSoundVolumeMin.get(), HorrorConfig.COMMON.caveSoundVolumeMax.get())
        );
        float pitch = (float) manager.randomDouble(0.9, 1.1);

        levelOf(player).playLocalSound(
                soundPos.x,
                soundPos.y,
                soundPos.z,
                GameCompat.soundEvent(SoundEvents.AMBIENT_CAVE),
                SoundSource.AMBIENT,
                volume,
                pitch,
                false
        );
        PlaytestTrace.pass("client.cave_sound_played");
    }

    /**
     * Uses the same schedule-then-roll pattern as cave ambience, but without the sea-level
     * condition.
     */
    private static void tryNearbyPlayerSound(LocalPlayer player, long now, DisturbanceManager manager) {
        if (!HorrorConfig.CLIENT.enableNearbyPlayerSounds.get()) {
            return;
        }
        if (now < nextNearbyPlayerSoundCheckTick) {
            return;
        }

        int minInterval = HorrorConfig.COMMON.nearbyPlayerSoundIntervalMinTicks.get();
        int maxInterval = HorrorConfig.COMMON.nearbyPlayerSoundIntervalMaxTicks.get();
        nextNearbyPlayerSoundCheckTick = now + manager.randomIntInclusive(
                Math.min(minInterval, maxInterval),
                Math.max(minInterval, maxInterval)
        );

        if (!manager.tryTriggerDisturbance(
                DisturbanceManager.Side.CLIENT,
                HorrorConfig.COMMON.nearbyPlayerSoundChancePerCheck.get()
        )) {
            return;
        }

        playRandomNearbyPlayerSound(player, manager);
    }

    private static void playRandomNearbyPlayerSound(LocalPlayer player, DisturbanceManager manager) {
        // Guards the index draw against an empty list; the pool as declared always has 11 entries.
        if (NEARBY_PLAYER_SOUND_POOL.isEmpty()) {
            return;
        }

        NearbyPlayerSoundChoice choice = NEARBY_PLAYER_SOUND_POOL.get(manager.randomIntInclusive(0, NEARBY_PLAYER_SOUND_POOL.size() - 1));
        Vec3 soundPos = findNearbyPlayerSoundPosition(player, manager);
        float volume = (float) manager.randomDouble(
                Math.min(HorrorConfig.COMMON.nearbyPlayerSoundVolumeMin.get(), HorrorConfig.COMMON.nearbyPlayerSoundVolumeMax.get()),
                Math.max(HorrorConfig.COMMON.nearbyPlayerSoundVolumeMin.get(), HorrorConfig.COMMON.nearbyPlayerSoundVolumeMax.get())
        );
        float pitch = (float) manager.randomDouble(
                Math.min(choice.pitchMin(), choice.pitchMax()),
                Math.max(choice.pitchMin(), choice.pitchMax())
        );

        levelOf(player).playLocalSound(
                soundPos.x,
                soundPos.y,
                soundPos.z,
                choice.sound(),
                choice.source(),
                volume,
                pitch,
                false
        );
        PlaytestTrace.pass("client.nearby_player_sound_played");
    }

    /**
     * Makes up to 18 random polar samples in the configured distance band and returns the first
     * one that grounds on a loaded, standable column. If none does, it falls back to an ungrounded
     * point at the player's height.
     */
    private static Vec3 findNearbyPlayerSoundPosition(LocalPlayer player, DisturbanceManager manager) {
        double minDistance = Math.min(
                HorrorConfig.COMMON.nearbyPlayerSoundDistanceMin.get(),
                HorrorConfig.COMMON.nearbyPlayerSoundDistanceMax.get()
        );
        double maxDistance = Math.max(
                HorrorConfig.COMMON.nearbyPlayerSoundDistanceMin.get(),
                HorrorConfig.COMMON.nearbyPlayerSoundDistanceMax.get()
        );

        for (int attempt = 0; attempt < 18; attempt++) {
            double angle = manager.randomDouble(0.0, Math.PI * 2.0);
            double distance = manager.randomDouble(minDistance, maxDistance);
            // Snaps the sample to a block column; a player at x 10.3 with cos 1 and distance 4.5
            // gives floor(14.8) = 14.
            int x = Mth.floor(player.getX() + Math.cos(angle) * distance);
            int z = Mth.floor(player.getZ() + Math.sin(angle) * distance);

            Vec3 grounded = getGroundedPositionIfValid(player, x, z);
            if (grounded != null) {
                return grounded;
            }
        }

        // The fallback point is not checked against terrain and may sit inside blocks or in the
        // air.
        Vec3 offset = new Vec3(manager.randomDouble(-1.0, 1.0), 0.0, manager.randomDouble(-1.0, 1.0));
        if (offset.lengthSqr() < 0.0001) {
            offset = new Vec3(1.0, 0.0, 0.0);
        }
        return player.position().add(offset.normalize().scale(manager.randomDouble(minDistance, maxDistance)));
    }

    /**
     * Rolls every tick, but only when no screen is open and the player is neither riding nor
     * sleeping. It turns the view by a random amount within plus or minus the configured maximum.
     */
    private static void tryYawNudge(LocalPlayer player, long now, DisturbanceManager manager, Minecraft minecraft) {
        if (!HorrorConfig.CLIENT.enableYawNudge.get()) {
            return;
        }
        // In playtest mode, nudging stops once the trace has recorded its pass, so one nudge is
        // enough to verify the effect.
        if (PlaytestTrace.isEnabled() && PlaytestTrace.hasPassed("client.yaw_nudged")) {
            return;
        }
        if (ScreenCompat.currentScreen(minecraft) != null || player.isPassenger() || player.isSleeping()) {
            return;
        }

        if (!manager.tryTriggerDisturbance(
                DisturbanceManager.Side.CLIENT,
                HorrorConfig.COMMON.yawNudgeChancePerTick.get()
        )) {
            return;
        }

        // A negative configured maximum is clamped to 0, which makes the delta 0.
        double maxAbs = Math.max(0.0, HorrorConfig.COMMON.maxYawNudgeDegrees.get());
        float delta = (float) manager.randomDouble(-maxAbs, maxAbs);
        // Wrapping keeps yaw in the -180 to 180 range; 175 plus 10 gives -175.
        float newYaw = Mth.wrapDegrees(player.getYRot() + delta);
        player.setYRot(newYaw);
        // Matching the previous-tick yaw means rendering does not interpolate from the old angle,
        // so the turn happens in a single frame.
        player.yRotO = newYaw;
        player.setYHeadRot(newYaw);
        PlaytestTrace.pass("client.yaw_nudged");
    }

    /**
     * Attempts a spawn that requires line of sight: every 3000 to 6000 ticks with a 0.01 chance,
     * or every 20 ticks with certainty when playtest tracing is on.
     */
    private static void trySilhouette(LocalPlayer player, long now, DisturbanceManager manager, Minecraft minecraft) {
        if (!HorrorConfig.CLIENT.enableSilhouette.get()) {
            return;
        }
        if (now < nextSilhouetteAttemptTick) {
            return;
        }

        nextSilhouetteAttemptTick = now + (PlaytestTrace.isEnabled() ? 20 : manager.randomIntInclusive(3000, 6000));
        if (!manager.tryTriggerDisturbance(DisturbanceManager.Side.CLIENT, PlaytestTrace.isEnabled() ? 1.0 : 0.01)) {
            return;
        }

        if (minecraft.level == null) {
            return;
        }

        spawnSilhouette(player, manager, minecraft, true);
    }

    /**
     * Clears any current figure first, even if this attempt then fails. It finds ground,
     * optionally checks a clear ray, then adds a gravity-free ShadowSilhouettePlayer and records
     * its id and expiry. Returns whether a figure was spawned.
     */
    private static boolean spawnSilhouette(LocalPlayer player, DisturbanceManager manager, Minecraft minecraft, boolean requireLineOfSight) {
        if (minecraft.level == null) {
            return false;
        }

        clearSilhouette();

        Vec3 targetPos = findGroundSpawnPosition(player, manager, minecraft);
        if (targetPos == null) {
            if (PlaytestTrace.isEnabled() && !reportedMissingSilhouetteGround) {
                reportedMissingSilhouetteGround = true;
                PlaytestTrace.info("silhouette_no_ground player=" + player.blockPosition().toShortString());
            }
            return false;
        }
        PlaytestTrace.pass("client.silhouette_candidate_found");

        if (requireLineOfSight) {
            // Casts a ray from the player's eyes to 1.62 above the target's feet (standing eye
            // height). Any block collider hit rejects the spot; fluids are ignored.
            HitResult hit = levelOf(player).clip(new ClipContext(
                    player.getEyePosition(),
                    targetPos.add(0.0, 1.62, 0.0),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            ));

            if (hit.getType() != HitResult.Type.MISS) {
                if (PlaytestTrace.isEnabled() && !reportedBlockedSilhouette) {
                    reportedBlockedSilhouette = true;
                    PlaytestTrace.info("silhouette_blocked type=" + hit.getType() + " target=" + targetPos);
                }
                return false;
            }
        }

        RemotePlayer shadow = new ShadowSilhouettePlayer(minecraft.level);
        shadow.setPos(targetPos.x, targetPos.y, targetPos.z);
        // Adding 180 degrees to the player's yaw turns the figure back along the player's view
        // direction, so a figure placed ahead faces the player.
        shadow.setYRot(Mth.wrapDegrees(player.getYRot() + 180.0F));
        shadow.yRotO = shadow.getYRot();
        shadow.setYHeadRot(shadow.getYRot());
        shadow.setYBodyRot(shadow.getYRot());
        // Without gravity the figure stays exactly where it was placed.
        shadow.setNoGravity(true);
        shadow.setCustomNameVisible(false);

        ClientCompat.addEntity(minecraft.level, shadow);

        activeSilhouette = shadow;
        activeSilhouetteId = shadow.getId();
        // Reads the same client clock that tick() passes as now, so the expiry comparison in
        // updateSilhouetteLifecycle is consistent.
        activeSilhouetteExpireTick = manager.getTick(DisturbanceManager.Side.CLIENT) + SILHOUETTE_DURATION_TICKS;
        PlaytestTrace.pass("client.silhouette_spawned");
        return true;
    }

    /**
     * halfFov is half the configured field of view, clamped to 20 to 85 degrees; an FOV of 70
     * gives 35 and an FOV of 30 gives 20. It makes 28 random samples inside that cone, then does a
     * sweep. Each direction is marched from 50 down to 40 blocks in 1-block steps, which is 11
     * distances.
     */
    private static Vec3 findGroundSpawnPosition(LocalPlayer player, DisturbanceManager manager, Minecraft minecraft) {
        double configuredFov = ClientCompat.fov(minecraft);
        double halfFov = Mth.clamp(configuredFov * 0.5, 20.0, 85.0);

        for (int i = 0; i < 28; i++) {
            double yawOffset = manager.randomDouble(-halfFov, halfFov);
            // The pitch spread is only 0.35 of the yaw spread. Pitch only shortens the horizontal
            // vector after y is dropped below, so it does not change which way the sample points.
            double pitchOffset = manager.randomDouble(-halfFov * 0.35, halfFov * 0.35);
            float sampleYaw = (float) (player.getYRot() + yawOffset);
            float samplePitch = (float) (player.getXRot() + pitchOffset);
            Vec3 direction = Vec3.directionFromRotation(samplePitch, sampleYaw);
            // Dropping y flattens the direction; at a pitch near plus or minus 90 little is left,
            // and the check below skips such samples.
            direction = new Vec3(direction.x, 0.0, direction.z);
            if (direction.lengthSqr() < 1.0e-6) {
                continue;
            }

            direction = direction.normalize();

            for (double distance = 50.0; distance >= 40.0; distance -= 1.0) {
                int x = Mth.floor(player.getX() + direction.x * distance);
                int z = Mth.floor(player.getZ() + direction.z * distance);
                Vec3 candidate = getGroundedPositionIfValid(player, x, z);
                if (candidate != null) {
                    return candidate;
                }
            }
        }

        // Horizontal fallback only within the configured FOV. Avoid spawning directly behind the player.
        for (int step = 0; step <= 96; step++) {
            // Maps step 0 to 96 evenly onto -1 to 1: step 0 gives -1, step 48 gives 0 and step 96
            // gives 1. That is 97 yaws spread across the cone.
            double t = (step / 96.0) * 2.0 - 1.0;
            float sampleYaw = (float) (player.getYRot() + t * halfFov);
            Vec3 direction = Vec3.directionFromRotation(0.0F, sampleYaw);
            direction = new Vec3(direction.x, 0.0, direction.z);
            if (direction.lengthSqr() < 1.0e-6) {
                continue;
            }

            direction = direction.normalize();
            for (double distance = 50.0; distance >= 40.0; distance -= 1.0) {
                int x = Mth.floor(player.getX() + direction.x * distance);
                int z = Mth.floor(player.getZ() + direction.z * distance);
                Vec3 candidate = getGroundedPositionIfValid(player, x, z);
                if (candidate != null) {
                    return candidate;
                }
            }
        }

        return null;
    }

    /**
     * Returns null for unloaded chunks. It tries the heightmap surface first, then searches
     * alternately below and above the player's foot level, up to 64 blocks each way.
     */
    private static Vec3 getGroundedPositionIfValid(LocalPlayer player, int x, int z) {
        ClientLevel level = levelOf(player);
        BlockPos columnPos = new BlockPos(x, player.blockPosition().getY(), z);
        if (!level.hasChunkAt(columnPos)) {
            return null;
        }

        // The heightmap value is the first free Y above the top motion-blocking non-leaf block, so
        // it can serve directly as the feet position.
        int spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

        Vec3 heightmapCandidate = groundedPositionAt(level, x, spawnY, z);
        if (heightmapCandidate != null) {
            return heightmapCandidate;
        }

        // The block under the player's feet. For offset k, feet at centerGroundY-k+1 and then
        // centerGroundY+k+1 are tried; with the player at y 64, offset 0 tests 64, and offset 1
        // tests 63, then 65.
        int centerGroundY = player.blockPosition().getY() - 1;
        for (int offset = 0; offset <= 64; offset++) {
            int belowY = centerGroundY - offset;
            Vec3 belowCandidate = groundedPositionAt(level, x, belowY + 1, z);
            if (belowCandidate != null) {
                return belowCandidate;
            }

            int aboveY = centerGroundY + offset;
            if (offset > 0) {
                Vec3 aboveCandidate = groundedPositionAt(level, x, aboveY + 1, z);
                if (aboveCandidate != null) {
                    return aboveCandidate;
                }
            }
        }

        return null;
    }

    /**
     * A spot is valid only with a non-empty collision shape below and air at both the feet and
     * head positions. The result is centred in the block column at the feet Y.
     */
    private static Vec3 groundedPositionAt(ClientLevel level, int x, int spawnY, int z) {
        BlockPos feetPos = new BlockPos(x, spawnY, z);
        BlockPos headPos = feetPos.above();
        BlockPos groundPos = feetPos.below();
        if (level.getBlockState(groundPos).getCollisionShape(level, groundPos).isEmpty()) {
            return null;
        }

        // isAir is strict, so water, plants or snow layers in the feet or head block reject the
        // spot.
        if (!level.getBlockState(feetPos).isAir() || !level.getBlockState(headPos).isAir()) {
            return null;
        }

        return new Vec3(x + 0.5, spawnY, z + 0.5);
    }

    /**
     * Removes the figure as soon as it is no longer alive, its expiry tick is reached or the
     * player looks straight at it.
     */
    private static void updateSilhouetteLifecycle(LocalPlayer player, long nowTick) {
        if (activeSilhouette == null) {
            return;
        }

        if (!activeSilhouette.isAlive()) {
            clearSilhouette();
            return;
        }

        if (nowTick >= activeSilhouetteExpireTick) {
            clearSilhouette();
            return;
        }

        if (isLookingDirectlyAtSilhouette(player)) {
            clearSilhouette();
        }
    }

    /**
     * Counts as looking when the look vector is within acos(0.9985), about 3.1 degrees, of the
     * line to the figure's eyes and a block ray between the two is clear. At 45 blocks that is
     * roughly 2.5 blocks off-axis.
     */
    private static boolean isLookingDirectlyAtSilhouette(LocalPlayer player) {
        if (activeSilhouette == null) {
            return false;
        }

        Vec3 eye = player.getEyePosition();
        Vec3 silhouetteEye = activeSilhouette.getEyePosition();
        Vec3 toSilhouette = silhouetteEye.subtract(eye);
        // Eyes at the same point cannot be normalized, so this case counts as looking.
        if (toSilhouette.lengthSqr() < 1.0e-6) {
            return true;
        }

        double dot = player.getLookAngle().normalize().dot(toSilhouette.normalize());
        if (dot < 0.9985) {
            return false;
        }

        HitResult hit = levelOf(player).clip(new ClipContext(
                eye,
                silhouetteEye,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        return hit.getType() == HitResult.Type.MISS;
    }

    /**
     * Removes the entity by id from the current level when both a level and a figure exist. In
     * every case it resets the reference, the id and the expiry to their "none" values.
     */
    private static void clearSilhouette() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || activeSilhouette == null) {
            activeSilhouette = null;
            activeSilhouetteId = Integer.MIN_VALUE;
            activeSilhouetteExpireTick = Long.MIN_VALUE / 4;
            return;
        }

        minecraft.level.removeEntity(activeSilhouetteId, Entity.RemovalReason.DISCARDED);
        activeSilhouette = null;
        activeSilhouetteId = Integer.MIN_VALUE;
        activeSilhouetteExpireTick = Long.MIN_VALUE / 4;
    }

    /**
     * Casts to ClientLevel, relying on the local player's level being the client level.
     */
    private static ClientLevel levelOf(LocalPlayer player) {
        return (ClientLevel) GameCompat.level(player);
    }
}
