/*
 * Keeps a per-level saved set of block positions, each stored as the long from BlockPos.asLong,
 * which the level's data storage loads and saves through the codec as a list under the "positions"
 * key. get creates an empty instance when the level has none yet.
 */
package com.zalrario.horrormod.disturbance;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class PlayerPlacedChestData extends SavedData {

    private static final String FILE_ID = "horrormod_player_placed_chests";
    private static final String POSITIONS_KEY = "positions";

    /**
     * Saves a list copy of the set; on load the private constructor puts the list back into a set,
     * so repeated values collapse into one.
     */
    private static final Codec<PlayerPlacedChestData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                            Codec.LONG.listOf().fieldOf(POSITIONS_KEY).forGetter(data -> List.copyOf(data.chestPositions))
                    )
                    .apply(instance, PlayerPlacedChestData::new)
    );

    private static final SavedDataType<PlayerPlacedChestData> TYPE = new SavedDataType<>(
            Identifier.withDefaultNamespace(FILE_ID),
            PlayerPlacedChestData::new,
            CODEC,
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    private final Set<Long> chestPositions = new HashSet<>();

    public PlayerPlacedChestData() {
    }

    private PlayerPlacedChestData(List<Long> positions) {
        this.chestPositions.addAll(positions);
    }

    public static PlayerPlacedChestData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public void add(BlockPos pos) {
        // Only flags the data dirty when the set actually changed, so re-adding a known position
        // triggers no save.
        if (this.chestPositions.add(pos.asLong())) {
            setDirty();
        }
    }

    public void remove(BlockPos pos) {
        if (this.chestPositions.remove(pos.asLong())) {
            setDirty();
        }
    }

    /**
     * Returns the live set rather than a copy, so changes made through it are not flagged with
     * setDirty.
     */
    public Set<Long> getTrackedPositions() {
        return this.chestPositions;
    }
}
