/*
 * NeoForge mod entry point whose construction loads the horror configuration.
 */
package com.zalrario.horrormod.neoforge;

import com.zalrario.horrormod.config.HorrorConfig;

import net.neoforged.fml.common.Mod;

@Mod("horrormod")
public final class HorrorModNeoForge {
    public HorrorModNeoForge() {
        HorrorConfig.load();
    }
}
