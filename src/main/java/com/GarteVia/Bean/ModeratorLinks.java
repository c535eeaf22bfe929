/*
 * A moderator link: an id and a link, both empty strings by default.
 */
package com.GarteVia.Bean;

public class ModeratorLinks {
    public String id = "", link = "";

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
