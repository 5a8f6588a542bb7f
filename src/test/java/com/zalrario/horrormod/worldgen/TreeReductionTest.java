/*
 * Builds a server with every chance at 1.0 and asks TreeReduction.shouldCancel about three placed
 * features from the overworld registry: a game tree, a game flower, and a tree-named feature under
 * another namespace. The test expects only the game tree to be cancelled, so a tree-like path
 * alone must not be enough.
 */
package com.zalrario.horrormod.worldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrario.horrormod.TestSettings;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeReductionTest {
    @TempDir
    Path worldDirectory;

    @Test
    void onlyVanillaTreesAreCancelled() throws Exception {
        TestSettings.load(TestSettings.CHANCES_AT_ONE);
        ServerLevel level = new MinecraftServer(this.worldDirectory).overworld();
        Registry<PlacedFeature> features = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        // Named like a tree under the othermod namespace, with a placement that does nothing, so
        // only its namespace sets it apart from a game tree.
        PlacedFeature modTree = features.register(Identifier.fromNamespaceAndPath("othermod", "oak_trees"), new PlacedFeature((l, p) -> { }));
        // Seeded with 1, so every run draws the same numbers.
        RandomSource random = RandomSource.create(1L);

        assertTrue(TreeReduction.shouldCancel(level, features.entries().get(Identifier.withDefaultNamespace("birch_tall")), random));
        assertFalse(TreeReduction.shouldCancel(level, features.entries().get(Identifier.withDefaultNamespace("flower_default")), random));
        assertFalse(TreeReduction.shouldCancel(level, modTree, random));
    }
}
