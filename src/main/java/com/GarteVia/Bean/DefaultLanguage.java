/*
 * Holds default English labels for a few screens in the nested DefaultLang class, each read
 * through a getter.
 */
package com.GarteVia.Bean;

public class DefaultLanguage {

    /**
     * The screen labels of one language, English unless the stored language data names them.
     */
    public static class DefaultLang {
        /**
         * Each public field starts with its English text and changes only when other code assigns
         * it; every getter returns the current value.
         */
        public String Comments = "Comments";
        public String RateThisSession = "Rate this session";
        public String Submit = "Submit";
        public String generateMyCmeCertificate = "Generate my CME certificate";

        public String get1Comments() {
            return Comments;
        }

        public String get1RateThisSession() {
            return RateThisSession;
        }

        public String get1Submit() {
            return Submit;
        }

        public String get_15generateMyCmeCertificate() {
            return generateMyCmeCertificate;
        }
    }
}
