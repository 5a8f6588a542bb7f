// Stand-in for the game's PlayerModelType, not part of the mod: the slim or wide arm model.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    SLIM,
    WIDE
}
