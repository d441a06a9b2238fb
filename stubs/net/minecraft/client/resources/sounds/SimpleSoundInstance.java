// Stand-in for Minecraft's simple sound instance; the stand-in plays no audio, so only the id and looping count.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier id;
    private final boolean looping;

    /**
     * Drops all but id and looping, unlike Minecraft.
     */
    public SimpleSoundInstance(Identifier id, SoundSource source, float volume, float pitch, RandomSource random, boolean looping,
                               int delay, Attenuation attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
        this.looping = looping;
    }

    @Override
    public Identifier getIdentifier() {
        return id;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }
}
