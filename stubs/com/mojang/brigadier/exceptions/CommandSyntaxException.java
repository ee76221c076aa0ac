// Stand-in for Brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String input, int cursor) {
        // Keeps the whole input before the cursor; Brigadier shows ten characters.
        super("Unknown or incomplete command, see below for error: " + input.substring(0, cursor) + "<--[HERE]");
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }
}
