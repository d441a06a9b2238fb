// Stand-in for Minecraft's sound manager: resolves ids through assets/<namespace>/sounds.json and prints what starts and stops.
package net.minecraft.client.sounds;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;

public class SoundManager {
    private final Set<SoundInstance> playing = new HashSet<>();
    private final PrintStream out;

    public SoundManager(PrintStream out) {
        this.out = out;
    }

    /**
     * sounds.json is read on every call and the sound is only printed; Minecraft loads sound
     * definitions when resources load and plays the audio.
     */
    public void play(SoundInstance sound) {
        Identifier id = sound.getIdentifier();
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + id.namespace() + "/sounds.json")) {
            JsonObject sounds = in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!sounds.has(id.path())) {
                out.println("sound: unknown id " + id);
                return;
            }
            out.println("sound: " + (sound.isLooping() ? "loop " : "play ") + id + " (" + sounds.getAsJsonObject(id.path()).get("sounds") + ")");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (sound.isLooping()) {
            playing.add(sound);
        }
    }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound)) {
            out.println("sound: stop " + sound.getIdentifier());
        }
    }

    /**
     * Only looping sounds count as active here, until they are stopped; Minecraft also reports a
     * one-shot sound as active while it plays.
     */
    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }
}
