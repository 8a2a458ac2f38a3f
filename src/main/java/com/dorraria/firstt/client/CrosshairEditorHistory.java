/*
 * Keeps undo and redo snapshots of the shared CrosshairData grid on two static stacks. push
 * records the current grid, so it must be called before an edit for undo to bring back the
 * pre-edit grid. undo and redo each save the current grid on the opposite stack, swap in the
 * popped one, and return false when there is nothing to restore.
 */
package com.dorraria.firstt.client;

import java.util.ArrayDeque;
import java.util.Deque;

public final class CrosshairEditorHistory {
    private static final int MAX_ENTRIES = 40;

    private static final Deque<boolean[][]> undoStack = new ArrayDeque<>();
    private static final Deque<boolean[][]> redoStack = new ArrayDeque<>();

    private CrosshairEditorHistory() {}

    public static void push() {
        undoStack.push(CrosshairData.copyGrid(CrosshairData.grid));
        trim(undoStack);
        // A new edit makes the redo states stale, so all redo history is dropped.
        redoStack.clear();
    }

    public static boolean undo() {
        if (undoStack.isEmpty()) return false;
        redoStack.push(CrosshairData.copyGrid(CrosshairData.grid));
        CrosshairData.grid = undoStack.pop();
        return true;
    }

    public static boolean redo() {
        if (redoStack.isEmpty()) return false;
        undoStack.push(CrosshairData.copyGrid(CrosshairData.grid));
        CrosshairData.grid = redoStack.pop();
        return true;
    }

    public static boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public static boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public static void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    private static void trim(Deque<boolean[][]> stack) {
        while (stack.size() > MAX_ENTRIES) {
            // push adds at the head, so removing from the tail discards the oldest snapshots once
            // there are more than 40.
            stack.removeLast();
        }
    }
}
