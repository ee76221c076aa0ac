// Stand-in for Forge's PacketDistributor.
package net.minecraftforge.network;

public enum PacketDistributor {
    SERVER;
    public PacketDistributor noArg() { return this; }
}
