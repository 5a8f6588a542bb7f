// Stand-in for the game's Level, not part of the mod: a flat world's block states by position, its block
// entities and sounds, shared by the server level and the client level that mirrors it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    /**
     * Chunks within 7 of chunk 6,6 are loaded: blocks -16..223 on x and z, at least 96 blocks
     * around the spawn at 100,100.
     */
    private static final int CENTER_CHUNK = 6;
    private static final int LOADED_CHUNK_RADIUS = 7;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;

    private final Map<Long, BlockState> blocks;
    private final Map<Long, BlockEntity> blockEntities;
    private final RegistryAccess registryAccess;
    private boolean announceChanges;

    protected Level(RegistryAccess registryAccess) {
        this.blocks = new HashMap<>();
        this.blockEntities = new HashMap<>();
        this.registryAccess = registryAccess;
    }

    protected Level(Level shared) {
        this.blocks = shared.blocks;
        this.blockEntities = shared.blockEntities;
        this.registryAccess = shared.registryAccess;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public void setAnnounceChanges(boolean announceChanges) {
        this.announceChanges = announceChanges;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return Math.abs((pos.getX() >> 4) - CENTER_CHUNK) <= LOADED_CHUNK_RADIUS
                && Math.abs((pos.getZ() >> 4) - CENTER_CHUNK) <= LOADED_CHUNK_RADIUS;
    }

    // The flat ground: grass on top at y 64, dirt below it down to 60, stone to the bottom.
    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = this.blocks.get(pos.asLong());
        if (placed != null) {
            return placed;
        }
        int y = pos.getY();
        if (!hasChunkAt(pos) || y < MIN_Y || y > 64) {
            return Blocks.AIR.defaultBlockState();
        }
        return (y == 64 ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState previous = getBlockState(pos);
        this.blocks.put(pos.asLong(), state);
        if (state.getBlock() instanceof ChestBlock) {
            this.blockEntities.putIfAbsent(pos.asLong(), new ChestBlockEntity(pos));
        } else {
            this.blockEntities.remove(pos.asLong());
        }
        if (this.announceChanges) {
            System.out.println("[game] block at " + pos.toShortString() + ": " + previous + " -> " + state);
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos.asLong());
    }

    public int getSeaLevel() {
        return 63;
    }

    // One above the highest block that stops movement; the no-leaves map looks through leaves.
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (!state.getCollisionShape(this, pos).isEmpty()
                    && !(type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && state.getBlock() instanceof LeavesBlock)) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /**
     * Walks the cells that the segment crosses, in order (a 3D DDA): next[axis] is the fraction of
     * the segment at which it crosses into the next cell on that axis. The first cell whose shape
     * the segment enters holds the nearest hit, since each shape lies inside its own cell.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] delta = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            double start = from.get(axis);
            double length = to.get(axis) - start;
            cell[axis] = (int) Math.floor(start);
            step[axis] = length > 0.0 ? 1 : length < 0.0 ? -1 : 0;
            delta[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(length);
            double toBoundary = step[axis] > 0 ? cell[axis] + 1 - start : start - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : toBoundary * delta[axis];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockHitResult hit = getBlockState(pos).getCollisionShape(this, pos).clip(from, to, pos);
            if (hit != null) {
                return hit;
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[axis] > 1.0) {
                return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
            }
            cell[axis] += step[axis];
            next[axis] += delta[axis];
        }
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, false);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        System.out.printf("[game] sound %s (%s) at %.1f, %.1f, %.1f volume %.2f pitch %.2f%n", sound, source, x, y, z, volume, pitch);
    }
}
