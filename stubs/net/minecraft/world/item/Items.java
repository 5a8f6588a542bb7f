// Stand-in for the game's Items, not part of the mod: the items of the fixture world.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item CHEST = new BlockItem(Blocks.CHEST);
    public static final Item BREAD = new Item(Identifier.withDefaultNamespace("bread"));
    public static final Item TORCH = new Item(Identifier.withDefaultNamespace("torch"));
    public static final Item COAL = new Item(Identifier.withDefaultNamespace("coal"));

    private Items() {
    }
}
