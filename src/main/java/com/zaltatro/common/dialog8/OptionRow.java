/*
 * Describes one option row: its label, an optional text colour, a checked state and a tag, plus
 * the index assigned when a dialog adds it.
 */
package com.zaltatro.common.dialog8;

public class OptionRow {
    private int position;
    private boolean checked;
    private Object tag;
    /**
     * Integer.MAX_VALUE marks that no colour is set; PopDialog applies the colour only when it
     * differs from this value.
     */
    private int textColor = Integer.MAX_VALUE;
    private CharSequence label;

    public OptionRow(CharSequence label) {
        this.label = label;
    }
    void setPosition(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getTextColor(){
        return textColor;
    }
}
