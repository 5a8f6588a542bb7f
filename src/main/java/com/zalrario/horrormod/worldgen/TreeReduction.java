package com.zalrario.horrormod.worldgen;

import com.zalrario.horrormod.config.HorrorConfig;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Randomly cancels vanilla tree-like placed features during world generation,
 * using the configured reduction chance.
 */
public final class TreeReduction {
    private static final Set<String> TREE_PATH_HINTS = Set.of(
            "tree", "trees", "forest", "birch", "oak", "spruce", "pine", "jungle", "acacia",
            "dark_oak", "mangrove", "cherry", "azalea", "huge_fungus", "crimson_fungi", "warped_fungi"
    );

    private TreeReduction() {
    }

    public static boolean shouldCancel(WorldGenLevel level, PlacedFeature feature, RandomSource random) {
        var placed = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        Identifier id = placed.getKey(feature);
        // Only vanilla features are considered; a feature with no registry key is never cancelled.
        if (id == null || !"minecraft".equals(id.getNamespace()) || !isTreePath(id.getPath())) {
            return false;
        }
        // Since nextDouble is in [0,1), a chance of 0 never cancels and 1 always does.
        double reduction = HorrorConfig.COMMON.treeWorldgenReductionChance.get().doubleValue();
        return random.nextDouble() < reduction;
    }

    private static boolean isTreePath(String path) {
        // Flower patches, plant patches and boulders are no trees even when a hint is in their
        // path, e.g. "flower_forest_flowers", "patch_grass_jungle" or "forest_rock".
        if (path.startsWith("flower_") || path.startsWith("patch_") || path.endsWith("_rock")) {
            return false;
        }
        for (String hint : TREE_PATH_HINTS) {
            // Substring match, so any path containing a hint counts, e.g. a path with "dark_oak"
            // also matches "oak".
            if (path.contains(hint)) {
                return true;
            }
        }
        return false;
    }
}
