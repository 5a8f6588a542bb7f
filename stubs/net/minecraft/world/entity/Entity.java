// Stand-in for the game's Entity, not part of the mod: position, rotation and life of a thing in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public float yRotO;
    private final Level level;
    private int id;
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean customNameVisible;
    private RemovalReason removalReason;

    protected Entity(Level level) {
        this.level = level;
    }

    public abstract UUID getUUID();

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.position.x, this.position.y, this.position.z);
    }

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Always false in this stub, where the game returns whether the entity rides a vehicle.
     */
    public boolean isPassenger() {
        return false;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public boolean isAlive() {
        return this.removalReason == null;
    }

    public void setRemoved(RemovalReason reason) {
        this.removalReason = reason;
    }

    /**
     * The eye sits a fixed 1.62 above the feet for every entity and pose here, while the game uses
     * the current pose's eye height (1.62 is a standing player's).
     */
    public Vec3 getEyePosition() {
        return this.position.add(0.0, 1.62, 0.0);
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(this.xRot, this.yRot);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
