// Stand-in for Minecraft.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BundleContents;

public final class DataComponents {
    /**
     * A Class key into ItemStack's map, where Minecraft uses a DataComponentType.
     */
    public static final Class<BundleContents> BUNDLE_CONTENTS = BundleContents.class;
}
