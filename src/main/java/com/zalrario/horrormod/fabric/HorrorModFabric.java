/*
 * Fabric mod entry point whose onInitialize calls HorrorConfig.load when the loader initializes
 * mods.
 */
package com.zalrario.horrormod.fabric;

import com.zalrario.horrormod.config.HorrorConfig;

import net.fabricmc.api.ModInitializer;

public final class HorrorModFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        HorrorConfig.load();
    }
}
