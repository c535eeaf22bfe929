/*
 * One agenda session of a speaker: id, heading, start date, start time and type, all strings
 * defaulting to empty.
 */
package com.GarteVia.Bean.Speaker;

public class SpeakerAgendaSessionData {
    public String Id = "", Heading = "", Start_date = "", Start_time = "", Types = "";

    public String getId() {
        return Id;
    }

    public String getHeading() {
        return Heading;
    }

    public String getStart_date() {
        return Start_date;
    }

    public String getStart_time() {
        return Start_time;
    }

    /**
     * The getter is named getType but returns the field Types.
     */
    public String getType() {
        return Types;
    }
}
