// Stand-in for Forge's SimpleChannel: a message is encoded to bytes with its codec.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

public class SimpleChannel {
    private final List<MessageBuilder<?>> messages = new ArrayList<>();
    public <T> MessageBuilder<T> messageBuilder(Class<T> type, int index, NetworkDirection direction) { return new MessageBuilder<>(type, index); }

    /**
     * Nothing crosses a connection: the target is ignored and the message is encoded, decoded and
     * handled within this call, with the local player as sender, where Forge delivers it to the
     * other side's main thread.
     */
    public void send(Object message, PacketDistributor target) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        MessageBuilder<?> sent = messages.stream().filter(m -> m.type == message.getClass()).findFirst().orElseThrow();
        buffer.writeByte(sent.index);
        sent.encode(buffer, message);
        int index = buffer.readByte();
        messages.stream().filter(m -> m.index == index).findFirst().orElseThrow()
                .handle(buffer, new Context((ServerPlayer) Minecraft.getInstance().player));
    }

    public final class MessageBuilder<T> {
        private final Class<T> type;
        private final int index;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> codec;
        private BiConsumer<T, Context> consumer;
        private MessageBuilder(Class<T> type, int index) { this.type = type; this.index = index; }
        public MessageBuilder<T> codec(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) { this.codec = codec; return this; }
        public MessageBuilder<T> consumerMainThread(BiConsumer<T, Context> consumer) { this.consumer = consumer; return this; }
        public void add() { messages.add(this); }
        private void encode(RegistryFriendlyByteBuf buffer, Object message) { codec.encode(buffer, type.cast(message)); }
        private void handle(RegistryFriendlyByteBuf buffer, Context context) { consumer.accept(codec.decode(buffer), context); }
    }

    public static final class Context {
        private final ServerPlayer sender;
        public Context(ServerPlayer sender) { this.sender = sender; }
        public ServerPlayer getSender() { return sender; }
    }
}
