/*
 * Starts the looping reel sound when pulling begins and stops it when pulling ends. The playing
 * instance is kept in a static field so stop can find it.
 */
package fennetia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public final class FenneTiaReelingSound {
    private static final Identifier SOUND_ID = Identifier.parse("better_fishing:reel");

    private static SoundInstance sound;

    private FenneTiaReelingSound() {
    }

    public static void setPulling(boolean pulling) {
        if (!pulling) {
            stop();
            return;
        }

        SoundManager soundManager = Minecraft.getInstance().getSoundManager();
        // Skipped when line sound is off or the instance still plays, so repeated true calls never
        // stack sounds; an instance that has finished is replaced.
        if (!FenneTiaClientConfig.lineSoundEnabled() || sound != null && soundManager.isActive(sound)) {
            return;
        }
        // Looping, with no delay, no attenuation and a position relative to the listener, so it
        // sounds the same wherever the player stands.
        sound = new SimpleSoundInstance(
            SOUND_ID,
            SoundSource.PLAYERS,
            0.6f,
            1.0f,
            RandomSource.create(),
            true,
            0,
            SoundInstance.Attenuation.NONE,
            0.0,
            0.0,
            0.0,
            true
        );
        soundManager.play(sound);
    }

    public static void stop() {
        if (sound != null) {
            Minecraft.getInstance().getSoundManager().stop(sound);
            sound = null;
        }
    }
}
