// Stand-in for the game's integrated server, not part of the mod: one flat fixture level and its player, generated,
// ticked, and saved when it stops.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class MinecraftServer {
    public static final BlockPos SPAWN = new BlockPos(100, 65, 100);
    public static final BlockPos BED = new BlockPos(103, 65, 100);
    public static final BlockPos DOOR = new BlockPos(112, 65, 100);
    public static final BlockPos CHEST = new BlockPos(94, 65, 100);

    private final ServerLevel overworld;

    /**
     * The world directory only names the data folder here. The level, its fixture blocks, the
     * chest items and the player are rebuilt from these constants on every start, where the game
     * loads a saved world.
     */
    public MinecraftServer(Path worldDirectory) {
        RegistryAccess registries = new RegistryAccess();
        registries.add(new Registry<>(Registries.WORLD_CLOCK)).register(WorldClocks.OVERWORLD.location(), new WorldClock());
        Registry<PlacedFeature> features = registries.add(new Registry<>(Registries.PLACED_FEATURE));
        features.register(Identifier.withDefaultNamespace("trees_plains"), tree(Blocks.OAK_LOG, Blocks.OAK_LEAVES, 5));
        features.register(Identifier.withDefaultNamespace("birch_tall"), tree(Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES, 7));
        features.register(Identifier.withDefaultNamespace("flower_default"),
                new PlacedFeature((level, origin) -> level.setBlock(origin, Blocks.POPPY.defaultBlockState(), 2)));
        this.overworld = new ServerLevel(registries, worldDirectory.resolve("data"));

        this.overworld.setBlock(DOOR, Blocks.OAK_DOOR.defaultBlockState(), 3);
        this.overworld.setBlock(BED, Blocks.RED_BED.defaultBlockState(), 3);
        this.overworld.setBlock(CHEST, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) this.overworld.getBlockEntity(CHEST);
        chest.setItem(0, new ItemStack(Items.BREAD, 3));
        chest.setItem(1, new ItemStack(Items.TORCH, 16));
        chest.setItem(4, new ItemStack(Items.COAL, 9));
        generate();
        this.overworld.setAnnounceChanges(true);

        ServerPlayer player = new ServerPlayer(this.overworld, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.setPos(SPAWN.getX() + 0.5, SPAWN.getY(), SPAWN.getZ() + 0.5);
        player.setMainHandItem(new ItemStack(Items.CHEST, 64));
        this.overworld.players().add(player);
    }

    public ServerLevel overworld() {
        return this.overworld;
    }

    public List<ServerLevel> getAllLevels() {
        return List.of(this.overworld);
    }

    /**
     * Only this one level is ticked, with hasTimeLeft passed on to it. The game's server tick also
     * runs connections, chunks and entities.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        this.overworld.tick(hasTimeLeft);
    }

    /**
     * Stopping saves only the level's data storage, where the game also saves chunks, players and
     * level data.
     */
    public void stopServer() {
        this.overworld.getDataStorage().saveAndJoin();
        System.out.println("[game] day time at the end: " + this.overworld.getOverworldClockTime());
    }

    private static PlacedFeature tree(Block log, Block leaves, int height) {
        return new PlacedFeature((level, origin) -> {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    for (int dy = height - 2; dy <= height; dy++) {
                        level.setBlock(origin.offset(dx, dy, dz), leaves.defaultBlockState(), 2);
                    }
                }
            }
            for (int dy = 0; dy < height; dy++) {
                level.setBlock(origin.offset(0, dy, 0), log.defaultBlockState(), 2);
            }
        });
    }

    /**
     * Every placed feature is tried once in each loaded chunk at least 4 chunks from spawn, on the
     * ground at a random spot, through PlacedFeature.place as the game's generation does.
     */
    private void generate() {
        WorldGenLevel level = this.overworld;
        Registry<PlacedFeature> features = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        RandomSource random = RandomSource.create(20261217L);
        ChunkGenerator generator = new ChunkGenerator();
        Map<Identifier, Integer> placed = new LinkedHashMap<>();
        features.entries().keySet().forEach(id -> placed.put(id, 0));
        int spawnChunkX = SPAWN.getX() >> 4;
        int spawnChunkZ = SPAWN.getZ() >> 4;
        for (int chunkX = -7; chunkX <= 7; chunkX++) {
            for (int chunkZ = -7; chunkZ <= 7; chunkZ++) {
                if (Math.max(Math.abs(chunkX), Math.abs(chunkZ)) < 4) {
                    continue;
                }
                for (Map.Entry<Identifier, PlacedFeature> feature : features.entries().entrySet()) {
                    BlockPos origin = new BlockPos(((spawnChunkX + chunkX) << 4) + random.nextInt(16), 65,
                            ((spawnChunkZ + chunkZ) << 4) + random.nextInt(16));
                    if (feature.getValue().place(level, generator, random, origin)) {
                        placed.merge(feature.getKey(), 1, Integer::sum);
                    }
                }
            }
        }
        System.out.println("[game] world generation placed " + placed);
    }
}
