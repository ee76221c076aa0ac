// Stand-in for Forge's RegistryObject.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public final class RegistryObject<T> implements Supplier<T> {
    private final Identifier id;
    private T value;
    RegistryObject(Identifier id) { this.id = id; }
    @SuppressWarnings("unchecked")
    void bind(Object value) { this.value = (T) value; }
    @Override
    public T get() {
        if (value == null) { throw new NullPointerException("Registry Object not present: " + id); }
        return value;
    }

    public Identifier getId() { return id; }
}
