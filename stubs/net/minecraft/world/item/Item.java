// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    public String name;

    /**
     * Ignores the properties, which Minecraft's Item reads.
     */
    public Item(Properties properties) {}

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.getItemInHand(usedHand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public static class Properties {}
}
