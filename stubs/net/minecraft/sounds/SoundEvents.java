// Stand-in for the game's SoundEvents, not part of the mod: the sounds that the mod and the stand-in play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent PLAYER_HURT = sound("entity.player.hurt");
    public static final SoundEvent PLAYER_SMALL_FALL = sound("entity.player.small_fall");
    public static final SoundEvent PLAYER_BIG_FALL = sound("entity.player.big_fall");
    public static final SoundEvent PLAYER_ATTACK_WEAK = sound("entity.player.attack.weak");
    public static final SoundEvent PLAYER_ATTACK_STRONG = sound("entity.player.attack.strong");
    public static final SoundEvent PLAYER_ATTACK_NODAMAGE = sound("entity.player.attack.nodamage");
    public static final SoundEvent PLAYER_ATTACK_CRIT = sound("entity.player.attack.crit");
    public static final SoundEvent PLAYER_BREATH = sound("entity.player.breath");
    public static final SoundEvent STONE_STEP = sound("block.stone.step");
    public static final SoundEvent WOOD_STEP = sound("block.wood.step");
    public static final SoundEvent GRASS_STEP = sound("block.grass.step");
    public static final SoundEvent STONE_PLACE = sound("block.stone.place");
    public static final SoundEvent WOOD_PLACE = sound("block.wood.place");
    public static final SoundEvent GRASS_PLACE = sound("block.grass.place");
    public static final SoundEvent WOODEN_DOOR_OPEN = sound("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = sound("block.wooden_door.close");
    public static final Holder<SoundEvent> AMBIENT_CAVE = Holder.direct(sound("ambient.cave"));

    private SoundEvents() {
    }

    /**
     * Sounds here are plain values made from a name and never registered, while the game registers
     * each SoundEvent in its sound event registry.
     */
    private static SoundEvent sound(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
