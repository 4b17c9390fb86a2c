package net.valreren.deepcatch.item.tool;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.electronics.HandheldElectronics;
import net.valreren.deepcatch.electronics.Instrument;
import net.valreren.deepcatch.util.ClientBridge;

/**
 * A handheld instrument. The sonar opens its screen (readings then come through
 * InstrumentService); the others take a reading on use and show it on the action bar.
 */
public class InstrumentItem extends Item {

    private final Instrument instrument;

    public InstrumentItem(Instrument instrument, Properties props) {
        super(props);
        this.instrument = instrument;
    }

    public Instrument instrument() {
        return instrument;
    }

    /**
     * Ticks between readings. Instruments that scan for schools (range above 0) follow the
     * server's sonar.scanCooldownTicks, which is the handheld sonar's own cooldown; the others
     * keep their ratio to it, so 0 lets them scan every tick. The gauge and thermometer keep theirs.
     */
    public int cooldown() {
        // Instruments without a range ignore the config and keep their own cooldown.
        if (instrument.range() <= 0) return instrument.cooldown();
        // Multiplying before dividing keeps integer precision. Example: an instrument cooldown of
        // 40, a sonar cooldown of 20 and a configured 30 ticks give 40 * 30 / 20 = 60.
        return instrument.cooldown() * DeepCatchConfig.sonarCooldownTicks() / Instrument.SONAR.cooldown();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The screen pings the server itself, which checks and sets the cooldown there.
        if (instrument.opensScreen()) {
            // No cooldown is checked or set here for screen instruments.
            if (level.isClientSide) ClientBridge.get().openSonar(hand);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        // Checked on both sides, so a client on cooldown fails immediately without waiting for the
        // server.
        if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(stack);
        // Only a reading actually taken starts the cooldown; disabled electronics leave it ready.
        if (!level.isClientSide && player instanceof ServerPlayer sp && HandheldElectronics.read(sp, instrument, stack)) {
            player.getCooldowns().addCooldown(this, cooldown());
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.deepcatch.instrument." + instrument.itemName())
                .withStyle(ChatFormatting.GRAY));
        // The gauge and thermometer read the water they point at and have no range to show.
        if (instrument.range() > 0) {
            tooltip.add(Component.translatable("tooltip.deepcatch.instrument.range", instrument.range())
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
