// Stand-in for the game's Player, not part of the mod: a survival player who holds an item and sleeps in beds.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private BlockPos sleepingPos;
    private float yBodyRot;

    protected Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    @Override
    public UUID getUUID() {
        return this.profile.id();
    }

    public GameProfile getGameProfile() {
        return this.profile;
    }

    /**
     * Always false in this stub, where the game checks the player's game mode.
     */
    public boolean isCreative() {
        return false;
    }

    public ItemStack getMainHandItem() {
        return this.mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public boolean isSleeping() {
        return this.sleepingPos != null;
    }

    public Optional<BlockPos> getSleepingPos() {
        return Optional.ofNullable(this.sleepingPos);
    }

    public void startSleeping(BlockPos bedPos) {
        this.sleepingPos = bedPos;
    }

    public void stopSleeping() {
        this.sleepingPos = null;
    }
}
