/*
 * Name and file path are fixed when the item is built; only the id changes. Until MySQLiteHelper
 * sets it, getId returns 0, which AUTOINCREMENT never hands out, since it starts at 1.
 */
package com.calmezo.fakecallingapp;

/**
 * A recorded voice as MySQLiteHelper stores it; the id is its row id, set once it is saved.
 */
public class VoiceItem {

    private int id;
    private String name;
    private String filePath;

    public VoiceItem(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
