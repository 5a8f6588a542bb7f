// Stand-in for the game's ServerLevel, not part of the mod: the server's level with its players, rules, clock and saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(RegistryAccess registryAccess, Path dataDirectory) {
        super(registryAccess);
        this.dataStorage = new DimensionDataStorage(dataDirectory);
    }

    public List<ServerPlayer> players() {
        return this.players;
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    public ServerClockManager clockManager() {
        return this.clockManager;
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }

    public long getOverworldClockTime() {
        return this.clockManager.getTotalTicks(overworldClock());
    }

    // The clock moves one tick while the advance-time rule is on.
    public void tick(BooleanSupplier hasTimeLeft) {
        // The game's level tick also runs weather, chunks and entities; here the clock is the only
        // thing that moves.
        if (this.gameRules.get(GameRules.ADVANCE_TIME)) {
            this.clockManager.setTotalTicks(overworldClock(), getOverworldClockTime() + 1);
        }
    }

    private Holder<WorldClock> overworldClock() {
        return registryAccess().get(WorldClocks.OVERWORLD).orElseThrow();
    }
}
