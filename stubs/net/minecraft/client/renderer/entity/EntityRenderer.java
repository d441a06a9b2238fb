// Stand-in for Minecraft's entity renderer: fills one reused render state and submits the entity as text.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    private final S reusedState;

    public EntityRenderer(Supplier<S> stateFactory) {
        this.reusedState = stateFactory.get();
    }

    /**
     * Always true here; Minecraft's renderer culls an entity whose bounding box lies outside the
     * frustum.
     */
    public boolean shouldRender(T entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return true;
    }

    public S createRenderState(T entity, float partialTick) {
        extractRenderState(entity, reusedState, partialTick);
        return reusedState;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxHeight = entity.getBbHeight();
        state.isInvisible = entity.isInvisible();
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        if (!state.isInvisible) {
            collector.submitCustomGeometry(poseStack, String.format("%s at (%.2f, %.2f, %.2f)", state.entityType, state.x, state.y, state.z));
        }
    }
}
