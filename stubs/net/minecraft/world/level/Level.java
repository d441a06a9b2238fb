// Stand-in for Minecraft's level: the stand-in world (flat ground with a pond), its entities and its clock.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public abstract class Level {
    public final RandomSource random;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    private final boolean clientSide;

    protected Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    // Ground up to y 63; the pond (x -15..15, z 1..30) holds water from y 60 to 63.
    public BlockState getBlockState(BlockPos pos) {
        if (pos.y() >= 64) {
            return BlockState.AIR;
        }
        boolean pond = pos.x() >= -15 && pos.x() <= 15 && pos.z() >= 1 && pos.z() <= 30 && pos.y() >= 60;
        return pond ? BlockState.WATER : BlockState.STONE;
    }

    public FluidState getFluidState(BlockPos pos) {
        return new FluidState(getBlockState(pos).liquid() ? Fluids.WATER : Fluids.EMPTY);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Collection<Entity> entities() {
        return entities.values();
    }

    public void tickEntities() {
        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    // Entity events only animate on the client, which the stand-in does not draw.
    public void broadcastEntityEvent(Entity entity, byte event) {
    }
}
