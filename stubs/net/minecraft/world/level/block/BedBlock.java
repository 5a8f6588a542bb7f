// Stand-in for the game's BedBlock, not part of the mod: a block a player sleeps in.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
    public BedBlock(String name) {
        super(name, SoundType.WOOD, box(0.0, 0.0, 0.0, 16.0, 9.0, 16.0));
    }
}
