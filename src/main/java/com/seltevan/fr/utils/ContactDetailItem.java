package com.seltevan.fr.utils;

import android.content.Context;

/**
 * One row of a contact's details: an icon glyph and a value.
 */
public class ContactDetailItem {
    /**
     * What tapping the row does. Items hold an ordinal, so the order must stay fixed.
     */
    public enum types { PHONE, EMAIL, LOCALISATION }

    /**
     * A glyph that shows as an icon in the FontAwesome font.
     */
    private String icon;
    private String value;
    /**
     * An ordinal of types.
     */
    private int type;

    /**
     * iconId is a string resource holding the glyph.
     */
    public ContactDetailItem(Context context, int iconId, String value, int type) {
        this.icon = context.getString(iconId);
        this.value = value;
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
