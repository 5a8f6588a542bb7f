/*
 * Reads and writes the overworld clock's total tick count for a server level. Each write looks the
 * overworld clock up in the registry again.
 */
package com.zalrario.horrormod.compat;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;

public final class TimeCompat {
    private TimeCompat() {
    }

    public static long getDayTime(ServerLevel level) {
        return level.getOverworldClockTime();
    }

    public static void setDayTime(ServerLevel level, long dayTime) {
        // orElseThrow fails with NoSuchElementException if the registry has no overworld clock
        // entry.
        Holder<WorldClock> overworldClock = level.registryAccess()
                .get(WorldClocks.OVERWORLD)
                .orElseThrow();
        level.clockManager().setTotalTicks(overworldClock, dayTime);
    }
}
