// Stand-in for YACL's TickBoxController: a true or false option.
package dev.isxander.yacl3.gui.controllers;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import net.minecraft.network.chat.Component;

public record TickBoxController(Option<Boolean> option) implements Controller<Boolean> {
    @Override
    public Component formatValue() {
        return Component.literal(String.valueOf(option.pendingValue()));
    }

    @Override
    public void setFromString(String value) {
        option.requestSet(Boolean.parseBoolean(value));
    }
}
