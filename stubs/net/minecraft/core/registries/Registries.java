// Stand-in for the game's Registries, not part of the mod: the keys of the registries used.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class Registries {
    public static final ResourceKey<Registry<PlacedFeature>> PLACED_FEATURE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/placed_feature"));
    public static final ResourceKey<Registry<WorldClock>> WORLD_CLOCK =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("world_clock"));

    private Registries() {
    }
}
