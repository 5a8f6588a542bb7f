// Stand-in for the game's SoundType, not part of the mod: a block's sounds, volume and pitch.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, SoundEvents.STONE_STEP, SoundEvents.STONE_PLACE);
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, SoundEvents.WOOD_STEP, SoundEvents.WOOD_PLACE);
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, SoundEvents.GRASS_STEP, SoundEvents.GRASS_PLACE);

    private final float volume;
    private final float pitch;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;

    /**
     * Only step and place sounds are kept; the game's SoundType also carries break, hit and fall
     * sounds.
     */
    public SoundType(float volume, float pitch, SoundEvent stepSound, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
    }

    public float getVolume() {
        return this.volume;
    }

    public float getPitch() {
        return this.pitch;
    }

    public SoundEvent getStepSound() {
        return this.stepSound;
    }

    public SoundEvent getPlaceSound() {
        return this.placeSound;
    }
}
