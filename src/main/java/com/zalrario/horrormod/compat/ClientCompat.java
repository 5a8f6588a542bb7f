/*
 * Thin wrappers over client-side game calls: an entity's ground flag, the field-of-view option
 * read as a double, and adding a locally created entity to the client level after giving it an id
 * from a shared counter.
 */
package com.zalrario.horrormod.compat;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public final class ClientCompat {
    // Ids for client-side entities count up from the lowest int value.
    private static final AtomicInteger NEXT_LOCAL_ENTITY_ID = new AtomicInteger(Integer.MIN_VALUE);

    private ClientCompat() {
    }

    public static boolean isOnGround(Entity entity) {
        return entity.onGround();
    }

    public static double fov(Minecraft minecraft) {
        return minecraft.options.fov().get();
    }

    public static void addEntity(ClientLevel level, Entity entity) {
        // The id is set before the entity joins the level. getAndIncrement hands each caller a
        // distinct id, even across threads.
        entity.setId(NEXT_LOCAL_ENTITY_ID.getAndIncrement());
        level.addEntity(entity);
    }
}
