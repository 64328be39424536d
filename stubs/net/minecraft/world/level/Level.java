// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;

public class Level {
    public final boolean isClientSide;
    public final Map<BlockPos, Item> blocks = new HashMap<>();
    /**
     * Fixed seed: every Level draws alike, unlike Minecraft's random.
     */
    private final RandomSource random = RandomSource.create(0);

    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
}
