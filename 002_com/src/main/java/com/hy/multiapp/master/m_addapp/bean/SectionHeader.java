/*
 * An immutable pair of a section's index letter and title; the grid adapter displays only the
 * letter.
 */
package com.hy.multiapp.master.m_addapp.bean;

public class SectionHeader {
    private String letter;
    private String title;

    public SectionHeader(String letter, String title) {
        this.letter = letter;
        this.title = title;
    }

    public String getLetter() {
        return letter;
    }

    public String getTitle() {
        return title;
    }
}
