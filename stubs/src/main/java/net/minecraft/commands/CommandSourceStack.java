// Stand-in for the game's CommandSourceStack: who runs a command, and where its messages go.
package net.minecraft.commands;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final Consumer<Component> chat;

    public CommandSourceStack(Consumer<Component> chat) {
        this.chat = chat;
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }
}
