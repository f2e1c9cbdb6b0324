// Stand-in for YACL's IStringController: an option edited as text.
package dev.isxander.yacl3.gui.controllers.string;

import dev.isxander.yacl3.api.Controller;
import net.minecraft.network.chat.Component;

public interface IStringController<T> extends Controller<T> {
    String getString();

    void setFromString(String value);

    default Component formatValue() {
        return Component.literal(getString());
    }
}
