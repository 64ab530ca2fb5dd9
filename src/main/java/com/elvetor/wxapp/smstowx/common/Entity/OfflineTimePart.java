package com.elvetor.wxapp.smstowx.common.Entity;

import java.util.Date;

/**
 * One offline period: a start and an end, the end null while it lasts. Written as
 * "start,end" in milliseconds, with nothing after the comma while the end is open.
 */
public class OfflineTimePart {
    private Date startTime;
    private Date endTime;

    public OfflineTimePart(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return startTime.getTime() + "," + (endTime == null ? "" : String.valueOf(endTime.getTime()));
    }

    /**
     * Null when the text is not one that toString writes.
     */
    public static OfflineTimePart getInstance(String str) {
        if (str == null) {
            return null;
        }
        String[] items = str.split(",", -1);
        if (items.length != 2) {
            return null;
        }
        try {
            OfflineTimePart part = new OfflineTimePart(new Date(Long.parseLong(items[0])));
            if (items[1].length() > 0) {
                part.setEndTime(new Date(Long.parseLong(items[1])));
            }
            return part;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
