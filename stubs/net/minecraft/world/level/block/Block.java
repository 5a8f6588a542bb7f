// Stand-in for the game's Block, not part of the mod: a block's name, sounds and collision box.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final Identifier id;
    private final SoundType soundType;
    private final VoxelShape shape;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(String name, SoundType soundType, VoxelShape shape) {
        this.id = Identifier.withDefaultNamespace(name);
        this.soundType = soundType;
        this.shape = shape;
    }

    // Corners in sixteenths of a block, as the game gives them.
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return this.defaultState;
    }

    public SoundType getSoundType() {
        return this.soundType;
    }

    public VoxelShape getShape() {
        return this.shape;
    }

    public Identifier getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return "Block{" + this.id + "}";
    }
}
