package com.syvinor.shake.internal.domain.models;

/** A ticket as the home screen and the chat show it: a sent report or a support conversation. */
public class Ticket {
    private String id;
    private String title;
    private String type;
    private String timeFrame;
    private String screenshot;
    private String timestamp;
    private boolean read;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTimeFrame() { return timeFrame; }
    public void setTimeFrame(String timeFrame) { this.timeFrame = timeFrame; }
    public String getScreenshot() { return screenshot; }
    public void setScreenshot(String screenshot) { this.screenshot = screenshot; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public boolean getRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
