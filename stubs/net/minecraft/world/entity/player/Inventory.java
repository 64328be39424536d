// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.util.Collections;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final ItemStack[] items = Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY).toArray(new ItemStack[0]);

    public ItemStack getItem(int slot) { return items[slot]; }
    /**
     * Returns nothing, where Minecraft returns the removed stack.
     */
    public void removeItem(int slot, int count) { items[slot].setCount(items[slot].getCount() - count); }
}
