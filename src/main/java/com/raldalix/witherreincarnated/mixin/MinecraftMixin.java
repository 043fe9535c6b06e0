/*
 * Puts wither music ahead of the client's normal situational music choice. It runs before the
 * vanilla lookup and returns the track picked by HandleWitherMusicEvent.toPlay(), if there is one.
 */
package com.raldalix.witherreincarnated.mixin;

import com.raldalix.witherreincarnated.events.HandleWitherMusicEvent;

import javax.annotation.Nullable;

import net.minecraft.Optionull;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.sounds.Music;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin
{
    @Shadow @Nullable public LocalPlayer player;

    @Shadow @Nullable public Screen screen;

    @Shadow @Final private MusicManager musicManager;

    @Inject(at = @At("HEAD"), method = "getSituationalMusic", cancellable = true)
    private void witherreincarnated_addWitherBossMusic(CallbackInfoReturnable<Music> cir)
    {
        HandleWitherMusicEvent.WitherMusic type = HandleWitherMusicEvent.toPlay();

        // Wither music is used only if a track is chosen, the open screen has no background music
        // of its own, a player exists and the chosen entry has a Music. With no screen open,
        // Optionull.map gives null, so that check passes.
        if(type != null && Optionull.map(this.screen, Screen::getBackgroundMusic) == null && player != null && type.getMusic() != null)
        {
            // Clearing the delay lets the music manager start the wither track at once rather than
            // wait out its countdown between songs.
            this.musicManager.nextSongDelay = 0;
            cir.setReturnValue(type.getMusic());
        }
    }
}
