// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        // A same-named tree replaces the old one here; Brigadier merges it into the existing node
        // instead.
        root.children.removeIf(child -> child.name.equals(node.name));
        root.children.add(node);
        return node;
    }

    /** Walks the tree word by word, skipping nodes whose requirement the source fails. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root && reader.read() != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument at position " + reader.getCursor());
            }
            node = next(node, reader, source, arguments);
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            reader.setCursor(start);
            if (child.type == null) {
                if (reader.readWord().equals(child.name)) return child;
                continue;
            }
            try {
                arguments.put(child.name, child.type.parse(reader));
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        if (error != null) throw error;
        reader.setCursor(start);
        throw new CommandSyntaxException("Unknown or incomplete command, at '" + reader.readWord() + "'");
    }
}
