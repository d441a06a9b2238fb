/*
 * Plays the better_fishing:catch sound in the player category at volume 0.9 and pitch 1.0, unless
 * the config has catch sound turned off.
 */
package fennetia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public final class FenneTiaSuccessSound {
    private static final Identifier SOUND_ID = Identifier.parse("better_fishing:catch");

    private FenneTiaSuccessSound() {
    }

    public static void play() {
        if (!FenneTiaClientConfig.catchSoundEnabled()) {
            return;
        }
        // With no attenuation and the final relative flag set, the sound plays at the listener at
        // full volume, so the zero coordinates only mean no offset.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
            SOUND_ID,
            SoundSource.PLAYERS,
            0.9f,
            1.0f,
            RandomSource.create(),
            false,
            0,
            SoundInstance.Attenuation.NONE,
            0.0,
            0.0,
            0.0,
            true
        ));
    }
}
