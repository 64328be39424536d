// Stand-in for Minecraft.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public record UseOnContext(Level getLevel, Player getPlayer, InteractionHand getHand, ItemStack getItemInHand, BlockHitResult hit) {
    public Vec3 getClickLocation() { return hit.location(); }
    public Direction getClickedFace() { return hit.direction(); }
    public BlockPos getClickedPos() { return hit.blockPos(); }
    public boolean isInside() { return hit.inside(); }
}
