// Stand-in for the game's Item, not part of the mod: a named item.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
