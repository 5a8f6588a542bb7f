/*
 * Picks a move of one item from an occupied container slot to an empty one. chooseMove splits
 * slots 0 to containerSize minus 1 by the emptiness test, then asks chooseIndex twice, first with
 * the occupied count and then with the empty count.
 */
package com.zalrario.horrormod.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.IntUnaryOperator;

public final class ChestShuffleLogic {

    public record Move(int fromSlot, int toSlot) {
    }

    private ChestShuffleLogic() {
    }

    public static Move chooseMove(int containerSize, IntPredicate isSlotEmpty, IntUnaryOperator chooseIndex) {
        List<Integer> occupiedSlots = new ArrayList<>();
        List<Integer> emptySlots = new ArrayList<>();

        for (int slot = 0; slot < containerSize; slot++) {
            if (isSlotEmpty.test(slot)) {
                emptySlots.add(slot);
            } else {
                occupiedSlots.add(slot);
            }
        }

        // Null means there is no move: the container is fully empty, fully occupied, or has size
        // zero or less.
        if (occupiedSlots.isEmpty() || emptySlots.isEmpty()) {
            return null;
        }

        // floorMod keeps any returned value in range; with 3 occupied slots a choice of -1 maps to
        // index 2 and 7 maps to 1.
        int fromIndex = Math.floorMod(chooseIndex.applyAsInt(occupiedSlots.size()), occupiedSlots.size());
        int toIndex = Math.floorMod(chooseIndex.applyAsInt(emptySlots.size()), emptySlots.size());

        return new Move(occupiedSlots.get(fromIndex), emptySlots.get(toIndex));
    }
}
