// Stand-in for the game's VoxelShape, not part of the mod: one box within a block, or none.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private static final Direction[] ENTERED_FROM_BELOW = {Direction.WEST, Direction.DOWN, Direction.NORTH};
    private static final Direction[] ENTERED_FROM_ABOVE = {Direction.EAST, Direction.UP, Direction.SOUTH};
    private final double[] min;
    private final double[] max;

    public VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.min = new double[] {minX, minY, minZ};
        this.max = new double[] {maxX, maxY, maxZ};
    }

    public boolean isEmpty() {
        return this.max[0] <= this.min[0] || this.max[1] <= this.min[1] || this.max[2] <= this.min[2];
    }

    /**
     * Where the segment from..to first enters this box placed at pos, or null: the slab test keeps
     * the latest entry and earliest exit over the three axes, and the face is that of the latest entry.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) {
            return null;
        }
        double[] origin = {pos.getX(), pos.getY(), pos.getZ()};
        double enter = 0.0;
        double exit = 1.0;
        Direction face = null;
        for (int axis = 0; axis < 3; axis++) {
            double start = from.get(axis);
            double delta = to.get(axis) - start;
            double low = origin[axis] + this.min[axis] - start;
            double high = origin[axis] + this.max[axis] - start;
            if (Math.abs(delta) < 1.0E-9) {
                if (low > 0.0 || high < 0.0) {
                    return null;
                }
                continue;
            }
            double near = (delta > 0.0 ? low : high) / delta;
            double far = (delta > 0.0 ? high : low) / delta;
            if (near > enter) {
                enter = near;
                face = delta > 0.0 ? ENTERED_FROM_BELOW[axis] : ENTERED_FROM_ABOVE[axis];
            }
            exit = Math.min(exit, far);
            if (enter > exit) {
                return null;
            }
        }
        Vec3 hit = from.add(to.subtract(from).scale(enter));
        return new BlockHitResult(hit, face == null ? Direction.UP : face, pos, false);
    }
}
