// Stand-in for Minecraft's loot parameters: the level that rolls, and named values.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

public record LootParams(ServerLevel level, String paramSet, Map<String, Object> params) {
    public static final class Builder {
        private final ServerLevel level;
        private final Map<String, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public Builder withParameter(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public LootParams create(String paramSet) {
            // Checks no required or allowed parameters, which Minecraft's create validates against
            // the set.
            return new LootParams(level, paramSet, params);
        }
    }
}
