package com.seltevan.fr.models;

public class InfoUI {
    /**
     * Main color as the server sends it.
     */
    private String color;
    /**
     * Background image as PNG bytes; starts empty, and stays so when the server sends none.
     */
    private byte[] thumbBytes;

    public InfoUI() {
        this.color = "";
        this.thumbBytes = new byte[0];
    }

    public void setColor(String color) {
        this.color = color;
    }

    public byte[] getThumbBytes() {
        return thumbBytes;
    }

    public void setThumbBytes(byte[] thumbBytes) {
        this.thumbBytes = thumbBytes;
    }
}
