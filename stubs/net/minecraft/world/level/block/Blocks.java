// Stand-in for the game's Blocks, not part of the mod: the blocks of the fixture world.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air", SoundType.STONE, Block.box(0, 0, 0, 0, 0, 0));
    public static final Block STONE = new Block("stone", SoundType.STONE, Block.box(0, 0, 0, 16, 16, 16));
    /**
     * Dirt gets the grass sound here, where the game gives dirt the gravel sound.
     */
    public static final Block DIRT = new Block("dirt", SoundType.GRASS, Block.box(0, 0, 0, 16, 16, 16));
    public static final Block GRASS_BLOCK = new Block("grass_block", SoundType.GRASS, Block.box(0, 0, 0, 16, 16, 16));
    public static final Block OAK_LOG = new Block("oak_log", SoundType.WOOD, Block.box(0, 0, 0, 16, 16, 16));
    public static final Block BIRCH_LOG = new Block("birch_log", SoundType.WOOD, Block.box(0, 0, 0, 16, 16, 16));
    public static final Block OAK_LEAVES = new LeavesBlock("oak_leaves");
    public static final Block BIRCH_LEAVES = new LeavesBlock("birch_leaves");
    public static final Block POPPY = new Block("poppy", SoundType.GRASS, Block.box(0, 0, 0, 0, 0, 0));
    public static final Block CHEST = new ChestBlock("chest");
    public static final Block RED_BED = new BedBlock("red_bed");
    public static final Block OAK_DOOR = new DoorBlock("oak_door");

    private Blocks() {
    }
}
