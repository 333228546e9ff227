// Stand-in for the KunMinX architecture library's State (not served by a registry): an observable
// field that bindings register on. Unless built as debouncing, setting an equal value still notifies.
package com.kunminx.architecture.ui.state;

import androidx.databinding.ObservableField;

public class State<T> extends ObservableField<T> {
    private final boolean debouncing;

    public State(T value) {
        this(value, false);
    }

    public State(T value, boolean debouncing) {
        super(value);
        this.debouncing = debouncing;
    }

    @Override
    public void set(T value) {
        boolean unchanged = get() == value;
        super.set(value);
        if (!debouncing && unchanged) {
            notifyChange();
        }
    }
}
