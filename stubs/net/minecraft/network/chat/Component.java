// Stand-in for Minecraft's text component: a translation key resolved through the lang files on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.standin.Agent;

public class Component {
    private static Map<String, String> language;

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        String pattern = language().get(key);
        // Patterns are filled in with String.format; Minecraft's translations accept only %s and
        // %n$s placeholders, so other format codes behave differently.
        return pattern == null ? key : String.format(pattern, Arrays.stream(args).map(String::valueOf).toArray());
    }

    @Override
    public String toString() {
        return getString();
    }

    // Reads assets/<namespace>/lang/en_us.json of minecraft and of each mod on the class path.
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            addLanguage("minecraft");
            Agent.mods().forEach(mod -> addLanguage(mod.get("id").getAsString()));
        }
        return language;
    }

    private static void addLanguage(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                lang.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
