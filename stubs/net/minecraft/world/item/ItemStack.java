// Stand-in for the game's ItemStack, not part of the mod: a count of one item.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return this.item;
    }

    public boolean isEmpty() {
        return this.item == null || this.count <= 0;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    @Override
    public String toString() {
        return this.count + " " + this.item;
    }
}
