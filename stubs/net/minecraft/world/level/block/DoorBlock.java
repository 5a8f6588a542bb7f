// Stand-in for the game's DoorBlock, not part of the mod: a one-block door that opens and closes with its sound.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = new BooleanProperty("open");

    public DoorBlock(String name) {
        super(name, SoundType.WOOD, box(0.0, 0.0, 0.0, 16.0, 16.0, 3.0));
        registerDefaultState(defaultBlockState().setValue(OPEN, false));
    }

    // As a player's use does: the state flips only when it differs, and the door's sound plays.
    public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.is(this) || state.getValue(OPEN) == open) {
            return;
        }
        level.setBlock(pos, state.setValue(OPEN, open), 10);
        level.playSound(null, pos, open ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
    }
}
