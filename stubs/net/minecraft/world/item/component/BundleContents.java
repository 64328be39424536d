// Stand-in for Minecraft.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public record BundleContents(List<ItemStack> items) {
    public Stream<ItemStack> itemCopyStream() { return items.stream().map(ItemStack::copy); }
    public boolean isEmpty() { return items.isEmpty(); }

    public static class Mutable {
        private final List<ItemStack> items;

        public Mutable(BundleContents contents) { items = new ArrayList<>(contents.items); }

        public int tryInsert(ItemStack stack) {
            // Counts each item as one of 64 and never merges a like stack, unlike Minecraft.
            int added = Math.min(stack.getCount(), 64 - items.stream().mapToInt(ItemStack::getCount).sum());
            if (added > 0) {
                items.add(0, stack.copy());
                items.get(0).setCount(added);
                stack.setCount(stack.getCount() - added);
            }
            return added;
        }

        public BundleContents toImmutable() { return new BundleContents(items); }
    }
}
