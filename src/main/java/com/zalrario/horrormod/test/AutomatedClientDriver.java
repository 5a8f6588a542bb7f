/*
 * A per-tick state machine in static fields: until a chest is seen at the fixture it tries to
 * place one; then, counting ticks from that moment, it walks forward, opens and closes the
 * inventory, and finally presses use on a bed. All progress resets whenever the player or level is
 * absent.
 */
package com.zalrario.horrormod.test;

import com.zalrario.horrormod.compat.ScreenCompat;
import com.zalrario.horrormod.mixin.client.MinecraftUseAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Drives client input for the automated playtest: places the fixture chest, walks,
 * opens and closes the inventory, then uses the bed, emitting trace output along the way.
 */
public final class AutomatedClientDriver {
    /**
     * Ticks spent with both player and level present; the tick counts below are measured against
     * this clock.
     */
    private static int inWorldTicks;
    /**
     * Consecutive ticks with a chest in hand aimed inside the fixture box, reset to zero as soon
     * as either condition fails.
     */
    private static int chestReadyTicks;
    /**
     * The inWorldTicks value when the chest was observed, or -1 while the placement phase is still
     * running.
     */
    private static int chestUseTick = -1;
    /**
     * The inWorldTicks value when the inventory screen was opened, or -1 before that.
     */
    private static int inventoryScreenTick = -1;
    private static boolean inventoryCompleted;

    private AutomatedClientDriver() {
    }

    public static void tick(Minecraft minecraft) {
        if (!PlaytestTrace.isEnabled()) {
            return;
        }
        // Leaving the world restarts the whole sequence from the chest phase on the next join.
        if (minecraft.player == null || minecraft.level == null) {
            inWorldTicks = 0;
            chestReadyTicks = 0;
            chestUseTick = -1;
            inventoryScreenTick = -1;
            inventoryCompleted = false;
            return;
        }

        inWorldTicks++;
        if (inWorldTicks == 1) {
            PlaytestTrace.pass("client.driver_ready");
        }
        // Nothing later in the tick runs until the chest has been observed.
        if (chestUseTick < 0) {
            tryPlaceFixtureChest(minecraft);
            return;
        }

        // Walking begins at 60, the inventory opens at 110 and closes five ticks after opening, so
        // the bed stage starts no earlier than tick 115.
        int ticksSinceChestUse = inWorldTicks - chestUseTick;

        // Hold the forward key from 60 ticks after chest placement until a footstep has been queued.
        minecraft.options.keyUp.setDown(ticksSinceChestUse >= 60
                && !PlaytestTrace.hasPassed("client.footstep_queued"));

        if (!driveInventoryTest(minecraft, ticksSinceChestUse)) {
            return;
        }

        // The bed is pressed on every tenth tick while it stays targeted; readiness is traced only
        // on multiples of 100 when that press branch was not taken.
        if (isTargetingBed(minecraft) && inWorldTicks % 10 == 0) {
            ((MinecraftUseAccessor) minecraft).uneasy$startUseItem();
            PlaytestTrace.pass("client.bed_use_pressed");
        } else if (inWorldTicks % 100 == 0) {
            traceBedReadiness(minecraft);
        }
    }

    /**
     * Returns true only once the inventory has been opened and closed; each false result makes
     * tick skip the bed stage.
     */
    private static boolean driveInventoryTest(Minecraft minecraft, int ticksSinceChestUse) {
        if (inventoryCompleted) {
            return true;
        }
        // A creative player keeps this returning false, so the bed stage is never reached in
        // creative mode.
        if (ticksSinceChestUse < 110 || minecraft.player.isCreative()) {
            return false;
        }
        if (inventoryScreenTick < 0) {
            ScreenCompat.setScreen(minecraft, new InventoryScreen(minecraft.player));
            inventoryScreenTick = inWorldTicks;
            PlaytestTrace.pass("client.inventory_screen_opened");
            PlaytestTrace.info("inventory_after_open=" + ScreenCompat.currentScreen(minecraft));
            return false;
        }

        // Keep the inventory screen open for a few ticks, then close it.
        if (inWorldTicks - inventoryScreenTick >= 5) {
            ScreenCompat.setScreen(minecraft, null);
            inventoryCompleted = true;
            PlaytestTrace.pass("client.inventory_screen_closed");
        }
        return inventoryCompleted;
    }

