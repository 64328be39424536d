package com.brirobex.bundledirect;

import com.brirobex.bundledirect.mixin.BundleItemMixin;

import java.util.*;
import java.util.stream.*;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

/** Does the game's part: loads the mod and right-clicks with a bundle; its tests run each job. */
public class Example {
    /** The game's items by name. */
    private static final Map<String, Item> ITEMS = Map.of("stone", new BlockItem(new Item.Properties()),
            "dirt", new BlockItem(new Item.Properties()), "stick", new Item(new Item.Properties()));

    static {
        ITEMS.forEach((name, item) -> item.name = name);
    }

    /**
     * Server-side; JUnit Jupiter makes a new instance per test method by default, so each test
     * starts with no blocks, but within a test each click needs an x not yet filled.
     */
    private final Level level = new Level(false);

    /** A player holding the mixin's bundle of {@code name=count} stacks, then {@code /} and the inventory's. */
    static Player player(String... stacks) {
        // The mixin class serves as the bundle item; this use stands in for the injected call,
        // running the mixin's four-argument use first and keeping the inherited result unless the
        // callback was cancelled.
        Item bundle = new BundleItemMixin(new Item.Properties()) {
            @Override
            public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
                // True makes the callback cancellable, which Mixin requires before the hook may
                // set a return value.
                CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir = new CallbackInfoReturnable<>("use", true);
                use(level, player, usedHand, cir);
                return cir.isCancelled() ? cir.getReturnValue() : super.use(level, player, usedHand);
            }
        };
        Player player = new Player();
        List<ItemStack> bundled = new ArrayList<>();
        // Stays -1 while entries fill the bundle; "/" switches to inventory slots from 0, so
        // "dirt=1", "/", "stone=5" gives one dirt bundled and stone in slot 0.
        int slot = -1;
        for (String stack : stacks) {
            String[] nameCount = stack.split("=");
            if (stack.equals("/")) {
                slot = 0;
            } else if (slot < 0) {
                bundled.add(new ItemStack(ITEMS.get(nameCount[0]), Integer.parseInt(nameCount[1])));
            } else {
                player.inventory.items[slot++] = new ItemStack(ITEMS.get(nameCount[0]), Integer.parseInt(nameCount[1]));
            }
        }
        player.mainHand = new ItemStack(bundle, 1);
        // The record keeps this list itself, so a test can change bundled stacks through items();
        // no entries give an empty bundle.
        player.mainHand.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(bundled));
        return player;
    }

    /** Right-clicks the air. */
    static InteractionResult use(Level level, Player player) {
        return player.mainHand.getItem().use(level, player, InteractionHand.MAIN_HAND).getResult();
    }

    /** Right-clicks the top of the block at x, 0, 0. */
    static InteractionResult click(Level level, Player player, int x) {
        BlockHitResult hit = new BlockHitResult(new Vec3(x, 1, 0), Direction.UP, new BlockPos(x, 0, 0), false);
        return player.mainHand.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, player.mainHand, hit));
    }

    /** The bundle's stacks, then {@code /} and the inventory's. */
    static String describe(Player player) {
        // Bundle stacks are copies and empty stacks are skipped, so an empty inventory still
        // leaves the separator, as in "stone=60 dirt=4 / ", and an empty bundle gives " /
        // stone=5".
        return Stream.of(player.mainHand.get(DataComponents.BUNDLE_CONTENTS).itemCopyStream(), Arrays.stream(player.inventory.items))
                .map(stacks -> stacks.filter(stack -> !stack.isEmpty())
                        .map(stack -> stack.getDisplayName() + "=" + stack.getCount()).collect(Collectors.joining(" ")))
                .collect(Collectors.joining(" / "));
    }

    public static void main(String[] args) {
        new BundleDirect();
        Player player = player(args);
        Level level = new Level(false);
        System.out.println("use in the air: " + use(level, player));
        player.shiftKeyDown = true;
        System.out.println("use in the air, sneaking: " + use(level, player));
        player.shiftKeyDown = false;
        Item placed;
        int x = 0;
        // Clicks x = 0, 1, 2 and on, each a fresh spot, and stops after the first click that
        // leaves no block there.
        do {
            InteractionResult result = click(level, player, x);
            placed = level.blocks.get(new BlockPos(x++, 0, 0));
            System.out.println("click: " + result + ", placed " + (placed == null ? null : placed.name) + ", now " + describe(player));
        } while (placed != null);
        player.overlayMessages.forEach(message -> System.out.println(message.key() + " " + Arrays.toString(message.args())));
    }

    @Test
    void loadsByItsMetadataAndMixinConfig() throws Exception {
        String resources = "";
        for (String name : List.of("META-INF/neoforge.mods.toml", "bundledirect.mixins.json", "assets/bundledirect/lang/en_us.json")) {
            resources += new String(Example.class.getResourceAsStream("/" + name).readAllBytes());
        }
        for (String expected : List.of("modId = \"" + BundleDirect.MODID + "\"", "config = \"bundledirect.mixins.json\"",
                "\"package\": \"" + BundleItemMixin.class.getPackageName() + "\"", "\"BundleItemMixin\"", "\"text.bundledirect.bundle.out_of_item\"")) {
            assertTrue(resources.contains(expected), expected);
        }
    }

    @Test
    void usesInTheAirOnlyWhileSneaking() {
        Player player = player("stone=2");
        assertEquals(FAIL, use(level, player));
        player.shiftKeyDown = true;
        assertEquals(PASS, use(level, player));
    }

    @Test
    void placesABlockDrawnByCountTakingItOnlyOnTheServerOutsideCreative() {
        Player player = player("stone=60", "dirt=4");
        player.creative = true;
        for (int x = 0; x < 32; x++) {
            assertEquals(CONSUME, click(level, player, x));
        }
        // drawn by count, about 2 are dirt; by stack, about 16
        assertTrue(Collections.frequency(level.blocks.values(), ITEMS.get("dirt")) < 8);
        player.creative = false;
        assertEquals(SUCCESS, click(new Level(true), player, 0));
        assertEquals("stone=60 dirt=4 / ", describe(player));
        // Spots 0 to 31 are already filled, so 32 is the next free one; outside creative on the
        // server, one stone must leave the bundle.
        click(level, player, 32);
        assertEquals(ITEMS.get("stone"), level.blocks.get(new BlockPos(32, 0, 0)));
        assertEquals("stone=59 dirt=4 / ", describe(player));
        player = player("dirt=1", "dirt=2");
        // The String component makes the two dirt stacks differ under isSameItemSameComponents, so
        // the expected text keeps them apart after one dirt is taken.
        player.mainHand.get(DataComponents.BUNDLE_CONTENTS).items().get(1).set(String.class, "named");
        click(level, player, 33);
        assertEquals("dirt=1 dirt=1 / ", describe(player));
    }

    @Test
    void fallsBackToTheGameUseOnWhenNothingIsPlaced() {
        // sneaking, an empty bundle, only plain items, and a spot taken
        List<Player> players = List.of(player("stone=1"), player(), player("stick=1"), player("stone=1", "dirt=1"));
        players.get(0).shiftKeyDown = true;
        level.blocks.put(new BlockPos(3, 0, 0), ITEMS.get("stone"));
        for (int x = 0; x < 4; x++) {
            assertEquals(PASS, click(level, players.get(x), x));
        }
        assertEquals("stone=1 dirt=1 / ", describe(players.get(3)));
    }

    @Test
    void refillsFromTheInventoryOrTellsThatTheItemRanOut() {
        Player player = player("dirt=1", "stick=62", "/", "stone=5", "dirt=4");
        // After the lone dirt is placed the bundle has 64 − 62 = 2 room, so 2 of the inventory's 4
        // dirt move in; the stub's tryInsert puts them first, and describe hides any emptied
        // stack.
        click(level, player, 0);
        assertEquals("dirt=2 stick=62 / stone=5 dirt=2", describe(player));
        assertTrue(player.overlayMessages.isEmpty());
        player = player("dirt=1", "/", "stone=5");
        // x = 1 since this test's first click filled 0; with no dirt left anywhere, the bundle
        // empties and an overlay message names the item.
        click(level, player, 1);
        assertEquals(" / stone=5", describe(player));
        assertEquals("text.bundledirect.bundle.out_of_item", player.overlayMessages.get(0).key());
        assertEquals("dirt", player.overlayMessages.get(0).args()[0]);
    }
}
