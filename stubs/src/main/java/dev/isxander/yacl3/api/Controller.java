// Stand-in for YACL's Controller: shows an option's pending value and sets it from text.
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

public interface Controller<T> {
    Option<T> option();

    Component formatValue();

    void setFromString(String value);
}
