// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    public boolean shiftKeyDown;
    public boolean creative;
    public ItemStack mainHand = ItemStack.EMPTY;
    public final Inventory inventory = new Inventory();
    public final List<Component> overlayMessages = new ArrayList<>();

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean isCreative() { return creative; }
    public ItemStack getItemInHand(InteractionHand hand) { return mainHand; }
    public Inventory getInventory() { return inventory; }
    /**
     * Keeps overlay messages in a list and drops the rest, where Minecraft shows them.
     */
    public void displayClientMessage(Component message, boolean overlay) { if (overlay) overlayMessages.add(message); }
}
