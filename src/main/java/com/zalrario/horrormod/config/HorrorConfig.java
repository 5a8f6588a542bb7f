/*
 * Keeps the mod's settings as typed, range-limited values and reads and writes them as a simple
 * sectioned key = value file. Constructing COMMON and CLIENT registers every value into two static
 * maps in declaration order, each starting at its default. load parses any existing file into the
 * matching values and then writes the combined file back from what is registered. Callers read
 * settings through Value.get, whose field is volatile.
 */
package com.zalrario.horrormod.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HorrorConfig {
    /**
     * During save, the temporary sibling file uses this name plus .tmp.
     */
    public static final String FILE_NAME = "Uneasy Config.toml";
    /**
     * LinkedHashMap keeps registration order, which fixes the order of sections and keys in the
     * saved file.
     */
    private static final Map<String, List<Value<?>>> VALUES_BY_SECTION = new LinkedHashMap<>();
    /**
     * Lookup used while parsing; for example minDelayTicks under [delayed_footsteps] is found as
     * "delayed_footsteps.minDelayTicks".
     */
    private static final Map<String, Value<?>> VALUES_BY_PATH = new LinkedHashMap<>();

    /**
     * These must come after both maps, because constructing Common and Client registers values
     * into them and static initializers run in textual order. COMMON's sections are written before
     * CLIENT's.
     */
    public static final Common COMMON = new Common();
    public static final Client CLIENT = new Client();

    private HorrorConfig() {
    }

    /**
     * The config directory is resolved against the process working directory.
     */
    public static synchronized void load() {
        load(Paths.get("config"));
    }

    /**
     * When the combined file exists, the two separate files are ignored. Otherwise both are read,
     * and a key found in both keeps the client file's value. The combined file is then written
     * even if nothing was read, so a first run produces one holding every default. An IOException
     * is only printed, and any values already read stay set.
     */
    public static synchronized void load(Path configDirectory) {
        Path configFile = configDirectory.resolve(FILE_NAME);
        try {
            Files.createDirectories(configDirectory);
            if (Files.exists(configFile)) {
                loadFile(configFile);
            } else {
                // Without the combined file, read the separate common and client files if they exist.
                loadFileIfPresent(configDirectory.resolve("horrormod-common.toml"));
                loadFileIfPresent(configDirectory.resolve("horrormod-client.toml"));
            }
            save(configFile);
        } catch (IOException exception) {
            System.err.println("[Uneasy?] Could not load config: " + exception.getMessage());
        }
    }

    private static void loadFileIfPresent(Path path) throws IOException {
        if (Files.exists(path)) {
            loadFile(path);
        }
    }

    /**
     * Blank lines and # lines are skipped, [name] lines set the current section, and key = value
     * lines update the matching registered value. Keys that appear before any header are looked up
     * under an empty section name, which no registration uses, so they are ignored, as are unknown
     * keys.
     */
    private static void loadFile(Path path) throws IOException {
        String section = "";
        for (String rawLine : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            String line = rawLine.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                // The inner text is trimmed, so "[ global ]" selects global.
                section = line.substring(1, line.length() - 1).trim();
                continue;
            }
            int separator = line.indexOf('=');
            // This skips lines with no '=' (index -1) and lines starting with '=' (index 0), which
            // would have an empty key.
            if (separator < 1) {
                continue;
            }
            String key = line.substring(0, separator).trim();
            Value<?> value = VALUES_BY_PATH.get(section + "." + key);
            if (value != null) {
                // The value is everything after the first '=', trimmed. Trailing text such as a #
                // note stays part of it, which makes a number fail to parse.
                value.read(line.substring(separator + 1).trim());
            }
        }
    }

    /**
     * The file is rebuilt entirely from registered values, so unregistered keys are dropped and
     * every comment is regenerated. A blank line precedes each section header.
     */
    private static void save(Path configFile) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add("# Uneasy settings.");
        for (Map.Entry<String, List<Value<?>>> section : VALUES_BY_SECTION.entrySet()) {
            lines.add("");
            lines.add("[" + section.getKey() + "]");
            for (Value<?> value : section.getValue()) {
                lines.add("# " + value.comment);
                lines.add(value.key + " = " + value.serialized());
            }
        }

        // Writing a temporary sibling and then moving it over the target leaves the old file whole
        // if the write fails. Where the file system cannot move atomically, a plain replacing move
        // is used.
        Path temporary = configFile.resolveSibling(FILE_NAME + ".tmp");
        Files.write(temporary, lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        try {
            Files.move(temporary, configFile, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(temporary, configFile, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Bounds are stored as doubles. Every int converts exactly, so integer clamping is unaffected.
     */
    private static Value<Integer> integer(String section, String key, String comment, int defaultValue, int minimum, int maximum) {
        return register(new Value<>(section, key, comment, defaultValue, minimum, maximum));
    }

    private static Value<Double> decimal(String section, String key, String comment, double defaultValue, double minimum, double maximum) {
        return register(new Value<>(section, key, comment, defaultValue, minimum, maximum));
    }

    private static Value<Boolean> bool(String section, String key, String comment, boolean defaultValue) {
        return register(new Value<>(section, key, comment, defaultValue, 0.0, 1.0));
    }

    /**
     * The section's list is created on first use. A second value with the same path would replace
     * the first in the lookup map, while both would stay in the section list.
     */
    private static <T> Value<T> register(Value<T> value) {
        List<Value<?>> sectionValues = VALUES_BY_SECTION.get(value.section);
        if (sectionValues == null) {
            sectionValues = new ArrayList<>();
            VALUES_BY_SECTION.put(value.section, sectionValues);
        }
        sectionValues.add(value);
        VALUES_BY_PATH.put(value.section + "." + value.key, value);
        return value;
    }

    /**
     * One setting: where it sits in the file, its comment, its default, inclusive bounds and its
     * current value. The value is volatile, so a thread reading after load runs on another thread
     * sees the newest assignment.
     */
    public static final class Value<T> {
        private final String section;
        private final String key;
        private final String comment;
        private final T defaultValue;
        private final double minimum;
        private final double maximum;
        private volatile T value;

        private Value(String section, String key, String comment, T defaultValue, double minimum, double maximum) {
            this.section = section;
            this.key = key;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.minimum = minimum;
            this.maximum = maximum;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        @SuppressWarnings("unchecked")
        private void read(String rawValue) {
            try {
                if (defaultValue instanceof Integer) {
                    int parsed = Integer.parseInt(rawValue);
                    // For example disturbanceIntensity = 150 gives min(100, 150) = 100, and
                    // minDelayTicks = 0 gives max(1, 0) = 1. Text like 3.5, or a number beyond int
                    // range, throws and is handled below.
                    value = (T) Integer.valueOf((int) Math.max(minimum, Math.min(maximum, parsed)));
                } else if (defaultValue instanceof Double) {
                    double parsed = Double.parseDouble(rawValue);
                    // NaN and infinities return here and leave the current value unchanged,
                    // whereas unparsable text restores the default.
                    if (Double.isNaN(parsed) || Double.isInfinite(parsed)) {
                        return;
                    }
                    // For example chancePerCheck = 1.5 is clamped to 1.0, and volumeMin = -0.3 is
                    // clamped to 0.0.
                    value = (T) Double.valueOf(Math.max(minimum, Math.min(maximum, parsed)));
                } else if ("true".equalsIgnoreCase(rawValue) || "false".equalsIgnoreCase(rawValue)) {
                    value = (T) Boolean.valueOf(Boolean.parseBoolean(rawValue));
                }
            } catch (NumberFormatException ignored) {
                // Malformed numbers reset to the default, discarding a value an earlier file set
                // for the same key.
                value = defaultValue;
            }
        }

        private String serialized() {
            // Standard Java formatting, which read parses back; for example the default 0.0005 is
            // written as 5.0E-4, which Double.parseDouble accepts.
            return String.valueOf(value);
        }
    }

    /**
     * Gameplay tuning values whose section names become the file's headers. Each value is clamped
     * on its own, so nothing here keeps a Min key at or below its matching Max key.
     */
    public static final class Common {
        public final Value<Integer> disturbanceIntensity = integer("global", "disturbanceIntensity", "Overall disturbance strength.", 35, 0, 100);
        public final Value<Integer> minimumTicksBetweenDisturbances = integer("global", "minimumTicksBetweenDisturbances", "Ticks between disturbances.", 200, 0, 24000);
        public final Value<Integer> delayedFootstepMinDelayTicks = integer("delayed_footsteps", "minDelayTicks", "Minimum footstep delay.", 3, 1, 20);
        public final Value<Integer> delayedFootstepMaxDelayTicks = integer("delayed_footsteps", "maxDelayTicks", "Maximum footstep delay.", 5, 1, 20);
        public final Value<Double> delayedFootstepVolumeMultiplier = decimal("delayed_footsteps", "volumeMultiplier", "Footstep echo volume.", 6.0, 0.0, 8.0);
        public final Value<Integer> caveSoundIntervalMinTicks = integer("cave_sounds", "intervalMinTicks", "Minimum cave sound interval.", 200, 20, 24000);
        public final Value<Integer> caveSoundIntervalMaxTicks = integer("cave_sounds", "intervalMaxTicks", "Maximum cave sound interval.", 400, 20, 24000);
        public final Value<Double> caveSoundChancePerCheck = decimal("cave_sounds", "chancePerCheck", "Cave sound chance.", 0.02, 0.0, 1.0);
        public final Value<Double> caveSoundVolumeMin = decimal("cave_sounds", "volumeMin", "Minimum cave sound volume.", 0.05, 0.0, 2.0);
        public final Value<Double> caveSoundVolumeMax = decimal("cave_sounds", "volumeMax", "Maximum cave sound volume.", 0.1, 0.0, 2.0);
        public final Value<Integer> nearbyPlayerSoundIntervalMinTicks = integer("nearby_player_sounds", "intervalMinTicks", "Minimum fake sound interval.", 240, 20, 24000);
        public final Value<Integer> nearbyPlayerSoundIntervalMaxTicks = integer("nearby_player_sounds", "intervalMaxTicks", "Maximum fake sound interval.", 480, 20, 24000);
        public final Value<Double> nearbyPlayerSoundChancePerCheck = decimal("nearby_player_sounds", "chancePerCheck", "Fake player sound chance.", 0.06, 0.0, 1.0);
        public final Value<Double> nearbyPlayerSoundVolumeMin = decimal("nearby_player_sounds", "volumeMin", "Minimum fake sound volume.", 0.12, 0.0, 2.0);
        public final Value<Double> nearbyPlayerSoundVolumeMax = decimal("nearby_player_sounds", "volumeMax", "Maximum fake sound volume.", 0.22, 0.0, 2.0);
        public final Value<Double> nearbyPlayerSoundDistanceMin = decimal("nearby_player_sounds", "distanceMin", "Minimum fake sound distance.", 5.0, 1.0, 32.0);
        public final Value<Double> nearbyPlayerSoundDistanceMax = decimal("nearby_player_sounds", "distanceMax", "Maximum fake sound distance.", 12.0, 1.0, 32.0);
        public final Value<Double> inventoryPreviewHideChanceOnOpen = decimal("inventory_preview", "hideChanceOnOpen", "Inventory preview hide chance.", 0.12, 0.0, 1.0);
        public final Value<Double> yawNudgeChancePerTick = decimal("rotation_nudge", "chancePerTick", "Camera nudge chance.", 0.0005, 0.0, 1.0);
        public final Value<Double> maxYawNudgeDegrees = decimal("rotation_nudge", "maxYawNudgeDegrees", "Maximum camera nudge.", 0.5, 0.0, 10.0);
        public final Value<Integer> doorScanIntervalTicks = integer("door_toggles", "scanIntervalTicks", "Ticks between door scans.", 100, 20, 24000);
        public final Value<Integer> doorScanRadius = integer("door_toggles", "scanRadius", "Door scan radius.", 32, 4, 64);
        public final Value<Integer> doorToggleDistanceMin = integer("door_toggles", "toggleDistanceMin", "Minimum toggle distance.", 8, 1, 64);
        public final Value<Integer> doorToggleDistanceMax = integer("door_toggles", "toggleDistanceMax", "Maximum toggle distance.", 20, 1, 64);
        public final Value<Double> doorToggleChancePerCheck = decimal("door_toggles", "toggleChancePerCheck", "Door toggle chance.", 0.01, 0.0, 1.0);
        public final Value<Integer> doorMinimumDelayTicks = integer("door_toggles", "minimumDelayTicks", "Ticks between door toggles.", 3600, 20, 24000);
        public final Value<Integer> grassDecayCheckIntervalTicks = integer("grass_decay", "checkIntervalTicks", "Ticks between grass checks.", 200, 20, 24000);
        public final Value<Integer> grassDecayRadius = integer("grass_decay", "radius", "Grass decay radius.", 12, 1, 64);
        public final Value<Integer> grassDecayVerticalRadius = integer("grass_decay", "verticalRadius", "Grass decay height.", 2, 0, 16);
        public final Value<Integer> grassDecayAttemptsPerCheck = integer("grass_decay", "attemptsPerCheck", "Grass attempts per check.", 12, 1, 64);
        public final Value<Double> grassDecayChancePerCheck = decimal("grass_decay", "chancePerCheck", "Grass decay chance.", 0.03, 0.0, 1.0);
        public final Value<Integer> chestShuffleCheckIntervalTicks = integer("chest_shuffle", "checkIntervalTicks", "Ticks between chest checks.", 160, 20, 24000);
        public final Value<Integer> chestShuffleRadius = integer("chest_shuffle", "radius", "Fallback chest search radius.", 12, 1, 64);
        public final Value<Integer> chestShuffleVerticalRadius = integer("chest_shuffle", "verticalRadius", "Fallback chest search height.", 4, 0, 16);
        public final Value<Double> chestShuffleChancePerCheck = decimal("chest_shuffle", "chancePerCheck", "Chest shuffle chance.", 0.08, 0.0, 1.0);
        public final Value<Double> sleepInterruptionChance = decimal("sleep_interruption", "chanceOnSleepStart", "Sleep interruption chance percentage per sleep attempt.", 0.30, 0.0, 1.0);
        public final Value<Integer> sleepWakeDelayMinTicks = integer("sleep_interruption", "wakeDelayMinTicks", "Minimum wake delay.", 100, 20, 24000);
        public final Value<Integer> sleepWakeDelayMaxTicks = integer("sleep_interruption", "wakeDelayMaxTicks", "Maximum wake delay.", 200, 20, 24000);
        public final Value<Double> timeDistortionChancePerPhase = decimal("time_distortion", "chancePerPhase", "Time distortion chance.", 0.08, 0.0, 1.0);
        public final Value<Double> timeDistortionMinPercentChange = decimal("time_distortion", "minPercentChange", "Minimum phase length change.", 0.1, 0.0, 0.9);
        public final Value<Double> timeDistortionMaxPercentChange = decimal("time_distortion", "maxPercentChange", "Maximum phase length change.", 0.5, 0.0, 0.9);
        public final Value<Double> treeWorldgenReductionChance = decimal("trees", "worldgenReductionChance",
                "Chance to skip tree generation percentage chance per tree spawned.", 0.45, 0.0, 1.0);
    }

    /**
     * On/off switches, all in the client section. That section is written after every Common
     * section because CLIENT is created after COMMON.
     */
    public static final class Client {
        public final Value<Boolean> enableDelayedFootsteps = bool("client", "enableDelayedFootsteps", "Enable delayed footsteps.", true);
        public final Value<Boolean> enableCaveSounds = bool("client", "enableCaveSounds", "Enable cave sounds.", true);
        public final Value<Boolean> enableNearbyPlayerSounds = bool("client", "enableNearbyPlayerSounds", "Enable fake player sounds.", true);
        public final Value<Boolean> enableInventoryPreviewHide = bool("client", "enableInventoryPreviewHide", "Enable inventory hiding.", true);
        public final Value<Boolean> enableYawNudge = bool("client", "enableYawNudge", "Enable camera nudges.", true);
        public final Value<Boolean> enableSilhouette = bool("client", "enableSilhouette", "Enable distant silhouettes/ghost.", true);
    }
}
