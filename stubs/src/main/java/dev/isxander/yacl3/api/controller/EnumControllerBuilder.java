// Stand-in for YACL's EnumControllerBuilder: picks one constant of an enum.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import net.minecraft.network.chat.Component;

public class EnumControllerBuilder<E extends Enum<E>> implements ControllerBuilder<E> {
    private final Option<E> option;
    private Class<E> enumClass;
    private ValueFormatter<E> formatter = value -> Component.literal(value.name());

    private EnumControllerBuilder(Option<E> option) {
        this.option = option;
    }

    public static <E extends Enum<E>> EnumControllerBuilder<E> create(Option<E> option) {
        return new EnumControllerBuilder<>(option);
    }

    public EnumControllerBuilder<E> enumClass(Class<E> enumClass) {
        this.enumClass = enumClass;
        return this;
    }

    public EnumControllerBuilder<E> formatValue(ValueFormatter<E> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public Controller<E> build() {
        return new Controller<>() {
            public Option<E> option() {
                return option;
            }

            public Component formatValue() {
                return formatter.format(option.pendingValue());
            }

            /** By the constant's name or its shown text. */
            public void setFromString(String value) {
                // YACL's Controller has no setFromString. Here it lets the host pick a constant by
                // its name or its shown text, ignoring case.
                for (E constant : enumClass.getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(value) || formatter.format(constant).getString().equalsIgnoreCase(value)) {
                        option.requestSet(constant);
                        return;
                    }
                }
                throw new IllegalArgumentException("No " + enumClass.getSimpleName() + " named '" + value + "'");
            }
        };
    }
}
