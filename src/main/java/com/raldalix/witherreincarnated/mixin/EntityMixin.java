/*
 * Makes possessed entities side with their possessor in team and alliance checks. Both injections
 * run when the original method returns and can only replace its result. They read the possessedBy
 * field of the POSSESSED attachment, and an entity counts as possessed when
 * HandlePossessedMobsEvent.POSSESSED accepts it.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.attachments.WRAttachments;
import com.raldalix.witherreincarnated.events.HandlePossessedMobsEvent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.Team;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {


	/**
	 * The cast goes through Object because the mixin class is not a subtype of Entity at compile
	 * time, while at runtime this code runs inside Entity instances.
	 */
	private Entity thisEntity() {
		return ((Entity) (Object) this);
	}

	@Inject(method = "getTeam", at = @At("RETURN"), cancellable = true)
	private void witherreincarnated_makePossessedMobsJoinPossessorTeam(CallbackInfoReturnable<Team> callback) {
		// A possessed entity reports its possessor's team, but only when the possessor is set and
		// is not itself possessed; in every other case the vanilla team is kept.
		if (HandlePossessedMobsEvent.POSSESSED.test(this.thisEntity()) && (thisEntity().getData(WRAttachments.POSSESSED)).possessedBy != null && !HandlePossessedMobsEvent.POSSESSED.test((thisEntity().getData(WRAttachments.POSSESSED)).possessedBy)) {
			callback.setReturnValue((thisEntity().getData(WRAttachments.POSSESSED)).possessedBy.getTeam());
		}
	}

	@Inject(method = "isAlliedTo", at = @At("RETURN"), cancellable = true)
	private void witherreincarnated_setPossessionAllies(Entity ally, CallbackInfoReturnable<Boolean> callback) {
		// The result becomes true in three cases: the ally is possessed by this entity, this
		// entity is possessed by the ally, or both share the same possessedBy value. Otherwise the
		// vanilla result stands, so this hook never turns true into false.
		if (HandlePossessedMobsEvent.POSSESSED.test(ally) && (ally.getData(WRAttachments.POSSESSED)).possessedBy == this.thisEntity()) {
			callback.setReturnValue(true);
		} else if (HandlePossessedMobsEvent.POSSESSED.test(this.thisEntity()) && (this.thisEntity().getData(WRAttachments.POSSESSED)).possessedBy == ally) {
			callback.setReturnValue(true);
		} else if (HandlePossessedMobsEvent.POSSESSED.test(this.thisEntity()) && HandlePossessedMobsEvent.POSSESSED.test(ally) && (ally.getData(WRAttachments.POSSESSED)).possessedBy == (this.thisEntity().getData(WRAttachments.POSSESSED)).possessedBy) {
			callback.setReturnValue(true);
		}
	}
}
