// Stand-in for YACL's Binding: where an option reads and writes its value.
package dev.isxander.yacl3.api;

import java.util.function.Consumer;
import java.util.function.Supplier;

public interface Binding<T> {
    T getValue();

    void setValue(T value);

    T defaultValue();

    static <T> Binding<T> generic(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
        return new Binding<>() {
            public T getValue() {
                return getter.get();
            }

            public void setValue(T value) {
                setter.accept(value);
            }

            public T defaultValue() {
                return defaultValue;
            }
        };
    }
}
