// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readIndex;
    public void writeByte(int value) { written.write(value); }

    public byte readByte() {
        byte[] bytes = written.toByteArray();
        if (readIndex >= bytes.length) { throw new IndexOutOfBoundsException("Read past the " + bytes.length + " written bytes"); }
        return bytes[readIndex++];
    }

    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
}
