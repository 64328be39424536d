// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class BlockItem extends Item {
    public BlockItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Fills the clicked spot, not its neighbour; shrinks no stack.
        boolean placed = context.getLevel().blocks.putIfAbsent(context.getClickedPos(), this) == null;
        return placed ? InteractionResult.sidedSuccess(context.getLevel().isClientSide) : InteractionResult.FAIL;
    }
}
