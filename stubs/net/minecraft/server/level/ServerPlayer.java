// Stand-in for the game's ServerPlayer, not part of the mod: the server's side of a player.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void startSleeping(BlockPos bedPos) {
        super.startSleeping(bedPos);
        System.out.println("[game] " + getGameProfile().name() + " sleeps in the bed at " + bedPos.toShortString());
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        stopSleeping();
        System.out.println("[game] " + getGameProfile().name() + " woke up");
    }
}
