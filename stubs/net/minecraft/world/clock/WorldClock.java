// Stand-in for the game's WorldClock, not part of the mod: a clock that a level's time follows.
package net.minecraft.world.clock;

public final class WorldClock {
}
