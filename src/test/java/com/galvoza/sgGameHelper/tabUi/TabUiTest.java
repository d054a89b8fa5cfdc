/*
 * Drives focus navigation over scene2d actors: TabUi with its default map, SGTabUpDownMap with the
 * STAY end rule, and a hierarchical map whose nodes hold either an actor or a nested left-right
 * map. Each item appends its name to clicks when clicked, so the string of letters shows which
 * actors select reached and in what order. Nothing has focus until the first move, so a select
 * before any move clicks nothing.
 */
package com.galvoza.sgGameHelper.tabUi;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import org.junit.jupiter.api.Test;

class TabUiTest {
    /**
     * Letters of the clicked items in click order, compared as one string after the selects.
     */
    private final StringBuilder clicks = new StringBuilder();
    private final Group root = new Group();

    private Actor item(final String name, float y) {
        Actor a = new Actor();
        a.setBounds(0, y, 100, 40);
        a.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The name is appended on each click, so two clicks on b read bb.
                clicks.append(name);
            }
        });
        root.addActor(a);
        return a;
    }

    @Test
    void downMovesFocusAndSelectClicksTheFocusedItem() {
        TabUi ui = new TabUi();
        ui.addItem(item("a", 0));
        ui.addItem(item("b", 50));
        ui.select();
        assertEquals("", clicks.toString(), "no focus yet: nothing is clicked");
        // The first down puts focus on a, the second moves it to b.
        ui.down();
        ui.down();
        ui.select();
        assertEquals("b", clicks.toString());
        // Two ups from b reach a and then pass the start; the default end rule goes round to the
        // last item, b, so the string becomes bb.
        ui.up();
        ui.up();
        ui.select();
        assertEquals("bb", clicks.toString(), "TO wraps from the first item to the last");
    }

    @Test
    void stayKeepsTheCursorOnTheFirstAndLastItem() {
        SGTabUpDownMap map = new SGTabUpDownMap();
        map.endToBegin = SGTabUpDownMap.EndToBeginType.STAY;
        Actor a = item("a", 0);
        Actor b = item("b", 50);
        map.addItem(a);
        map.addItem(b);
        // down from no focus lands on a, the first item.
        map.down();
        // With STAY, up at the first item returns false and leaves focus where it is.
        assertFalse(map.up());
        assertSame(a, map.getCurrent());
        assertTrue(map.down());
        // At the last item down likewise returns false and focus stays on b.
        assertFalse(map.down());
        assertSame(b, map.getCurrent());
    }

    @Test
    void selectFiresChangeEventOnButton() {
        Gdx.files = new HeadlessFiles(); // Button's Table cells need Gdx.files
        Button button = new Button(new Button.ButtonStyle());
        button.setBounds(0, 0, 100, 40);
        final int[] changed = {0};
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                changed[0]++;
            }
        });
        TabUi ui = new TabUi();
        ui.addItem(button);
        // A single up gives the only item focus.
        ui.up();
        // For a Button, select must fire a ChangeEvent, counted here once.
        ui.select();
        assertEquals(1, changed[0]);
    }

    @Test
    void hierarchicalMapMovesBetweenNodesAndAlongARow() {
        SGTabUDLRHierarchicalMap2 map = new SGTabUDLRHierarchicalMap2();
        // first holds item c; row, linked below it, holds a left-right map of m then e with the
        // EMPTY end rule, and the links are set in both directions so up can return.
        ISGTabNode first = map.newNode(item("c", 100));
        SGTabUDLRHierarchicalMap2.SGTabUDLRNode row = new SGTabUDLRHierarchicalMap2.SGTabUDLRNode();
        SGTabLRMap lr = new SGTabLRMap();
        lr.endToBegin = SGTabUpDownMap.EndToBeginType.EMPTY;
        lr.addItem(item("m", 0));
        lr.addItem(item("e", 50));
        row.tabMap = lr;
        first.setDown(row);
        row.setUp(first);
        map.setFirstNode(first);
        TabUi ui = new TabUi();
        ui.setTabMap(map);
        // Trace: down focuses c, down moves to the row and its first item m, right moves to e, up
        // returns to c, giving cmec.
        ui.down();
        ui.select();
        ui.down();
        ui.select();
        ui.right();
        ui.select();
        ui.up();
        ui.select();
        assertEquals("cmec", clicks.toString());
    }
}
