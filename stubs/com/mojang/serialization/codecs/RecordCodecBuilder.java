// Stand-in for DataFixerUpper's RecordCodecBuilder, not part of the mod: a record codec of one field.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * Takes exactly one field in this stub, unlike DataFixerUpper, whose group accepts several
         * fields.
         */
        public <F> Group<O, F> group(RecordCodecBuilder<O, F> field) {
            return new Group<>(field);
        }
    }

    public record Group<O, F>(RecordCodecBuilder<O, F> field) {
        public Codec<O> apply(Instance<O> instance, Function<F, O> constructor) {
            MapCodec<F> mapCodec = field.field();
            return Codec.of(value -> {
                JsonObject object = new JsonObject();
                object.add(mapCodec.name(), mapCodec.codec().encode(field.getter().apply(value)));
                return object;
            }, json -> constructor.apply(mapCodec.codec().decode(json.getAsJsonObject().get(mapCodec.name()))));
        }
    }
}
