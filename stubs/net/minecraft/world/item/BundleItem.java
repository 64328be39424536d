// Stand-in for Minecraft.
package net.minecraft.world.item;

/**
 * Minecraft's BundleItem overrides use; this stub inherits Item's PASS.
 */
public class BundleItem extends Item {
    public BundleItem(Properties properties) { super(properties); }
}
