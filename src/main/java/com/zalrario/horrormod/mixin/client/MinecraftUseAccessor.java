package com.zalrario.horrormod.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes Minecraft's item-use action to the automated client driver. */
@Mixin(Minecraft.class)
public interface MinecraftUseAccessor {
    /**
     * Lets the driver trigger item use without a real mouse press.
     */
    @Invoker("startUseItem")
    void uneasy$startUseItem();
}
