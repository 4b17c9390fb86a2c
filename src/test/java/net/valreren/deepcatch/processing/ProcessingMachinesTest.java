/*
 * Checks the processing machines (the fishing table, advanced smoker, drying rack and repair
 * station) and the FishProcessing functions behind them, in a running game. Menu tests place a
 * block, stand the player two blocks south of it, use its south face through the client and click
 * stacks in with putInto; other tests fill the block entity's inventory directly. The machines
 * work only while TestGame ticks, so each check ticks for a known time and then reads menu slots,
 * inventory slots, drawn texts or tooltips. Products are compared with ORIGIN, the good-quality
 * cod that both cod() and fillet() carry.
 */
package net.valreren.deepcatch.processing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.block.entity.DryingRackBlockEntity;
import net.valreren.deepcatch.block.entity.FishingTableBlockEntity;
import net.valreren.deepcatch.block.entity.RepairStationBlockEntity;
import net.valreren.deepcatch.block.entity.SmokerBlockEntity;
import net.valreren.deepcatch.client.screen.MachineScreens;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.menu.FishingTableMenu;
import net.valreren.deepcatch.menu.SmokerMenu;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.registry.ModBlockEntities;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;
import org.junit.jupiter.api.Test;

class ProcessingMachinesTest {
    /**
     * The species every cod fish and product in these tests comes from.
     */
    static final ResourceLocation COD = ResourceLocation.parse("deepcatch:atlantic_cod");
    /**
     * What a product made from cod() must carry, and what fillet() sets by hand.
     */
    static final ProductOrigin ORIGIN = new ProductOrigin(COD, FishQuality.GOOD);

    /**
     * A stack of count cod with weight kg, caught by rod at GOOD quality to match ORIGIN.
     */
    static ItemStack cod(float kg, int count) {
        return FishStacks.create(SpeciesLookup.get(TestGame.level().registryAccess(), COD).orElseThrow(),
                new FishCatch(COD, kg, 60, FishQuality.GOOD, "", 1, CatchMethod.ROD, "Tester"), count);
    }

    static ItemStack fillet(int count) {
        ItemStack fillet = new ItemStack(ModItems.WHITE_FILLET.get(), count);
        fillet.set(ModDataComponents.PRODUCT_ORIGIN.get(), ORIGIN);
        return fillet;
    }

