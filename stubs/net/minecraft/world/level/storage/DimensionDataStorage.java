// Stand-in for the game's DimensionDataStorage, not part of the mod: saved data read and written through each type's codec.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path directory;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path directory) {
        this.directory = directory;
    }

    // The first call reads the type's file, or makes a new value where there is none.
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) this.cache.computeIfAbsent(type, key -> {
            Path file = file(type);
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try {
                return type.codec().decode(new JsonParser().parse(Files.readString(file)));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    // Writes each dirty value through its codec.
    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        this.cache.forEach((type, data) -> {
            if (!data.isDirty()) {
                return;
            }
            try {
                Files.createDirectories(this.directory);
                Files.writeString(file(type), ((SavedDataType<SavedData>) type).codec().encode(data).toString());
                data.setDirty(false);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    private Path file(SavedDataType<?> type) {
        return this.directory.resolve(type.id().getPath() + ".json");
    }
}
