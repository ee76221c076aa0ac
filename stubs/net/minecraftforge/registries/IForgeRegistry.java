// Stand-in for Forge's IForgeRegistry: a registry's entries by id, in registration order.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public final class IForgeRegistry<V> {
    final ResourceKey<? extends Registry<V>> key;
    private final Map<Identifier, V> entries = new LinkedHashMap<>();
    IForgeRegistry(ResourceKey<? extends Registry<V>> key) { this.key = key; }

    /**
     * Accepts entries at any time, while Forge's registries refuse new ones once frozen after
     * loading.
     */
    public void register(Identifier id, V value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
    }

    public V getValue(Identifier id) { return entries.get(id); }
    public Set<Identifier> getKeys() { return entries.keySet(); }
    public Identifier getRegistryName() { return key.location(); }

    public Codec<V> getCodec() {
        return json -> {
            V value = entries.get(Identifier.parse(json.getAsString()));
            if (value == null) { throw new IllegalStateException("Unknown registry key in " + key.location() + ": " + json.getAsString()); }
            return value;
        };
    }
}
