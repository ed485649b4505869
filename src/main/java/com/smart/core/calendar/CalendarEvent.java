/*
 * Carries one calendar event between the app and CalendarProviderManager. The constructor takes
 * only the content. id and calId stay 0 until the manager sets them, either after a successful
 * insert or when it reads rows back.
 */
package com.smart.core.calendar;

/**
 * One event of the app's device calendar: a booked live programme. The location holds a four
 * character prefix followed by the programme's page address.
 */
public class CalendarEvent {

    private long id;
    private long calId;
    private String title;
    private String description;
    private String eventLocation;
    private long start;
    /**
     * start and end are milliseconds since the epoch, the form in which the calendar provider
     * stores DTSTART and DTEND.
     */
    private long end;
    /** Minutes before the start at which the calendar reminds. */
    private int advanceTime;
    /** Repeat rule (RFC 5545), null for a single event. */
    private String rRule;

    public CalendarEvent(String title, String description, String eventLocation, long start, long end,
                         int advanceTime, String rRule) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        // Events read back by queryAccountEvent carry 0 here, because no reminder row is read.
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCalId() {
        return calId;
    }

    public void setCalId(long calId) {
        this.calId = calId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getAdvanceTime() {
        return advanceTime;
    }

    public String getRRule() {
        return rRule;
    }
}
