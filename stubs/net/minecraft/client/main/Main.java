// Stand-in for the game's client start, not part of the mod: a single-player session of a number of ticks, each a
// server tick, a client tick and a frame, in the world folder under the working directory.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 400;
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        Minecraft minecraft = new Minecraft(server);
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer(() -> true);
            minecraft.tick();
            minecraft.renderFrame();
        }
        server.stopServer();
        minecraft.graphics.report();
    }
}
