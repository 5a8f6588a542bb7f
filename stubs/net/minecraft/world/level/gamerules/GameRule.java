// Stand-in for the game's GameRule, not part of the mod: a rule's name and default.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {
}
