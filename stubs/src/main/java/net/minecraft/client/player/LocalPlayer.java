// Stand-in for the game's LocalPlayer: the sound engine prints what plays.
package net.minecraft.client.player;

import net.minecraft.sounds.SoundEvent;

public class LocalPlayer {
    /**
     * Volume and pitch are ignored here, unlike the game, which plays the sound at them.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("Sound plays " + sound.location());
    }
}
