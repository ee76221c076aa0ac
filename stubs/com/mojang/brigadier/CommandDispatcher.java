// Stand-in for Brigadier's CommandDispatcher: merges registered literal trees and runs typed lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    /**
     * Walks the literals of the line, word by word, through the children the source may use. An
     * unknown word, or a last node without a command, runs nothing and throws.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> node = root;
        int cursor = 0;
        for (String word : input.split(" ")) {
            LiteralArgumentBuilder<S> next = node.getArguments().stream()
                    .filter(child -> child.getLiteral().equals(word) && child.getRequirement().test(source))
                    .findFirst().orElse(null);
            if (next == null) { throw new CommandSyntaxException(input, cursor); }
            node = next;
            cursor = Math.min(input.length(), cursor + word.length() + 1);
        }
        if (node.getCommand() == null) { throw new CommandSyntaxException(input, input.length()); }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
