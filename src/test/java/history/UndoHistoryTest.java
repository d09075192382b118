/*
 * Drives UndoHistory with tagged background and sticker snapshots, and records through its
 * listener each state handed back and the latest undo and redo availability. The trace shows that
 * undo restores the previous snapshot of the same subject rather than the entry just before it,
 * and that an add snapshot is restored as itself. It also shows that redo walks the same entries
 * forward, and that a new push or clear() empties what can be redone or undone.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.undoredo.BackgroundState;
import app.undoredo.StickerState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What undo and redo hand back, and in which order. */
@RunWith(RobolectricTestRunner.class)
public class UndoHistoryTest {

    /**
     * Every state passed to onRestore, in call order. The tag is dropped, so the assertions
     * compare only states.
     */
    final List<Object> restored = new ArrayList<>();
    /**
     * These hold the last flags passed to updateUndoRedoButtons and stay false until the history
     * first calls it.
     */
    boolean canUndo, canRedo;
    final UndoHistory history = new UndoHistory(new UndoHistory.UndoListener() {
        @Override
        public void onRestore(String tag, Object state) {
            restored.add(state);
        }

        @Override
        public void updateUndoRedoButtons(boolean u, boolean r) {
            canUndo = u;
            canRedo = r;
        }
    });

    /**
     * In the test below the same id marks the same subject: A is id 1 and B is id 2.
     */
    static StickerState sticker(long id, boolean added, boolean removed) {
        StickerState s = new StickerState();
        s.setIdentifier(id);
        s.setAdded(added);
        s.setRemoved(removed);
        return s;
    }

    @Test
    public void snapshotsRestoreThePreviousOfTheSameSubjectAndTogglesThemselves() {
        BackgroundState bg0 = new BackgroundState(), bg1 = new BackgroundState();
        StickerState addA = sticker(1, true, false), addB = sticker(2, true, false);
        StickerState baseA = sticker(1, false, false), movedA = sticker(1, false, false);
        // Pushed in order: bg0, add A, A's baseline, add B, A moved, bg1. Undoing bg1 reaches back
        // to bg0, the only earlier bkg entry. Undoing movedA skips addB and reaches baseA, the
        // last earlier entry for id 1.
        history.push("bkg", bg0);
        history.push("stkr", addA);
        history.push("stkr", baseA);
        history.push("stkr", addB);
        history.push("stkr", movedA);
        history.push("bkg", bg1);
        assertTrue(canUndo);
        assertFalse(canRedo);

        history.undo(); // background change -> the background before it
        history.undo(); // move of A -> A's baseline, not B's add
        history.undo(); // add of B -> the add entry itself (removes B)
        assertEquals(List.of(bg0, baseA, addB), restored);
        assertTrue(canRedo);

        restored.clear();
        // Redo replays the undone steps in the order they were pushed, so addB comes first and
        // then movedA, each restored as itself.
        history.redo();
        history.redo();
        assertEquals(List.of(addB, movedA), restored);

        history.push("bkg", bg0); // a new step drops what was left to redo
        assertFalse(canRedo);
        history.clear();
        assertFalse(canUndo);
        restored.clear();
        // Undo on a cleared history restores nothing and does not throw.
        history.undo();
        assertTrue(restored.isEmpty());
    }
}
