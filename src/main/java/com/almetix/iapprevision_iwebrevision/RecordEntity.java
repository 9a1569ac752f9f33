/*
 * Mutable holder for one record's id, subject, author, time and type, all kept as plain strings
 * with no parsing or validation.
 */
package com.almetix.iapprevision_iwebrevision;

public class RecordEntity {
    private String recordId;

    private String subject;

    private String author;

    private String time;

    private String type;

    public RecordEntity() {
    }

    /**
     * Sets four of the five fields, so type stays null until setType is called. The no-argument
     * constructor leaves every field null, to be filled through the setters.
     */
    public RecordEntity(String recordId, String subject, String author, String time) {
        this.recordId = recordId;
        this.subject = subject;
        this.author = author;
        this.time = time;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
