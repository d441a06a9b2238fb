// Stand-in for Minecraft's entity event ids: the bytes the server broadcasts for an entity.
package net.minecraft.world.entity;

public final class EntityEvent {
    public static final byte FISHING_ROD_REEL_IN = 31;

    private EntityEvent() {
    }
}
