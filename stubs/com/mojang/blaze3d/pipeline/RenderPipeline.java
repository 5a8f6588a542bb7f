// Stand-in for the game's RenderPipeline, not part of the mod: names how a draw is made.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
