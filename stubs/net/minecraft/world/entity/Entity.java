// Stand-in for Minecraft's entity: position, motion, simple physics in the stand-in world, and the client mirror.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id;
    public boolean noPhysics;
    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean invisible;
    private boolean noGravity;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.id = ENTITY_COUNTER.incrementAndGet();
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public Level level() {
        return level;
    }

    public void tick() {
        tickCount++;
        // Gravity and movement run here for every entity on the server, while Minecraft's
        // Entity.tick does neither and each subclass moves itself.
        if (!level.isClientSide() && !noPhysics) {
            applyGravity();
            move();
        }
    }

    // Falls in the air and slows down in water.
    protected void applyGravity() {
        deltaMovement = isInWater() ? deltaMovement.scale(0.8) : deltaMovement.add(0.0, noGravity ? 0.0 : -0.04, 0.0);
    }

    // Moves by the motion and stops against solid blocks, landing on top of them.
    private void move() {
        Vec3 next = position().add(deltaMovement);
        // Only the block at the entity's point is checked, not its bounding box as in Minecraft's
        // collision; a blocked step stays put when blocked sideways, otherwise lands on top, and
        // either way all motion stops.
        if (level.getBlockState(BlockPos.containing(next.x, next.y, next.z)).blocksMotion()) {
            boolean blockedSideways = level.getBlockState(BlockPos.containing(next.x, y, next.z)).blocksMotion();
            next = blockedSideways ? new Vec3(x, y, z) : new Vec3(next.x, Math.floor(next.y) + 1.0, next.z);
            deltaMovement = Vec3.ZERO;
        }
        setPos(next.x, next.y, next.z);
    }

    // Takes what the client sees of the server's entity.
    public void mirrorFrom(Entity source, ClientLevel clientLevel) {
        id = source.id;
        setOldPosAndRot(position(), yRot, xRot);
        absSnapTo(source.x, source.y, source.z, source.yRot, source.xRot);
        deltaMovement = source.deltaMovement;
        invisible = source.invisible;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSilent() {
        // Always false here, while Minecraft reads the entity's silent flag.
        return false;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // The stand-in world has no damage, drowning, falling, fire or riding.
    public void setInvulnerable(boolean invulnerable) {
    }

    public void setAirSupply(int airSupply) {
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public void resetFallDistance() {
    }

    public void clearFire() {
    }

    public boolean isPassenger() {
        return false;
    }

    public void stopRiding() {
    }

    public float getBbWidth() {
        return type.width();
    }

    public float getBbHeight() {
        return type.height();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public boolean isInWater() {
        // Looks only at the fluid in the entity's own block, while Minecraft tests the bounding
        // box against fluid each tick.
        return level.getFluidState(blockPosition()).getType() == Fluids.WATER;
    }

    public void setPos(double x, double y, double z) {
        // Only stores the coordinates, while Minecraft's setPos also moves the bounding box.
        setPosRaw(x, y, z);
    }

    public void setPosRaw(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void absSnapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    // The client mirror takes whole positions, so there is no packet position base to keep.
    public void syncPacketPositionCodec(double x, double y, double z) {
    }

    public void setOldPosAndRot(Vec3 pos, float yRot, float xRot) {
        // Rotations are ignored; Minecraft's version also sets the old yaw and pitch.
        xo = pos.x;
        yo = pos.y;
        zo = pos.z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public void setYHeadRot(float yHeadRot) {
    }
}
