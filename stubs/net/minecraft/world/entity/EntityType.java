// Stand-in for Minecraft's entity types: the few in the stand-in world, with their sizes and factories.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f);
    public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", FishingHook::new, 0.25f, 0.25f);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25f, 0.25f);
    public static final EntityType<Mob> COD = register("cod", Mob::new, 0.5f, 0.3f);
    public static final EntityType<Mob> SALMON = register("salmon", Mob::new, 0.7f, 0.4f);
    public static final EntityType<Mob> PUFFERFISH = register("pufferfish", Mob::new, 0.7f, 0.7f);
    public static final EntityType<Mob> TROPICAL_FISH = register("tropical_fish", Mob::new, 0.5f, 0.4f);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.parse(name), new EntityType<>(factory, width, height));
    }

    /**
     * Ignores reason; for PLAYER the null factory makes this throw, where Minecraft's create gives
     * null.
     */
    public T create(Level level, EntitySpawnReason reason) {
        return factory.apply(this, level);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this).path();
    }
}
