/*
 * Carries two flags from the rider's client to the server under the mod's "flight_input" id.
 */
package com.example.chocobowhistles.network;

import com.example.chocobowhistles.ChocoboWhistlesMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Flight input sent from the rider's client: a new jump press and whether descend is held.
 */
public record ChocoboFlightInputPayload(boolean flapPressed, boolean descendHeld) implements CustomPacketPayload {
    public static final Type<ChocoboFlightInputPayload> TYPE = new Type<>(ChocoboWhistlesMod.id("flight_input"));

    /**
     * The writer and the reader must keep the same order, flap then descend; swapping one side
     * would silently exchange the two flags.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChocoboFlightInputPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBoolean(payload.flapPressed());
                buf.writeBoolean(payload.descendHeld());
            },
            buf -> new ChocoboFlightInputPayload(buf.readBoolean(), buf.readBoolean()));

    @Override
    public Type<ChocoboFlightInputPayload> type() {
        return TYPE;
    }
}
