// Stand-in for the game's BooleanProperty, not part of the mod: a named true/false block state value.
package net.minecraft.world.level.block.state.properties;

public record BooleanProperty(String name) {
}
