// Stand-in for the game's AbstractClientPlayer, not part of the mod: a player the client draws, with the default skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public abstract class AbstractClientPlayer extends Player {
    private static final Identifier DEFAULT_TEXTURE = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(
            new ClientAsset.ResourceTexture(DEFAULT_TEXTURE, DEFAULT_TEXTURE), null, null, PlayerModelType.WIDE, true);

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /**
     * Returns one fixed default skin; the game instead looks the skin up from the player's
     * profile.
     */
    public PlayerSkin getSkin() {
        return DEFAULT_SKIN;
    }
}
