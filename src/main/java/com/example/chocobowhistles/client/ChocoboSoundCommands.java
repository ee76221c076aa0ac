/*
 * Registers a client-side "chocobo sounds" command tree that reports and toggles the two sound
 * settings held in ChocoboSoundSettings. The bare "sounds" node prints both states in one message.
 * The "music on|off" and "kweh on|off" leaves each call a private setter that stores the new value
 * and then confirms it. Every branch returns 1 as its success count, and none of the feedback is
 * broadcast to operators.
 */
package com.example.chocobowhistles.client;

import com.example.chocobowhistles.ChocoboSoundSettings;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;

public final class ChocoboSoundCommands {
    private ChocoboSoundCommands() {}

    public static void register(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("chocobo")
                        .then(Commands.literal("sounds")
                                .executes(ctx -> {
                                    // The status message takes two arguments, music first and kweh
                                    // second, each rendered as the translated on or off word, so
                                    // the translation for the status key needs two placeholders in
                                    // that order.
                                    ctx.getSource().sendSuccess(() ->
                                                    Component.translatable(
                                                            "message.chocobowhistles.sounds.status",
                                                            Component.translatable(ChocoboSoundSettings.isMusicEnabled() ? "message.chocobowhistles.state.on" : "message.chocobowhistles.state.off"),
                                                            Component.translatable(ChocoboSoundSettings.isKwehEnabled() ? "message.chocobowhistles.state.on" : "message.chocobowhistles.state.off")
                                                    ),
                                            false);
                                    return 1;
                                })
                                .then(Commands.literal("music")
                                        .then(Commands.literal("on").executes(ctx -> setMusic(ctx.getSource(), true)))
                                        .then(Commands.literal("off").executes(ctx -> setMusic(ctx.getSource(), false)))
                                )
                                .then(Commands.literal("kweh")
                                        .then(Commands.literal("on").executes(ctx -> setKweh(ctx.getSource(), true)))
                                        .then(Commands.literal("off").executes(ctx -> setKweh(ctx.getSource(), false)))
                                )
                        )
        );
    }

    private static int setMusic(CommandSourceStack source, boolean enabled) {
        // The setting is stored before the reply is built, and the reply shows the enabled
        // argument rather than rereading the setting, so it always echoes the value just applied.
        ChocoboSoundSettings.setMusicEnabled(enabled);
        source.sendSuccess(() ->
                        Component.translatable(
                                "message.chocobowhistles.sounds.music",
                                Component.translatable(enabled ? "message.chocobowhistles.state.on" : "message.chocobowhistles.state.off")
                        ),
                false);
        return 1;
    }

    private static int setKweh(CommandSourceStack source, boolean enabled) {
        // Same order as setMusic: store the kweh flag, then confirm with the kweh message key.
        ChocoboSoundSettings.setKwehEnabled(enabled);
        source.sendSuccess(() ->
                        Component.translatable(
                                "message.chocobowhistles.sounds.kweh",
                                Component.translatable(enabled ? "message.chocobowhistles.state.on" : "message.chocobowhistles.state.off")
                        ),
                false);
        return 1;
    }
}
