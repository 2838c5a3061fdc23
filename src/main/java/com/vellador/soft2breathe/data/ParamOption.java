/*
 * An immutable value and label pair for a picker row; selected is fixed at construction, so
 * changing the current choice means building new options.
 */
package com.vellador.soft2breathe.data;

/**
 * One choice of a picker: its value, the label shown for it, and whether it is the current one.
 */
public class ParamOption<T> {
    private final T value;
    private final String label;
    private final boolean selected;

    public ParamOption(T value, String label, boolean selected) {
        this.value = value;
        this.label = label;
        this.selected = selected;
    }

    public T getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
