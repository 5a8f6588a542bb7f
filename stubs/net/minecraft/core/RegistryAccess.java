// Stand-in for the game's RegistryAccess, not part of the mod: the registries a level reaches.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    private final Map<Identifier, Registry<?>> registries = new HashMap<>();

    public <T> Registry<T> add(Registry<T> registry) {
        this.registries.put(registry.key().location(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = (Registry<T>) this.registries.get(key.location());
        if (registry == null) {
            // This stub throws NoSuchElementException for an absent registry; the game's
            // lookupOrThrow throws IllegalStateException instead.
            throw new NoSuchElementException("Missing registry: " + key.location());
        }
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        Registry<T> registry = (Registry<T>) this.registries.get(key.registry());
        return registry == null ? Optional.empty() : registry.get(key);
    }
}
