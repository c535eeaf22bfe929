/*
 * Holds the Gson mapping of continued-education sessions in the nested Datum class: one session's
 * ids, heading, award and earned points, time, survey id and tick flag, each as a string.
 */
package com.GarteVia.Bean.ContinuedEducation;

import com.google.gson.annotations.SerializedName;

public class ContinuedEducationList {

    /**
     * One continued-education session, as the server sends it.
     */
    public static class Datum {
        /**
         * Every field starts as an empty string, so a key missing from a response reads back as
         * empty, not null.
         */
        @SerializedName("id")
        public String id = "";
        @SerializedName("agenda_id")
        public String agendaId = "";
        /**
         * This JSON key is capitalised, unlike the others; Gson matches names by exact case.
         */
        @SerializedName("Heading")
        public String heading = "";
        /**
         * Points stay strings, so a caller needing a number must parse them.
         */
        @SerializedName("award_point")
        public String awardPoint = "";
        @SerializedName("time")
        public String time = "";
        @SerializedName("survey_id")
        public String surveyId = "";
        @SerializedName("earn_point")
        public String earn_point = "";
        @SerializedName("right_tick")
        public String right_tick = "";

        public String getId() {
            return id;
        }

        public String getAgendaId() {
            return agendaId;
        }

        public String getHeading() {
            return heading;
        }

        public String getAwardPoint() {
            return awardPoint;
        }

        public String getTime() {
            return time;
        }

        public String getSurveyId() {
            return surveyId;
        }

        public String getEarn_point() {
            return earn_point;
        }

        public String getRight_tick() {
            return right_tick;
        }
    }
}
