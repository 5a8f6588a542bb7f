// Stand-in for the game's ServerClockManager, not part of the mod: the total ticks of each clock.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class ServerClockManager {
    private final Map<WorldClock, Long> totalTicks = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        return this.totalTicks.getOrDefault(clock.value(), 0L);
    }

    public void setTotalTicks(Holder<WorldClock> clock, long ticks) {
        this.totalTicks.put(clock.value(), ticks);
    }
}
