// Stand-in for Minecraft's ItemStack: an item, a count and the stack's data components, with its codecs.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::encode, ItemStack::decode);
    public static final Codec<ItemStack> STRICT_CODEC = CODEC.validate(stack -> stack.getCount() > stack.getMaxStackSize()
            ? DataResult.error(() -> "Item stack with stack size of " + stack.getCount() + " was larger than maximum: "
            + stack.getMaxStackSize()) : DataResult.success(stack));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            return read(buf);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            write(buf, stack);
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            ItemStack stack = read(buf);
            if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            write(buf, stack);
        }
    };

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    // ---- item and count ----

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.getAbilities().instabuild) shrink(amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public int getMaxStackSize() {
        // Read from the item, so a MAX_STACK_SIZE component on the stack has no effect here,
        // unlike Minecraft.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ---- data components ----

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only components set on this stack are seen; Minecraft also returns the item's default
        // components, which this stub never supplies.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (value == null) return (T) components.remove(type);
        return (T) components.put(type, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    // ---- durability ----

    public int getMaxDamage() {
        return getItem().getMaxDamage(this);
    }

    public boolean isDamageableItem() {
        // Minecraft also treats a stack with the UNBREAKABLE component as not damageable; this
        // stub does not.
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public void setDamageValue(int damage) {
        int clamped = Math.max(0, Math.min(damage, getMaxDamage()));
        set(DataComponents.DAMAGE, clamped == 0 ? null : clamped);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity instanceof Player player && player.getAbilities().instabuild) return;
        if (entity.level().isClientSide()) return;
        // No Unbreaking or other enchantment reduces the damage here, and breaking runs no break
        // callback, unlike Minecraft.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        }
    }

    // ---- names, looks and tooltips ----

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public Rarity getRarity() {
        // Minecraft reads the RARITY component and raises it for enchanted stacks (common or
        // uncommon to rare, rare to epic); this stub returns the item's rarity unchanged.
        return getItem().getRarity();
    }

    public boolean isEnchanted() {
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    public boolean hasFoil() {
        // The glint override component is not consulted here, unlike Minecraft.
        return getItem().isFoil(this);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName().copy().withStyle(getRarity().color()));
        getItem().appendHoverText(this, context, lines, flag);
        if (flag.isAdvanced()) {
            // Minecraft translates this line, and its tooltip also lists enchantments, lore and
            // attribute modifiers, which this stub leaves out.
            if (isDamaged()) lines.add(Component.literal("Durability: " + (getMaxDamage() - getDamageValue()) + " / " + getMaxDamage()));
            lines.add(Component.literal(String.valueOf(BuiltInRegistries.ITEM.getKey(getItem()))));
        }
        return lines;
    }

    // ---- use: the hooks LivingEntity and the input call ----

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        // Skips Minecraft's adventure-mode placement check and its use statistic.
        return getItem().useOn(context);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public void onUseTick(Level level, LivingEntity entity, int remaining) {
        getItem().onUseTick(level, entity, this, remaining);
    }

    public void onStopUsing(LivingEntity entity, int count) {
        getItem().onStopUsing(this, entity, count);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public ItemStack getCraftingRemainingItem() {
        Item remainder = getItem().getCraftingRemainingItem();
        return remainder == null ? EMPTY : new ItemStack(remainder);
    }

    /** Burn time in ticks from the host's fuel table (the vanilla fuels the mod names). */
    public int getBurnTime(@Nullable RecipeType<?> recipeType) {
        return isEmpty() ? 0 : Items.burnTime(getItem());
    }

    // ---- saving ----

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        // The registries are ignored and the stack goes through JSON; Minecraft encodes with
        // registry-aware ops straight to NBT.
        return NbtOps.fromJson(CODEC.encodeStart(this).getOrThrow());
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        Tag saved = save(registries);
        if (prefix instanceof CompoundTag target && saved instanceof CompoundTag values) {
            for (String key : values.getAllKeys()) target.put(key, values.get(key));
            return target;
        }
        return saved;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        // Parse errors are dropped silently; Minecraft logs them.
        return CODEC.parse(NbtOps.toJson(tag)).resultOrPartial(error -> { });
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataResult<JsonElement> encode(ItemStack stack) {
        if (stack.isEmpty()) return DataResult.error(() -> "Empty ItemStack not allowed");
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.item)));
        json.addProperty("count", stack.count);
        JsonObject comps = new JsonObject();
        for (Map.Entry<DataComponentType<?>, Object> entry : stack.components.entrySet()) {
            Codec codec = entry.getKey().codec();
            if (codec == null) continue;
            DataResult<JsonElement> value = codec.encodeStart(entry.getValue());
            if (value.isError()) return value;
            comps.add(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey())), value.getOrThrow());
        }
        if (comps.size() > 0) json.add("components", comps);
        return DataResult.success(json);
    }

    private static DataResult<ItemStack> decode(JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("id")) return DataResult.error(() -> "Not an item stack: " + json);
        JsonObject obj = json.getAsJsonObject();
        ResourceLocation id = ResourceLocation.tryParse(obj.get("id").getAsString());
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown item: " + obj.get("id"));
        // Any count is accepted; Minecraft's codec limits it to 1 through 99.
        ItemStack stack = new ItemStack(item, obj.has("count") ? obj.get("count").getAsInt() : 1);
        if (obj.has("components")) {
            for (Map.Entry<String, JsonElement> entry : obj.getAsJsonObject("components").entrySet()) {
                DataResult<String> error = stack.decodeComponent(entry.getKey(), entry.getValue());
                if (error.isError()) return DataResult.error(error.error().get().messageSupplier());
            }
        }
        return DataResult.success(stack);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private DataResult<String> decodeComponent(String key, JsonElement value) {
        ResourceLocation typeId = ResourceLocation.tryParse(key);
        DataComponentType type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
        if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component: " + key);
        DataResult<?> decoded = type.codec().parse(value);
        if (decoded.isError()) return DataResult.error(() -> key + ": " + decoded.error().get().message());
        components.put(type, decoded.getOrThrow());
        return DataResult.success(key);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        buf.writeVarInt(stack.count);
        // Minecraft writes the item as a numeric registry id and the components as a patch; this
        // stub writes names, so its bytes don't match the game's.
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.item));
        List<Map.Entry<DataComponentType<?>, Object>> synced = new ArrayList<>();
        for (Map.Entry<DataComponentType<?>, Object> entry : stack.components.entrySet()) {
            if (entry.getKey().streamCodec() != null) synced.add(entry);
        }
        buf.writeVarInt(synced.size());
        for (Map.Entry<DataComponentType<?>, Object> entry : synced) {
            buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()));
            ((StreamCodec) entry.getKey().streamCodec()).encode(buf, entry.getValue());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
        int size = buf.readVarInt();
        for (int i = 0; i < size; i++) {
            DataComponentType type = Objects.requireNonNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation()));
            stack.components.put(type, ((StreamCodec) type.streamCodec()).decode(buf));
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
