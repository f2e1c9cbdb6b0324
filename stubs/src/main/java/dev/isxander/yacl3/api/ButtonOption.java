// Stand-in for YACL's ButtonOption: an option that runs an action when pressed.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;
import java.util.function.BiConsumer;
import net.minecraft.network.chat.Component;

public class ButtonOption extends Option.Impl<BiConsumer<YACLScreen, ButtonOption>> {
    private ButtonOption(Component name, OptionDescription description, BiConsumer<YACLScreen, ButtonOption> action) {
        super(name, value -> description, Binding.generic(action, () -> action, value -> { }), true, null);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public void press(YACLScreen screen) {
        pendingValue().accept(screen, this);
    }

    public static class Builder {
        private Component name;
        private OptionDescription description = OptionDescription.of();
        private BiConsumer<YACLScreen, ButtonOption> action;

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder description(OptionDescription description) {
            this.description = description;
            return this;
        }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) {
            this.action = action;
            return this;
        }

        public ButtonOption build() {
            return new ButtonOption(name, description, action);
        }
    }
}
