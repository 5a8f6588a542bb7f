// Stand-in for the game's DataFixTypes, not part of the mod: names the kind of saved data.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
