// Stand-in for Minecraft's client level: a copy of each server entity, mirrored every tick.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(long seed) {
        super(true, seed);
    }

    /**
     * The server's entities are copied directly on each call; Minecraft's client level learns of
     * entities only through network packets.
     */
    public void mirror(Level server) {
        gameTime = server.getGameTime();
        for (Entity source : server.entities()) {
            entities.computeIfAbsent(source.getId(), id -> source.getType().create(this, EntitySpawnReason.NATURAL));
        }
        for (Map.Entry<Integer, Entity> copy : List.copyOf(entities.entrySet())) {
            Entity source = server.getEntity(copy.getKey());
            if (source == null) {
                copy.getValue().discard();
            } else {
                copy.getValue().mirrorFrom(source, this);
            }
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    public Entity copyOf(Entity source) {
        return source == null ? null : entities.get(source.getId());
    }
}
