/*
 * Read-only value for one row of the notes table, built by DBManager; with no setters, changes go
 * through DBManager.updateNote.
 */
package com.obvirix.moocalendar.bean;

/**
 * 一条备忘录：编号、标题、内容、编辑时间和图片路径（无图片时为文本"null"）
 */
public class Note {

    private int id;
    private String title;
    private String content;
    private String time;
    /**
     * Never null for stored rows: the column is NOT NULL and defaults to the text "null".
     */
    private String path;

    public Note(int id, String title, String content, String time, String path) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }
}
