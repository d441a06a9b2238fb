// Stand-in for Minecraft's living entity: health, body and head rotation, animation timers.
package net.minecraft.world.entity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private float health = getMaxHealth();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0f;
    }

    public float getMaxHealth() {
        // Fixed at 10 for every living entity, player included; Minecraft reads the max-health
        // attribute.
        return 10.0f;
    }

    public void setHealth(float health) {
        // Stored unclamped; Minecraft clamps it to 0..max.
        this.health = health;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void mirrorFrom(Entity source, ClientLevel clientLevel) {
        super.mirrorFrom(source, clientLevel);
        yBodyRot = ((LivingEntity) source).yBodyRot;
        yHeadRot = ((LivingEntity) source).yHeadRot;
    }
}
