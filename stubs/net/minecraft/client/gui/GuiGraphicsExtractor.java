// Stand-in for the game's GuiGraphicsExtractor, not part of the mod: counts what frames draw, since a line
// each frame would flood the output.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

public class GuiGraphicsExtractor {
    private final Map<String, Integer> drawn = new TreeMap<>();

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        this.drawn.merge("blit " + texture + " from " + (int) u + "," + (int) v + " size " + width + "x" + height + " at " + x + "," + y, 1, Integer::sum);
    }

    public void skin(PlayerSkin skin) {
        this.drawn.merge("player with skin " + skin.body().texturePath(), 1, Integer::sum);
    }

    public void report() {
        this.drawn.forEach((what, count) -> System.out.println("[game] drawn " + count + " times: " + what));
    }
}
