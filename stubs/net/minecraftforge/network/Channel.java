// Stand-in for Forge's Channel.
package net.minecraftforge.network;

public final class Channel {
    @FunctionalInterface
    public interface VersionTest {
        boolean accepts(int version);
        static VersionTest exact(int version) { return other -> other == version; }
    }
}
