/*
 * Turns a numeric style code into a new AbsButtonState subclass and configures it with disable
 * style, size, target view, skin flag and width.
 */
package com.zaltatro.common.widget.button;

import android.view.View;

public class StateFactory {
    /**
     * Delegates with width -1, the same value KGCommonButton uses when no width attribute is set.
     */
    public static AbsButtonState createState(View btn, int style, int size, int disableStyle, boolean withSkin) {
        return createState(btn, style, size, disableStyle, withSkin, -1);
    }

    public static AbsButtonState createState(View btn, int style, int size, int disableStyle, boolean withSkin, int width) {
        AbsButtonState buttonState = null;
        // Codes 0 to 12 each create a state except 7; code 7 and any unlisted code leave
        // buttonState null, which callers treat as no state.
        switch (style) {
            case 0:
                buttonState = new APC();
                break;
            case 1:
                buttonState = new BGC();
                break;
            case 2:
                buttonState = new CSB();
                break;
            case 3:
                buttonState = new DSS();
                break;
            case 4:
                buttonState = new ESW();
                break;
            case 5:
                buttonState = new FTW();
                break;
            case 6:
                buttonState = new GTB();
                break;
            case 7:
                break;
            case 8:
                buttonState = new SpecialStyle();
                break;
            case 9:
                buttonState = new ANG();
                break;
            case 10:
                buttonState = new ANC();
                break;
            case 11:
                buttonState = new PWT();
                break;
            case 12:
                buttonState = new GAME();
                break;
        }
        // Configuration runs only when a state was created, so a null result is returned as is.
        if (buttonState != null) {
            buttonState.setDisableStyle(disableStyle);
            buttonState.setSize(size);
            buttonState.attachView(btn);
            buttonState.setWithSkin(withSkin);
            buttonState.setWidth(width);
        }
        return buttonState;
    }
}
