// Stand-in for the game's ChestBlockEntity, not part of the mod: 27 slots of item stacks.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos) {
        super(pos);
        Arrays.fill(this.items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return this.items.length;
    }

    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        this.items[slot] = stack;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack removed = this.items[slot];
        this.items[slot] = ItemStack.EMPTY;
        return removed;
    }

    // Prints the contents after each change, slot by slot: "0=3 minecraft:bread 5=16 minecraft:torch".
    @Override
    public void setChanged() {
        // The game's setChanged prints nothing; it marks the chunk holding the chest as needing to
        // be saved.
        StringBuilder contents = new StringBuilder();
        for (int slot = 0; slot < this.items.length; slot++) {
            if (!this.items[slot].isEmpty()) {
                contents.append(' ').append(slot).append('=').append(this.items[slot]);
            }
        }
        System.out.println("[game] chest at " + getBlockPos().toShortString() + " holds" + contents);
    }
}
