// Stand-in for YACL's OptionDescription: the lines shown under an option.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public record OptionDescription(List<Component> text) {
    public static OptionDescription of(Component... text) {
        return new OptionDescription(List.of(text));
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Component> text = new ArrayList<>();

        public Builder text(Component... text) {
            this.text.addAll(List.of(text));
            return this;
        }

        public OptionDescription build() {
            return new OptionDescription(text);
        }
    }
}
