package com.galvoza.sgGameHelper.tabUi;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import org.junit.jupiter.api.Test;

class TabUiTest {
    private final StringBuilder clicks = new StringBuilder();
    private final Group root = new Group();

    private Actor item(final String name, float y) {
        Actor a = new Actor();
        a.setBounds(0, y, 100, 40);
        a.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clicks.append(name);
            }
        });
        root.addActor(a);
        return a;
    }

    private TabUi tabs(SGTabUpDownMap.EndToBeginType end, String... names) {
        SGTabUpDownMap map = new SGTabUpDownMap();
        map.endToBegin = end;
        for (int i = 0; i < names.length; i++) map.addItem(item(names[i], i * 50));
        TabUi ui = new TabUi();
        ui.setTabMap(map);
        return ui;
    }

    @Test
    void stayKeepsTheLastItemAtTheEnd() {
        TabUi ui = tabs(SGTabUpDownMap.EndToBeginType.STAY, "a", "b", "c");
        ui.down();
        ui.down();
        ui.down();
        assertFalse(ui.down());
        ui.select();
        assertEquals("c", clicks.toString());
    }

    @Test
    void emptyClearsTheFocusPastTheEnd() {
        TabUi ui = tabs(SGTabUpDownMap.EndToBeginType.EMPTY, "a", "b");
        ui.down();
        ui.down();
        assertFalse(ui.down());
        ui.select();
        assertEquals("", clicks.toString(), "a cleared focus clicks nothing");
        ui.down();
        ui.select();
        assertEquals("a", clicks.toString());
    }
}
