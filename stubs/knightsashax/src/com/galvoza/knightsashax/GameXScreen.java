package com.galvoza.knightsashax;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.ScreenUtils;
import unnamed.GameApp;
import unnamed.MainMenuScreen;
import unnamed.PauseScreen3;
import unnamed.PlayerStats;

/**
 * Stand-in for the optional plug-in's game screen: it only shows that it was opened, for whom, and
 * goes back on ESC to the screen it was given (the main menu when none). P pauses it with the
 * game's PauseScreen3.
 */
public class GameXScreen extends ScreenAdapter {
    private final GameApp game;
    private final PlayerStats playerStats;
    private final Screen backToWhenGameOver;

    public GameXScreen(GameApp game, PlayerStats playerStats, Screen backToWhenGameOver) {
        this.game = game;
        this.playerStats = playerStats;
        this.backToWhenGameOver = backToWhenGameOver;
    }

    @Override
    public void render(float delta) {
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            game.setScreen(backToWhenGameOver != null ? backToWhenGameOver : new MainMenuScreen(game));
            return;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.P)) {
            game.setScreen(new PauseScreen3(game, this));
            return;
        }
        ScreenUtils.clear(0.2f, 0, 0.2f, 1);
        game.batch.begin();
        game.font.draw(game.batch, "GameX (plug-in stand-in): " + playerStats.character + "   ESC", 40, Gdx.graphics.getHeight() / 2f);
        game.batch.end();
    }
}
