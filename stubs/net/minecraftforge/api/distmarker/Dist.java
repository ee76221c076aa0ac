// Stand-in for Forge's Dist: the launcher is the only side, a physical client.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
