// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private float health = 5.0F;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
    }

    public ItemStack getItem() { return item; }
    public void setExtendedLifetime() { age = -32000; }

    @Override
    public void tick() {
        super.tick();
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(getDeltaMovement());
        float f = onGround() ? 0.588F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
        if (++age >= 6000 && !level().isClientSide) discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isInvulnerableTo(source)) return false;
        // The game also makes a nether star immune to explosions; this stub does not, so a dropped
        // star here can be destroyed by a blast.
        if (source.is(DamageTypeTags.IS_FIRE) && (item.has(DataComponents.FIRE_RESISTANT) || item.getItem().isFireResistant())) return false;
        health -= amount;
        if (health <= 0) discard();
        return true;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("Age", age); tag.putFloat("Health", health); }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { age = tag.getInt("Age"); health = tag.getFloat("Health"); }

    @Override
    public void syncFromServer(Entity s) {
        super.syncFromServer(s);
        item = ((ItemEntity) s).item;
    }
}