    /**
     * Sets the block and moves the player to the centre of the block two south of it, level with
     * it. The returned hit is that block's centre on its south face, which faces the player.
     */
    static BlockHitResult place(ServerPlayer player, Block block, BlockPos pos) {
        TestGame.level().setBlockAndUpdate(pos, block.defaultBlockState());
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false);
    }

    /** Uses the block with the main hand and returns the screen it opened. */
    static AbstractContainerScreen<?> open(ServerPlayer player, Block block, BlockPos pos) {
        // The client must show a container screen after the use; the screen is returned for its
        // menu.
        Minecraft.getInstance().gameMode.useItemOn(player, InteractionHand.MAIN_HAND, place(player, block, pos));
        return assertInstanceOf(AbstractContainerScreen.class, Minecraft.getInstance().screen);
    }

    /** Picks up the stack from hotbar slot {@code hotbar} and drops it on menu slot {@code slot}, as two clicks. */
    static void putInto(ServerPlayer player, int machineSlots, int hotbar, int slot) {
        // Player slots follow the machine's slots, 27 main then 9 hotbar, so hotbar slot h is at
        // machineSlots + 27 + h. The first PICKUP click lifts the stack onto the cursor, and the
        // second lays it on the target.
        AbstractContainerMenu menu = player.containerMenu;
        Minecraft.getInstance().gameMode.handleInventoryMouseClick(menu.containerId, machineSlots + 27 + hotbar, 0, ClickType.PICKUP, player);
        Minecraft.getInstance().gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, ClickType.PICKUP, player);
    }

    static List<String> lines(List<List<String>> tooltips) {
        // Only the first tooltip drawn is read; when no tooltip is drawn, the result is an empty
        // list.
        return tooltips.isEmpty() ? List.of() : tooltips.get(0);
    }

    @Test
    void theFishingTableCleansOneFishAtATimeIntoFilletsAndByProductsThatKeepTheirOrigin() {
        ServerPlayer player = TestGame.player("Cleaner");
        // Two cod of 4 kg each go in hotbar slot 0.
        player.getInventory().items.set(0, cod(4f, 2));
        AbstractContainerScreen<?> screen = open(player, ModBlocks.FISHING_TABLE.get(), new BlockPos(10, 64, 40));
        assertInstanceOf(MachineScreens.FishingTable.class, screen);
        // The empty table shows its prompt.
        assertTrue(Minecraft.getInstance().render(0, 0, 0).texts.contains("Put a fish in to clean it"));
        // The fishing table menu has 10 slots of its own.
        putInto(player, 10, 0, FishingTableBlockEntity.INPUT);

        // One tick cleans one of the two fish: slot 0 keeps one, slot 1 has 3 fillets with the
        // cod's origin, and slots 2 and 3 hold scales and bones.
        TestGame.tick(1);
        FishingTableMenu menu = (FishingTableMenu) screen.getMenu();
        assertEquals(1, menu.getSlot(0).getItem().getCount());
        ItemStack fillets = menu.getSlot(1).getItem();
        assertTrue(fillets.is(ModItems.WHITE_FILLET.get()));
        assertEquals(3, fillets.getCount());
        assertEquals(ORIGIN, fillets.get(ModDataComponents.PRODUCT_ORIGIN.get()));
        assertTrue(menu.getSlot(2).getItem().is(ModItems.FISH_SCALES.get()));
        assertTrue(menu.getSlot(3).getItem().is(ModItems.FISH_BONES.get()));
        // Bones are a by-product without origin.
        assertNull(menu.getSlot(3).getItem().get(ModDataComponents.PRODUCT_ORIGIN.get()));

        // Ten more ticks clean the second fish, doubling fillets to 6 and bones to 2.
        TestGame.tick(10);
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertEquals(6, menu.getSlot(1).getItem().getCount());
        assertEquals(2, menu.getSlot(3).getItem().getCount());
    }

    @Test
    void theSmokerSmokesFilletsOnThreeLinesWithFuelAndGivesTheBucketBack() {
        ServerPlayer player = TestGame.player("Smoker");
        // Two fillets for one smoking line, one for another, and a lava bucket as fuel.
        player.getInventory().items.set(0, fillet(2));
        player.getInventory().items.set(1, fillet(1));
        player.getInventory().items.set(2, new ItemStack(Items.LAVA_BUCKET));
        AbstractContainerScreen<?> screen = open(player, ModBlocks.ADVANCED_SMOKER.get(), new BlockPos(20, 64, 40));
        assertInstanceOf(MachineScreens.Smoker.class, screen);
        // The smoker menu has 7 slots of its own: fillets go to inputs 0 and 2, and the bucket
        // goes to the fuel slot.
        putInto(player, 7, 0, 0);
        putInto(player, 7, 1, 2);
        putInto(player, 7, 2, SmokerBlockEntity.FUEL);

        // After 100 ticks the lava is burning and its empty bucket is left in the fuel slot. Only
        // a sliver of the burn is used, so burnFraction is above 0.99 and below 1.
        TestGame.tick(100);
        SmokerMenu menu = (SmokerMenu) screen.getMenu();
        assertTrue(menu.getSlot(SmokerBlockEntity.FUEL).getItem().is(Items.BUCKET));
        assertTrue(menu.burnFraction() > 0.99f && menu.burnFraction() < 1f);
        assertEquals(0.5f, menu.progress(0), 0.01f);
        assertEquals(0.5f, menu.progress(2), 0.01f);
        assertEquals(0f, menu.progress(1));
        // Draws the smoker screen while lines are in progress; it only has to render without
        // throwing.
        Minecraft.getInstance().render(0, 0, 0);

        TestGame.tick(300);
        ItemStack first = menu.getSlot(3).getItem();
        assertTrue(first.is(ModItems.SMOKED_FISH.get()));
        assertEquals(2, first.getCount());
        assertEquals(ORIGIN, first.get(ModDataComponents.PRODUCT_ORIGIN.get()));
        assertEquals(1, menu.getSlot(5).getItem().getCount());
        assertTrue(menu.getSlot(0).getItem().isEmpty() && menu.getSlot(2).getItem().isEmpty());
    }

    @Test
    void theDryingRackHangsUpToFourFilletsDriesThemAndGivesOneBackToAnEmptyHand() {
        ServerPlayer player = TestGame.player("Drier");
        // Hotbar slot 0 is selected, so the five fillets are in the main hand.
        player.getInventory().selected = 0;
        player.getInventory().items.set(0, fillet(5));
        BlockPos pos = new BlockPos(30, 64, 40);
        BlockHitResult hit = place(player, ModBlocks.DRYING_RACK.get(), pos);
        Minecraft mc = Minecraft.getInstance();
        // Each of the five uses hangs a fillet while the rack has room; it has four places, so one
        // fillet stays in hand.
        for (int i = 0; i < 5; i++) mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit);
        assertEquals(1, player.getMainHandItem().getCount());
        DryingRackBlockEntity rack = (DryingRackBlockEntity) mc.level.getBlockEntity(pos);
        for (int slot = 0; slot < DryingRackBlockEntity.SLOTS; slot++) assertTrue(rack.displayed(slot).is(ModItems.WHITE_FILLET.get()));

        // DRY_TIME ticks dry every hung fillet, and the dried fish keep the origin.
        TestGame.tick(DryingRackBlockEntity.DRY_TIME);
        for (int slot = 0; slot < DryingRackBlockEntity.SLOTS; slot++) {
            assertTrue(rack.displayed(slot).is(ModItems.DRIED_FISH.get()));
            assertEquals(ORIGIN, rack.displayed(slot).get(ModDataComponents.PRODUCT_ORIGIN.get()));
        }

        // The rack's renderer is built with an item renderer that records each stack it is asked
        // to draw instead of drawing it, so the test can count what would be shown.
        List<ItemStack> drawn = new ArrayList<>();
        ItemRenderer recorder = new ItemRenderer() {
            @Override
            public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                                     MultiBufferSource buffers, @Nullable Level level, int seed) {
                drawn.add(stack);
            }
        };
        // PROVIDERS holds the renderer provider registered for each block entity type; the cast
        // matches the rack's type.
        @SuppressWarnings("unchecked")
        BlockEntityRendererProvider<DryingRackBlockEntity> provider = (BlockEntityRendererProvider<DryingRackBlockEntity>)
                BlockEntityRenderDispatcher.PROVIDERS.get(ModBlockEntities.DRYING_RACK.get());
        // The context is the client's own except for the recording item renderer.
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(mc.getBlockEntityRenderDispatcher(),
                mc.getBlockRenderer(), recorder, mc.getEntityRenderDispatcher(), mc.getEntityModels(), mc.font);
        // All four dried fish are drawn.
        provider.create(context).render(rack, 0f, new PoseStack(), mc.renderBuffers().bufferSource(), 0, 0);
        assertEquals(4, drawn.size());

        // Hotbar slot 1 is empty, so this use is with an empty hand: the rack hands back the fish
        // from its last place, 3, and then draws one fewer.
        player.getInventory().selected = 1;
        mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit);
        assertTrue(rack.displayed(3).isEmpty());
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(ModItems.DRIED_FISH.get())));
        drawn.clear();
        provider.create(context).render(rack, 0f, new PoseStack(), mc.renderBuffers().bufferSource(), 0, 0);
        assertEquals(3, drawn.size());
    }

    @Test
    void aProductTooltipNamesItsSpeciesQualityAndWhetherItIsPreserved() {
        ServerPlayer player = TestGame.player("Reader");
        AbstractContainerScreen<?> screen = open(player, ModBlocks.FISHING_TABLE.get(), new BlockPos(40, 64, 40));
        // Outputs are set straight into the table's inventory: a fresh fillet in slot 1 and a
        // dried one in slot 2.
        FishingTableBlockEntity table = (FishingTableBlockEntity) TestGame.level().getBlockEntity(new BlockPos(40, 64, 40));
        table.inventory().setStackInSlot(1, fillet(1));
        ItemStack dried = FishProcessing.dried(fillet(1));
        table.inventory().setStackInSlot(2, dried);
        // The screen's 176 by 166 background is centred, so left and top are its corner in screen
        // pixels.
        int left = (screen.width - 176) / 2, top = (screen.height - 166) / 2;

        // The mouse at 99, 18 from that corner hovers slot 1, and 18 pixels further right hovers
        // slot 2; render returns the tooltips drawn.
        List<String> fresh = lines(Minecraft.getInstance().render(left + 99, top + 18, 0).tooltips);
        assertTrue(fresh.contains("From: Atlantic Cod"), fresh::toString);
        assertTrue(fresh.contains("Quality: Good ★★☆☆"), fresh::toString);
        // A fresh fillet names species and quality but is not marked preserved, while the dried
        // one is.
        assertFalse(fresh.contains("Preserved: never goes stale"));
        List<String> preserved = lines(Minecraft.getInstance().render(left + 99 + 18, top + 18, 0).tooltips);
        assertTrue(preserved.contains("From: Atlantic Cod") && preserved.contains("Preserved: never goes stale"), preserved::toString);
        // A smoked fish made without an origin still says it is preserved but names no species.
        List<String> plain = new ArrayList<>();
        new ItemStack(ModItems.SMOKED_FISH.get()).getTooltipLines(Item.TooltipContext.of(Minecraft.getInstance().level),
                player, TooltipFlag.NORMAL).forEach(c -> plain.add(c.getString()));
        assertTrue(plain.contains("Preserved: never goes stale") && plain.stream().noneMatch(l -> l.startsWith("From")), plain::toString);
    }

    /** One repair step: the station works every 20 game ticks. */
    static void step() {
        TestGame.tick(20);
    }

    @Test
    void theRepairStationMendsAWornRodOneMaterialAStepUntilWhole() {
        ServerPlayer player = TestGame.player("Mender");
        ItemStack rod = new ItemStack(ModItems.WOODEN_ROD.get());
        // The rod starts with one use left, at damage max - 1.
        int max = rod.getMaxDamage();
        rod.setDamageValue(max - 1);
        player.getInventory().items.set(0, rod);
        player.getInventory().items.set(1, new ItemStack(Items.STRING, 10));
        AbstractContainerScreen<?> screen = open(player, ModBlocks.REPAIR_STATION.get(), new BlockPos(50, 64, 40));
        assertInstanceOf(MachineScreens.RepairStation.class, screen);
        assertTrue(Minecraft.getInstance().render(0, 0, 0).texts.contains("Worn gear left, material right"));
        // The repair station menu has 2 slots of its own: gear in 0, material in 1.
        putInto(player, 2, 0, 0);
        putInto(player, 2, 1, 1);
        AbstractContainerMenu menu = screen.getMenu();
        // Each step takes max / 4 off the damage and spends one string, so steps is max - 1
        // divided by max / 4, rounded up. With a max of 100, damage 99 goes to 74, 49, 24, then
        // max(0, -1) = 0, in 98 / 25 + 1 = 4 steps.
        int steps = (max - 2) / (max / 4) + 1;
        for (int i = 1; i <= steps; i++) {
            // The whole-gear text must not show while the rod is still worn.
            assertFalse(Minecraft.getInstance().render(0, 0, 0).texts.contains("As good as new"));
            step();
            assertEquals(Math.max(0, max - 1 - i * (max / 4)), menu.getSlot(0).getItem().getDamageValue());
            assertEquals(10 - i, menu.getSlot(1).getItem().getCount());
        }
        // One more step, with the rod whole, spends no string, and the whole-gear text then shows.
        step();
        assertEquals(10 - steps, menu.getSlot(1).getItem().getCount());
        assertTrue(Minecraft.getInstance().render(0, 0, 0).texts.contains("As good as new"));
    }

    @Test
    void netMeshIsSpentOnlyWhereItMendsWearOrReinforcesAndAWrongMaterialIsKept() {
        BlockPos pos = new BlockPos(60, 64, 40);
        TestGame.level().setBlockAndUpdate(pos, ModBlocks.REPAIR_STATION.get().defaultBlockState());
        // The slots are filled directly; no menu is opened.
        var slots = ((RepairStationBlockEntity) TestGame.level().getBlockEntity(pos)).inventory();
        ItemStack net = new ItemStack(ModItems.SMALL_FISH_NET.get());
        // A small net with 150 wear, and five plain meshes.
        net.set(ModDataComponents.NET_STATE.get(), new NetState(150, false));
        slots.setStackInSlot(0, net);
        slots.setStackInSlot(1, new ItemStack(ModItems.NET_MESH.get(), 5));
        // Four steps leave the net unworn with 3 meshes left, so only two were spent and the later
        // steps took none.
        for (int i = 0; i < 4; i++) step();
        assertEquals(new NetState(0, false), slots.getStackInSlot(0).get(ModDataComponents.NET_STATE.get()));
        assertEquals(3, slots.getStackInSlot(1).getCount());

        // Reinforced mesh on an unworn, unreinforced net is spent once to reinforce it, so 3
        // meshes become 2 over three steps.
        slots.setStackInSlot(1, new ItemStack(ModItems.REINFORCED_NET_MESH.get(), 3));
        for (int i = 0; i < 3; i++) step();
        assertEquals(new NetState(0, true), slots.getStackInSlot(0).get(ModDataComponents.NET_STATE.get()));
        assertEquals(2, slots.getStackInSlot(1).getCount());

        ItemStack rod = new ItemStack(ModItems.WOODEN_ROD.get());
        rod.setDamageValue(10);
        slots.setStackInSlot(0, rod);
        // Marine alloy does not mend a wooden rod: after a step, its damage and the alloy are both
        // unchanged.
        slots.setStackInSlot(1, new ItemStack(ModItems.MARINE_ALLOY.get(), 2));
        step();
        assertEquals(10, slots.getStackInSlot(0).getDamageValue());
        assertEquals(2, slots.getStackInSlot(1).getCount());
    }

    static List<ItemStack> clean(String species, float kg, RandomSource random) {
        // Cleans one fish of the given species and weight, of normal quality, with the shared
        // random.
        ResourceLocation id = ResourceLocation.parse("deepcatch:" + species);
        ItemStack fish = FishStacks.create(SpeciesLookup.get(TestGame.level().registryAccess(), id).orElseThrow(),
                new FishCatch(id, kg, 10, FishQuality.NORMAL, "", 1, CatchMethod.ROD, ""), 1);
        return FishProcessing.clean(fish, TestGame.level().registryAccess(), random);
    }

    @Test
    void cleaningYieldsFollowTheSpeciesMeatAndWeightAndOnlyCaughtFishClean() {
        // A fixed seed makes the random results repeat from run to run.
        RandomSource random = RandomSource.create(7);
        // A 0.05 kg anchovy gives 2 small fish bait, and none of its products carries an origin.
        List<ItemStack> bait = clean("anchovy", 0.05f, random);
        assertEquals(2, bait.get(0).getCount());
        assertTrue(bait.get(0).is(ModItems.SMALL_FISH_BAIT.get()));
        assertTrue(bait.stream().noneMatch(st -> st.has(ModDataComponents.PRODUCT_ORIGIN.get())));

        // Squid give cephalopod meat with origin and no bones or scales.
        List<ItemStack> squid = clean("squid", 1f, random);
        assertTrue(squid.get(0).is(ModItems.CEPHALOPOD_MEAT.get()) && squid.get(0).has(ModDataComponents.PRODUCT_ORIGIN.get()));
        assertTrue(squid.stream().noneMatch(st -> st.is(ModItems.FISH_BONES.get()) || st.is(ModItems.FISH_SCALES.get())));

        // A 41 kg cod gives 25 of its first product and 4 of its third; a poor-quality bulk cod
        // from a net gives 10.
        List<ItemStack> big = clean("atlantic_cod", 41f, random);
        assertEquals(25, big.get(0).getCount());
        assertEquals(4, big.get(2).getCount());
        ItemStack bulk = FishStacks.create(SpeciesLookup.get(TestGame.level().registryAccess(), COD).orElseThrow(),
                FishCatch.bulk(COD, FishQuality.POOR, 1, CatchMethod.NET), 1);
        assertEquals(10, FishProcessing.clean(bulk, TestGame.level().registryAccess(), random).get(0).getCount());

        // Caviar comes by chance, so the 50 kg sturgeon is cleaned up to 20 times until one
        // cleaning gives caviar with origin.
        boolean caviar = false;
        for (int i = 0; i < 20 && !caviar; i++) {
            caviar = clean("sturgeon", 50f, random).stream()
                    .anyMatch(st -> st.is(ModItems.CAVIAR.get()) && st.has(ModDataComponents.PRODUCT_ORIGIN.get()));
        }
        assertTrue(caviar);

        // A vanilla cod cannot be cleaned, and cleaning it returns nothing even with no registry.
        // Dried fish cannot be smoked, and a whole fish cannot be dried.
        assertFalse(FishProcessing.canClean(new ItemStack(Items.COD)));
        assertTrue(FishProcessing.clean(new ItemStack(Items.COD), null, random).isEmpty());
        assertTrue(FishProcessing.smoked(new ItemStack(ModItems.DRIED_FISH.get())).isEmpty());
        assertTrue(FishProcessing.dried(cod(2f, 1)).isEmpty());
    }

    @Test
    void machinesRefuseWhatTheyCannotWork() {
        ServerPlayer player = TestGame.player("Refuser");
        BlockPos table = new BlockPos(70, 64, 40), smoker = new BlockPos(72, 64, 40), rack = new BlockPos(74, 64, 40);
        TestGame.level().setBlockAndUpdate(table, ModBlocks.FISHING_TABLE.get().defaultBlockState());
        TestGame.level().setBlockAndUpdate(smoker, ModBlocks.ADVANCED_SMOKER.get().defaultBlockState());
        var tableSlots = ((FishingTableBlockEntity) TestGame.level().getBlockEntity(table)).inventory();
        var smokerSlots = ((SmokerBlockEntity) TestGame.level().getBlockEntity(smoker)).inventory();
        // Simulated inserts change nothing, and a stack handed back means the slot refuses it. The
        // table's input refuses a fillet; the smoker refuses dried fish in its input and a fillet
        // in its fuel slot or slot 3, while its fuel slot takes coal.
        assertFalse(tableSlots.insertItem(0, fillet(1), true).isEmpty());
        assertFalse(smokerSlots.insertItem(0, new ItemStack(ModItems.DRIED_FISH.get()), true).isEmpty());
        assertFalse(smokerSlots.insertItem(SmokerBlockEntity.FUEL, fillet(1), true).isEmpty());
        assertFalse(smokerSlots.insertItem(3, fillet(1), true).isEmpty());
        assertTrue(smokerSlots.insertItem(SmokerBlockEntity.FUEL, new ItemStack(Items.COAL), true).isEmpty());

        // With a fillet but no fuel, the smoker does nothing in 40 ticks.
        smokerSlots.setStackInSlot(0, fillet(1));
        TestGame.tick(40);
        assertEquals(1, smokerSlots.getStackInSlot(0).getCount());

        player.getInventory().selected = 0;
        player.getInventory().items.set(0, new ItemStack(ModItems.DRIED_FISH.get()));
        // The rack refuses dried fish, so the one in hand stays and the rack's first place remains
        // empty.
        Minecraft.getInstance().gameMode.useItemOn(player, InteractionHand.MAIN_HAND, place(player, ModBlocks.DRYING_RACK.get(), rack));
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(((DryingRackBlockEntity) TestGame.level().getBlockEntity(rack)).displayed(0).isEmpty());
    }
}
