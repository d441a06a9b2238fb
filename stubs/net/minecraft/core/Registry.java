// Stand-in for Minecraft's registry: values by id, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        // A repeated id silently replaces the old value here; Minecraft's registry rejects
        // duplicate keys.
        byId.put(id, value);
        return value;
    }

    public Identifier getKey(T value) {
        return byId.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
