/*
 * Plain holder for one saved call, filled through setters. MySQLiteHelper writes every field
 * except id into a calls row and reads all six back when listing the history.
 */
package com.calmezo.fakecallingapp;

/**
 * A call saved in the history; voice_id -1 means no voice.
 */
public class CallItem {

    /**
     * This is the row id from the calls table. addCallItem ignores it, so it is meaningful only on
     * items read back by getAllCallItems.
     */
    private int id;
    private String name;
    private String number;
    private String imagePath;
    /**
     * This is the theme number kept in Prefs under PREF_THEME_ID. The tests pair 2 with "Samsung
     * Lollipop" and 3 with "LG Theme".
     */
    private int theme_id;
    private int voice_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public int getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(int voice_id) {
        this.voice_id = voice_id;
    }
}
