// Stand-in for Brigadier's LiteralArgumentBuilder: one literal of a command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.*;
import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> arguments = new LinkedHashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;
    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // Stores the child builder itself, so later calls on it still change this tree; Brigadier
        // builds it into a node at once.
        LiteralArgumentBuilder<S> existing = arguments.putIfAbsent(child.literal, child);
        if (existing != null && existing != child) {
            if (child.command != null) { existing.command = child.command; }
            child.arguments.values().forEach(existing::then);
        }
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }
    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    public String getLiteral() { return literal; }
    public Collection<LiteralArgumentBuilder<S>> getArguments() { return arguments.values(); }
    public Predicate<S> getRequirement() { return requirement; }
    public Command<S> getCommand() { return command; }
}
