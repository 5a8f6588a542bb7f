// Stand-in for the game's Registry, not part of the mod: values by name, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> values = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public T register(Identifier id, T value) {
        // A repeated id silently replaces the earlier value in this stub, where the game's
        // registry refuses a duplicate key.
        this.values.put(id, value);
        return value;
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> entry : this.values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        T value = this.values.get(entryKey.location());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(entryKey, value));
    }

    public Map<Identifier, T> entries() {
        return this.values;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }
}