    private static void tryPlaceFixtureChest(Minecraft minecraft) {
        boolean chestInHand = minecraft.player.getMainHandItem().getItem() instanceof BlockItem blockItem
                && blockItem.getBlock() instanceof ChestBlock;
        // The chest trace is throttled to one line every 100 ticks.
        if (chestInHand && inWorldTicks % 100 == 0) {
            traceChestReadiness(minecraft);
        }
        if (!chestInHand || !(minecraft.hitResult instanceof BlockHitResult blockHit)) {
            chestReadyTicks = 0;
            return;
        }

        BlockPos target = blockHit.getBlockPos();
        // The fixture box is inclusive: x 95 to 105, y 64 to 70, z 95 to 110.
        if (target.getX() < 95 || target.getX() > 105 || target.getY() < 64
                || target.getY() > 70 || target.getZ() < 95 || target.getZ() > 110
                || blockHit.getType() != HitResult.Type.BLOCK) {
            chestReadyTicks = 0;
            return;
        }
        // Both the hit block and its neighbour on the hit face are checked, since a placed chest
        // may be the block under the crosshair or the one next to the clicked face.
        if (minecraft.level.getBlockState(target).getBlock() instanceof ChestBlock
                || minecraft.level.getBlockState(target.relative(blockHit.getDirection())).getBlock() instanceof ChestBlock) {
            chestUseTick = inWorldTicks;
            PlaytestTrace.pass("client.chest_placement_observed");
            return;
        }

        chestReadyTicks++;
        // Use is pressed on the 5th consecutive ready tick and then every 10 more (5, 15, 25 and
        // so on), giving each placement attempt time to show up.
        if (chestReadyTicks >= 5 && (chestReadyTicks - 5) % 10 == 0) {
            ((MinecraftUseAccessor) minecraft).uneasy$startUseItem();
            PlaytestTrace.pass("client.chest_use_pressed");
        }
    }

    private static void traceChestReadiness(Minecraft minecraft) {
        String hit;
        if (minecraft.hitResult instanceof BlockHitResult blockHit) {
            hit = blockHit.getType() + "@" + blockHit.getBlockPos().toShortString();
        } else {
            hit = String.valueOf(minecraft.hitResult == null ? null : minecraft.hitResult.getType());
        }
        PlaytestTrace.info("chest_ready player=" + minecraft.player.getX() + ","
                + minecraft.player.getY() + "," + minecraft.player.getZ()
                + " rotation=" + minecraft.player.getYRot() + "," + minecraft.player.getXRot()
                + " hit=" + hit);
    }

    private static boolean isTargetingBed(Minecraft minecraft) {
        return minecraft.hitResult instanceof BlockHitResult blockHit
                && blockHit.getType() == HitResult.Type.BLOCK
                && minecraft.level.getBlockState(blockHit.getBlockPos()).getBlock() instanceof BedBlock;
    }

    private static void traceBedReadiness(Minecraft minecraft) {
        String hit;
        if (minecraft.hitResult instanceof BlockHitResult blockHit) {
            hit = blockHit.getType() + "@" + blockHit.getBlockPos().toShortString()
                    + "=" + minecraft.level.getBlockState(blockHit.getBlockPos()).getBlock();
        } else {
            hit = String.valueOf(minecraft.hitResult == null ? null : minecraft.hitResult.getType());
        }
        PlaytestTrace.info("bed_ready rotation=" + minecraft.player.getYRot() + ","
                + minecraft.player.getXRot() + " hit=" + hit);
    }
}
