// Stand-in for Minecraft's entity render dispatcher: the camera and a renderer for each entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.PufferfishRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderDispatcher {
    public final Camera camera = new Camera();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    /**
     * Each type's renderer is made on its first request, and most types get a generic one;
     * Minecraft builds a dedicated renderer for every entity type when resources load.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) renderers.computeIfAbsent(entity.getType(), type -> {
            if (type == EntityType.FISHING_BOBBER) {
                return new FishingHookRenderer();
            }
            Supplier<EntityRenderState> state = type == EntityType.PUFFERFISH ? PufferfishRenderState::new
                : entity instanceof LivingEntity ? LivingEntityRenderState::new : EntityRenderState::new;
            return new EntityRenderer<Entity, EntityRenderState>(state);
        });
    }
}
