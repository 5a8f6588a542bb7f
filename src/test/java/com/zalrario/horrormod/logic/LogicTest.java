/*
 * Checks two pure helpers with fixed inputs: ChestShuffleLogic.chooseMove, given a slot count, an
 * emptiness test and an index picker, and DisturbanceMath's chance scaling, phase-length scaling
 * and tick-rate conversion.
 */
package com.zalrario.horrormod.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;

import org.junit.jupiter.api.Test;

class LogicTest {
    @Test
    void chestMoveTakesAnOccupiedSlotToAnEmptyOne() {
        // Slots 1 and 3 are empty; -1 wraps to the last of each list.
        Set<Integer> empty = Set.of(1, 3);
        // Of 5 slots, 0, 2 and 4 hold items, so index -1 moves slot 4 to slot 3 and index 0 moves
        // slot 0 to slot 1.
        assertEquals(new ChestShuffleLogic.Move(4, 3), ChestShuffleLogic.chooseMove(5, empty::contains, bound -> -1));
        assertEquals(new ChestShuffleLogic.Move(0, 1), ChestShuffleLogic.chooseMove(5, empty::contains, bound -> 0));

        // When every slot is empty, or none is, no move exists and null comes back.
        assertNull(ChestShuffleLogic.chooseMove(3, slot -> true, bound -> 0));
        assertNull(ChestShuffleLogic.chooseMove(3, slot -> false, bound -> 0));
    }

    @Test
    void disturbanceMathScalesAndBounds() {
        // 0.2 at 150 gives 0.3, a percentage multiplier; 0.8 at 200 would be 1.6 but is capped at
        // 1.0.
        assertEquals(0.3, DisturbanceMath.scaledChance(0.2, 150), 1.0E-9);
        assertEquals(1.0, DisturbanceMath.scaledChance(0.8, 200));
        // Strength 0.25 gives 0.75 shorter or 1.25 longer; 2.0 would give -1.0 but is held at 0.1.
        // Length 0.5 gives rate 2.0, and length 0 is capped at rate 10.
        assertEquals(0.75, DisturbanceMath.phaseLengthScale(0.25, true));
        assertEquals(1.25, DisturbanceMath.phaseLengthScale(0.25, false));
        assertEquals(0.1, DisturbanceMath.phaseLengthScale(2.0, true), 1.0E-9);
        assertEquals(2.0, DisturbanceMath.tickRateForLengthScale(0.5));
        assertEquals(10.0, DisturbanceMath.tickRateForLengthScale(0.0), 1.0E-9);
    }
}
