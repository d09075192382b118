/*
 * Keeps two ArrayList stacks of tag and state pairs and drives an UndoListener. push records a
 * change and clears redo. undo and redo move one entry across the stacks and may call onRestore.
 * Every change reports whether each stack is non-empty, so the buttons can be enabled.
 */
package history;

import java.util.ArrayList;
import java.util.List;

import app.undoredo.StickerState;
import app.undoredo.TextState;

/**
 * Undo and redo stacks of tagged editor snapshots.
 * <p>
 * Background, move and text-edit snapshots are taken after the change, so undoing one hands the
 * listener the snapshot before it of the same subject (the background, one sticker by
 * creationTime, one text by index). Add and delete entries of stickers, and the snapshot a text
 * removal takes, are toggles: the entry itself is handed back and the listener adds or removes.
 * Redo always hands back the entry that is redone.
 */
public class UndoHistory
{
	public interface UndoListener
	{
		void onRestore(String tag, Object state);

		void updateUndoRedoButtons(boolean canUndo, boolean canRedo);
	}

	private static class Entry
	{
		final String tag;
		final Object state;

		Entry(String tag, Object state)
		{
			this.tag = tag;
			this.state = state;
		}
	}

	private final UndoListener listener;
	private final List<Entry> undoStack = new ArrayList<Entry>();
	private final List<Entry> redoStack = new ArrayList<Entry>();

	public UndoHistory(UndoListener listener)
	{
		this.listener = listener;
	}

	public void push(String tag, Object state)
	{
		undoStack.add(new Entry(tag, state));
		// A new change invalidates everything that was undone before it.
		redoStack.clear();
		notifyButtons();
	}

	public void undo()
	{
		if (undoStack.isEmpty())
		{
			return;
		}
		Entry entry = undoStack.remove(undoStack.size() - 1);
		redoStack.add(entry);
		// For a toggle, the entry itself goes back to the listener.
		if (isToggle(entry.state))
		{
			listener.onRestore(entry.tag, entry.state);
		}
		else
		{
			String subject = subjectOf(entry);
			// Searches from the newest older entry for one with the same subject. For example,
			// with a sticker's moves M1 then M2, undoing M2 restores M1.
			for (int i = undoStack.size() - 1; i >= 0; i--)
			{
				Entry previous = undoStack.get(i);
				if (subjectOf(previous).equals(subject))
				{
					// If the nearest match is a toggle, such as the sticker's add entry, nothing
					// is restored. If no match exists, nothing is restored either.
					if (!isToggle(previous.state))
					{
						listener.onRestore(previous.tag, previous.state);
					}
					// Only the nearest match counts, whether or not it was restored.
					break;
				}
			}
		}
		notifyButtons();
	}

	public void redo()
	{
		if (redoStack.isEmpty())
		{
			return;
		}
		Entry entry = redoStack.remove(redoStack.size() - 1);
		undoStack.add(entry);
		// Redo always hands the moved entry itself to the listener.
		listener.onRestore(entry.tag, entry.state);
		notifyButtons();
	}

	public void clear()
	{
		undoStack.clear();
		redoStack.clear();
		notifyButtons();
	}

	private void notifyButtons()
	{
		// Called after every change so the buttons follow the stack state.
		listener.updateUndoRedoButtons(!undoStack.isEmpty(), !redoStack.isEmpty());
	}

	private static boolean isToggle(Object state)
	{
		if (state instanceof StickerState)
		{
			// Sticker add and remove snapshots are toggles; any other sticker snapshot is compared
			// by subject.
			return ((StickerState) state).isAdded() || ((StickerState) state).isRemoved();
		}
		if (state instanceof TextState)
		{
			return ((TextState) state).isExisting();
		}
		return false;
	}

	private static String subjectOf(Entry entry)
	{
		if (entry.state instanceof StickerState)
		{
			// The key is the tag plus the sticker identifier, so two stickers under one tag are
			// tracked apart. Other states are keyed by the tag alone.
			return entry.tag + ":" + ((StickerState) entry.state).getIdentifier();
		}
		if (entry.state instanceof TextState)
		{
			return entry.tag + ":" + ((TextState) entry.state).getIndex();
		}
		return entry.tag;
	}
}
