// Stand-in for Minecraft's sound instance: which sound, and whether it loops.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier getIdentifier();

    boolean isLooping();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
