/*
 * Keeps an ordered stack of Box navigation entries, with the newest last, and lets callers push,
 * peek at the top entry and the one below it, and pop. back() removes the top two entries and
 * returns the lower one: with [A, B, C] it removes C, then B, and returns B, leaving [A]. Saving
 * writes the entry count under a key each subclass supplies, plus each Box under its index, and
 * restoring rebuilds the boxes in that same order.
 */
package com.norsarix.back;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

abstract class ABackManager {

    private final List<Box> stack = new ArrayList<>();

    public final void add(final Box box) {
        this.stack.add(box);
    }

    public final Box getCurrent() {
        return this.stack.isEmpty() ?
                null :
                this.stack.get(getSize() - 1);
    }

    public final Box getBack() {
        return this.canBack() ?
                this.stack.get(getSize() - 2) :
                null;
    }

    public final Box back() {
        return this.canBack() ?
                this.remove(2) :
                null;
    }

    public final boolean canBack() {
        return this.getSize() >= 2;
    }

    public final void clear() {
        this.stack.clear();
    }

    public final int getSize() {
        return this.stack.size();
    }

    /**
     * Pops up to removeLimit entries from the top and returns the last one removed, which is the
     * deepest. It returns null when nothing is removed, that is, when the stack is empty or
     * removeLimit is 0 or less; a limit above the size simply empties the stack.
     */
    public final Box remove(final int removeLimit) {
        int index = this.stack.size() - 1;

        Box result = null;

        for (int i = removeLimit; i > 0 && index >= 0; i--, index--) {
            result = this.stack.remove(index);
        }

        return result;
    }

    public final void onSaveInstanceState(final Bundle outState) {
        final int size = this.stack.size();

        outState.putInt(this.getKeySize(), size);

        for (int i = 0; i < size; i++) {
            this.stack.get(i).onSaveInstanceState(outState, i);
        }
    }

    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        final int size = savedInstanceState.getInt(this.getKeySize());

        // A missing size key reads as 0, so a bundle saved by neither manager leaves the current
        // stack untouched instead of clearing it.
        if (size != 0) {
            this.clear();

            for (int i = 0; i < size; i++) {
                this.add(new Box(savedInstanceState, i));
            }
        }
    }

    protected abstract String getKeySize();

}
