/*
 * Reports whether the server level's time-advance game rule is switched on.
 */
package com.zalrario.horrormod.compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;

public final class DaylightCompat {
    private DaylightCompat() {
    }

    public static boolean canAdvance(ServerLevel level) {
        return level.getGameRules().get(GameRules.ADVANCE_TIME);
    }
}
