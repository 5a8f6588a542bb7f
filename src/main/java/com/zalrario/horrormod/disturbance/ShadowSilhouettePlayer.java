/*
 * Client-side remote player with a random UUID and an empty name whose skin is always a black
 * texture.
 */
package com.zalrario.horrormod.disturbance;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * Shadow Person hallucination entity: renders as a fully black player model with an empty name.
 */
public final class ShadowSilhouettePlayer extends RemotePlayer {

    /**
     * A block texture is reused as the player skin, so the whole model draws in that texture.
     */
    private static final Identifier BLACK_TEXTURE = Identifier.withDefaultNamespace(
            "textures/block/black_concrete.png"
    );

    /**
     * Both id and texturePath return the same identifier, so the texture is loaded straight from
     * that path.
     */
    private static final ClientAsset.Texture BLACK_ASSET =
            new ClientAsset.Texture() {
                @Override
                public Identifier id() {
                    return BLACK_TEXTURE;
                }

                @Override
                public Identifier texturePath() {
                    return BLACK_TEXTURE;
                }
            };

    /**
     * Wide model with no cape or elytra texture.
     */
    private static final PlayerSkin BLACK_SKIN =
            new PlayerSkin(BLACK_ASSET, null, null, PlayerModelType.WIDE, true);

    public ShadowSilhouettePlayer(ClientLevel level) {
        // A fresh random UUID per instance keeps each silhouette's identity apart from every other
        // player and silhouette.
        super(level, new GameProfile(UUID.randomUUID(), ""));
    }

    /**
     * Always uses the solid black skin.
     */
    @Override
    public PlayerSkin getSkin() {
        return BLACK_SKIN;
    }
}
