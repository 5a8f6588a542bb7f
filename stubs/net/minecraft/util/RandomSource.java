// Stand-in for the game's RandomSource, not part of the mod: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double nextDouble();

    int nextInt(int bound);

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
