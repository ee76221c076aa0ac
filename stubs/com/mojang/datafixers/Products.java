// Stand-in for DataFixerUpper's Products: fields of a record codec.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public <T2, T3> P3<O, T1, T2, T3> and(P2<O, T2, T3> next) { return new P3<>(t1, next.t1(), next.t2()); }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {}

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        /**
         * The instance argument is ignored; each field's codec decodes the same object.
         */
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, R> function) {
            return new RecordCodecBuilder<>(object -> function.apply(
                    t1.codec().decode(object), t2.codec().decode(object), t3.codec().decode(object)));
        }
    }
}
