// Stand-in for Minecraft.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {}
