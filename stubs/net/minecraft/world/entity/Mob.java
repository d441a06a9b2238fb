// Stand-in for Minecraft's mob, here the fish: swims about in water and flops (with a sound) out of it.
package net.minecraft.world.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean noAi;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, Object groupData) {
        setYRot(level.random.nextFloat() * 360.0f);
    }

    @Override
    public void tick() {
        if (!level().isClientSide() && isInWater() && !noAi && tickCount % 20 == 0) {
            setYRot(level().random.nextFloat() * 360.0f);
            double yaw = Math.toRadians(getYRot());
            setDeltaMovement(-Math.sin(yaw) * 0.15, (level().random.nextDouble() - 0.5) * 0.05, Math.cos(yaw) * 0.15);
        }
        // Plays straight to the client's sound manager every 10 ticks out of water, while
        // Minecraft's fish play the flop through the level when they jump on the ground.
        if (!level().isClientSide() && !isInWater() && !isSilent() && tickCount % 10 == 0) {
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
                Identifier.parse("entity.cod.flop"), SoundSource.NEUTRAL, 1.0f, 1.0f, level().random, false, 0,
                SoundInstance.Attenuation.LINEAR, getX(), getY(), getZ(), false));
        }
        super.tick();
    }
}
