// Stand-in for Minecraft.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isEmpty() { return count <= 0; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public <T> T get(Class<T> type) { return type.cast(components.get(type)); }
    public <T> void set(Class<T> type, T value) { components.put(type, value); }
    /**
     * Returns the bare item name, where Minecraft returns a bracketed Component.
     */
    public String getDisplayName() { return item.name; }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }
}
