package com.seltevan.fr.utils;

/**
 * One key/value row of an organisation's details.
 */
public class OrganisationDetailItem {
    /**
     * What tapping the row does. Items hold an ordinal, so the order must stay fixed; NONE stays
     * last.
     */
    public enum types { PHONE, LOCALISATION, URL, NONE }

    private String key;
    private String value;
    /**
     * An ordinal of types.
     */
    private int type;

    public OrganisationDetailItem(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    /**
     * A row that does nothing when tapped (type NONE).
     */
    public OrganisationDetailItem(String key, String value) {
        this(key, value, types.NONE.ordinal());
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
