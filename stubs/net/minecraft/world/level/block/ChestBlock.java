// Stand-in for the game's ChestBlock, not part of the mod: a block whose entity holds item stacks.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
    public ChestBlock(String name) {
        super(name, SoundType.WOOD, box(1.0, 0.0, 1.0, 15.0, 14.0, 15.0));
    }
}
