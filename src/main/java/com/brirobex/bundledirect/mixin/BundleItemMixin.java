package com.brirobex.bundledirect.mixin;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a bundle place a random block item from its contents when used on a block.
 * <p>
 * The bundle only opens (vanilla {@code use}) while the player is sneaking; otherwise {@code use} is cancelled.
 */
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
@Mixin(BundleItem.class)
public abstract class BundleItemMixin extends Item {
    public BundleItemMixin(Properties properties) {
        super(properties);
    }

    /**
     * Running at HEAD and setting a return value skips vanilla use entirely.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    public void use(Level level, Player player, InteractionHand usedHand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        if (!player.isShiftKeyDown()) {
            // Failing keeps the held bundle unchanged and does not open it.
            cir.setReturnValue(InteractionResultHolder.fail(player.getItemInHand(usedHand)));
        }
    }

    /**
     * Places a random block item from the bundle on the clicked block.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Goal : We only want to alter the normal behavior when not sneaking
        if (player == null || player.isShiftKeyDown()) {
            return super.useOn(context);
        }
        ItemStack bundleItemStack = context.getItemInHand();
        BundleContents bundleContents = bundleItemStack.get(DataComponents.BUNDLE_CONTENTS);
        // Goal: Don't shadow the activation of the bundle when empty/non-existent
        if (bundleContents == null || bundleContents.isEmpty()) {
            return super.useOn(context);
        }

        Level level = context.getLevel();
        RandomSource random = level.getRandom();
        // Starting from FAIL makes the loop try at least one item when block items exist.
        InteractionResult result = InteractionResult.FAIL;

        // Goal: Find a block item that we can place
        AvailableBlocks availableBlocks = new AvailableBlocks(bundleContents);
        // while there exists items remaining that we can use
        // and the item used is not successfully used on the block
        while (!availableBlocks.isEmpty() && result != InteractionResult.sidedSuccess(level.isClientSide)) {
            // Goal: remove this item from the list of available blocks so we don't check it again
            ItemStack itemStack = availableBlocks.popRandomly(random);

            // Try placing the block with a copy of the stack, so the bundle contents are not touched here
            result = itemStack.getItem().useOn(new UseOnContext(
                    level,
                    player,
                    context.getHand(),
                    itemStack.copy(),
                    new BlockHitResult(context.getClickLocation(), context.getClickedFace(), context.getClickedPos(), context.isInside())
            ));

            // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so both sides
            // stop here after a placement.
            if (result == InteractionResult.sidedSuccess(level.isClientSide())) {
                // Only take the item out of the bundle on the server and outside creative mode
                if (!level.isClientSide && !player.isCreative()) {
                    this.bundleDirect$removeItem(player, bundleItemStack, itemStack);
                }
                return result;
            }
        }

        // When no block could be placed, vanilla behaviour takes over.
        return super.useOn(context);
    }

    /**
     * Removes one of the used item from the bundle, refilling the bundle from the inventory when that stack runs out.
     *
     * @param bundleItemStack - the bundle that was used
     * @param itemStack       - the stack whose item was placed
     */
    @Unique
    private void bundleDirect$removeItem(Player player, ItemStack bundleItemStack, ItemStack itemStack) {
        BundleContents currentBundle = bundleItemStack.get(DataComponents.BUNDLE_CONTENTS);
        // A successful placement came from non-empty bundle contents, so this should not happen.
        if (currentBundle == null || currentBundle.isEmpty()) {
            return;
        }

        List<ItemStack> items = new ArrayList<>(currentBundle.itemCopyStream().toList());
        // This matches by item and components and takes the first match, so with several equal
        // entries the first one is decremented.
        int itemIndex = bundleDirect$findItemIndex(items, itemStack);
        // The placed item was taken from this bundle, so it must be found.
        assert itemIndex >= 0;

        // ensure this is a raw item stack count change, NOT an operation on the contained itemStack
        itemStack = itemStack.copy();
        // copy taken before decrementing, used for refilling and the message
        ItemStack placedItem = itemStack.copy();

        // A count of 1 becomes 0 here, which makes the stack empty.
        itemStack.setCount(itemStack.getCount() - 1);
        // If we still have leftovers, put them back, otherwise re-fill the empty slot if possible
        if (!itemStack.isEmpty()) {
            items.set(itemIndex, itemStack);
            currentBundle = new BundleContents(items);
        } else {
            // The stack is used up: drop it from the bundle
            items.remove(itemIndex);
            currentBundle = new BundleContents(items);

            // Move matching items from the player's inventory into the bundle
            Pair<BundleContents, Boolean> results = bundleDirect$tryRefillItemStack(player, placedItem, currentBundle);
            currentBundle = results.getFirst();
            // The message appears only when no inventory slot could refill the bundle.
            if (!results.getSecond()) {
                // send a message to the player that this item has been depleted
                player.displayClientMessage(
                        Component.translatable("text.bundledirect.bundle.out_of_item", placedItem.getDisplayName()),
                        true
                );  // true == set "is overlay"
            }
        }
        // BundleContents is rebuilt rather than changed, so the new value must be written back to
        // the bundle stack.
        bundleItemStack.set(DataComponents.BUNDLE_CONTENTS, currentBundle);
    }

