// Stand-in for the game's LeavesBlock, not part of the mod: leaves, which one heightmap skips.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
    public LeavesBlock(String name) {
        super(name, SoundType.GRASS, box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0));
    }
}
