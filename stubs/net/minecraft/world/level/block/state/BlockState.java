// Stand-in for the game's BlockState, not part of the mod: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block, Map<BooleanProperty, Boolean> values) {
    public Block getBlock() {
        return this.block;
    }

    public boolean is(Block other) {
        return this.block == other;
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    public SoundType getSoundType() {
        return this.block.getSoundType();
    }

    /**
     * Ignores level and pos, unlike the game, whose blocks may use them.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return this.block.getShape();
    }

    public boolean getValue(BooleanProperty property) {
        Boolean value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("No property " + property.name() + " on " + this.block);
        }
        return value;
    }

    /**
     * Adds a property the block lacks, where the game throws.
     */
    public BlockState setValue(BooleanProperty property, boolean value) {
        Map<BooleanProperty, Boolean> changed = new HashMap<>(this.values);
        changed.put(property, value);
        return new BlockState(this.block, Map.copyOf(changed));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(this.block.toString());
        this.values.forEach((property, value) -> text.append('[').append(property.name()).append('=').append(value).append(']'));
        return text.toString();
    }
}
