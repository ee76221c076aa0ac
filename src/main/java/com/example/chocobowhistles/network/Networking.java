/*
 * Sets up one Forge simple channel for client-to-server play packets and routes each decoded
 * payload to a handler on the server thread. init registers message types, giving each the next id
 * from a shared counter, so ids follow registration order and both sides must register in the same
 * order. sendToServer sends a payload from the client over this channel.
 */
package com.example.chocobowhistles.network;

import com.example.chocobowhistles.ChocoboWhistlesMod;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class Networking {
    private Networking() {}

    /**
     * Both sides must report protocol version 1 exactly, or the channel is rejected for that
     * connection.
     */
    private static final SimpleChannel CHANNEL = ChannelBuilder.named("chocobowhistles:main")
            .networkProtocolVersion(1)
            .acceptedVersions(Channel.VersionTest.exact(1))
            .simpleChannel();

    private static int index = 0;
    private static boolean initialized = false;

    public static void init() {
        // The guard stops a second call from registering again and shifting the message ids.
        if (initialized) return;
        initialized = true;

        registerC2S(ChocoboFlightInputPayload.class, ChocoboFlightInputPayload.STREAM_CODEC,
                (payload, player) -> ChocoboWhistlesMod.handleFlightInput(player, payload));
    }

    private static <T extends CustomPacketPayload> void registerC2S(
            Class<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, ServerPlayer> handler) {
        CHANNEL.messageBuilder(type, index++, NetworkDirection.PLAY_TO_SERVER)
                .codec(codec)
                .consumerMainThread((payload, ctx) -> {
                    // Packets with no sending player are dropped, so handlers always receive a
                    // non-null player.
                    ServerPlayer sp = ctx.getSender();
                    if (sp != null) {
                        handler.accept(payload, sp);
                    }
                })
                .add();
    }

    public static void sendToServer(CustomPacketPayload payload) {
        // A null payload is ignored instead of being sent.
        if (payload == null) return;
        CHANNEL.send(payload, PacketDistributor.SERVER.noArg());
    }
}
