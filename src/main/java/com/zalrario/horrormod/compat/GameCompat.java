/*
 * Resolves an entity's level by scanning its fields reflectively, and unwraps a sound event given
 * either bare or inside a registry holder. Both methods throw IllegalStateException instead of
 * returning null when nothing matches.
 */
package com.zalrario.horrormod.compat;

import java.lang.reflect.Field;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class GameCompat {
    private GameCompat() {
    }

    // Reads the entity's level reflectively from the first Level-typed field found up the class hierarchy.
    public static Level level(Entity entity) {
        Class<?> type = entity.getClass();
        while (type != null) {
            for (Field field : type.getDeclaredFields()) {
                // Any field whose declared type is Level or a subtype qualifies. The scan starts
                // at the runtime class, so a subclass's fields are tried before inherited ones.
                if (!Level.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(entity);
                    // A null field fails this test, so the scan moves on to the next candidate, as
                    // it does after a reflective access failure.
                    if (value instanceof Level level) {
                        return level;
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }
            type = type.getSuperclass();
        }
        throw new IllegalStateException("Unable to resolve entity level");
    }

    public static SoundEvent soundEvent(Object soundOrHolder) {
        if (soundOrHolder instanceof SoundEvent soundEvent) {
            return soundEvent;
        }
        // A holder is accepted only if the value it wraps is itself a SoundEvent; anything else
        // falls through to the exception.
        if (soundOrHolder instanceof Holder<?> holder && holder.value() instanceof SoundEvent wrappedSound) {
            return wrappedSound;
        }
        throw new IllegalStateException("Unable to unwrap sound event");
    }
}