    @Unique
    private Pair<BundleContents, Boolean> bundleDirect$tryRefillItemStack(Player player, ItemStack selectedItem, BundleContents currentBundle) {
        Inventory inventory = player.getInventory();
        // slots 0..35: hotbar and main inventory
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            ItemStack inventoryItemStack = inventory.getItem(i);
            // same item with the same components, not just any non-empty item
            if (ItemStack.isSameItemSameComponents(inventoryItemStack, selectedItem)) {
                // Tries to add this item to the bundle contents
                BundleContents.Mutable builder = new BundleContents.Mutable(currentBundle);
                // The copy keeps the slot unchanged until removeItem, and tryInsert may add fewer
                // items than offered, or none when the bundle is full.
                int itemsAdded = builder.tryInsert(inventoryItemStack.copy());

                // if the stack was added to the bundle, remove it from the slot it came from and return
                if (itemsAdded > 0) {
                    // Only the inserted amount leaves the slot, so anything that did not fit stays
                    // there.
                    inventory.removeItem(i, itemsAdded);
                    currentBundle = builder.toImmutable();
                    // Refilling stops at the first slot that added anything.
                    return new Pair<>(currentBundle, true);
                }
            }
        }
        return new Pair<>(currentBundle, false);
    }

    @Unique
    private static int bundleDirect$findItemIndex(List<ItemStack> items, ItemStack targetStack) {
        for (int i = 0; i < items.size(); i++) {
            ItemStack currentStack = items.get(i);

            if (ItemStack.isSameItemSameComponents(currentStack, targetStack)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * The block items of a bundle, drawn at random weighted by their counts.
     * Each drawn stack is removed, so it is not tried again.
     */
    private static class AvailableBlocks {
        private final List<ItemStack> stacks;
        private int numItems;

        public AvailableBlocks(BundleContents bundleContents) {
            // Keep only block items
            stacks = bundleContents.itemCopyStream()
                    .filter(itemStack -> itemStack.getItem() instanceof BlockItem)
                    .collect(Collectors.toList());
            // numItems must stay equal to the summed counts of the stacks, or popRandomly can pick
            // past the end.
            numItems = stacks.stream().mapToInt(ItemStack::getCount).sum();
        }

        public boolean isEmpty() {
            // This is also true when the bundle holds no block items, and popRandomly must not be
            // called then, because nextInt needs a positive bound.
            return numItems <= 0;
        }

        public ItemStack popRandomly(RandomSource random) {
            // The draw is weighted by count: with stacks of 3 and 1, numItems is 4, so nthItem 0
            // to 2 picks the first stack and 3 picks the second.
            int nthItem = random.nextInt(numItems);
            int encounteredItems = 0;
            for (ItemStack itemStack : stacks) {
                encounteredItems += itemStack.getCount();
                if (encounteredItems > nthItem) {
                    // Removing while iterating is only possible because the method returns right
                    // after, before the iterator advances again.
                    stacks.remove(itemStack);
                    numItems = numItems - itemStack.getCount();
                    return itemStack;
                }
            }
            // This is unreachable while numItems equals the sum of the remaining counts.
            throw new AssertionError();
        }
    }
}
