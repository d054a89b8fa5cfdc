/*
 * Plays sound effects and loops music, gated by the on and off switches in GameSettings.INSTANCE
 * and scaled by its volumes.
 */
package unnamed;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * 播放音效和背景音乐，按 GameSettings 的开关和音量
 */
public final class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    private SoundPlayer() {
    }

    /**
     * The sound's volume is the product of the two, e.g. a setting of 0.5 with volume 0.8 plays at
     * 0.4.
     */
    public static void play(Sound sound, float volume, float pitch, float pan) {
        if (!GameSettings.INSTANCE.soundOn) return;
        sound.play(GameSettings.INSTANCE.soundVolume * volume, pitch, pan);
    }

    /** Loops the given music. */
    public void playMusic(Music music) {
        // With music off the track is neither started nor set to loop.
        if (!GameSettings.INSTANCE.musicOn) return;
        music.setLooping(true);
        music.setVolume(GameSettings.INSTANCE.musicVolume);
        music.play();
    }
}
