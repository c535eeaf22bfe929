/*
 * Holds the details of one session as strings: heading, type, id, start date and time, location,
 * map data, images and a file flag, plus an int timestamp. The single constructor fills every
 * field at once, and plain getters and setters read or replace each one with no checks or
 * conversion.
 */
package com.GarteVia.Bean;

public class SpeakerLinkedSessions {
    /**
     * The first thirteen strings start as empty text and the last four start as null. The only
     * constructor assigns all seventeen, so these starting values never survive construction.
     */
    public String Heading = "", Types = "", Id = "", Start_date = "", Start_time
            = "", custom_location = "", date_format = "",
            Address_map_id = "", Map_title = "", Map_address = "", Images = "", check_dwg_files = "",
            Start_time_new = "", Map_image,is_map_visible_btn,map_id,coords;
    /**
     * Kept as an int, unlike the other fields, so it can be compared numerically. Any value fits
     * and no unit is fixed by this class.
     */
    public int timestamp;

    /**
     * All arguments are positional: seventeen Strings and then the int. Swapping two adjacent
     * String arguments still compiles and silently stores values in the wrong fields, so callers
     * must match this order exactly.
     */
    public SpeakerLinkedSessions(String heading, String types, String id, String start_date,
                                 String start_time, String custom_location, String date_format,
                                 String address_map_id, String map_title, String map_address,
                                 String images, String check_dwg_files, String start_time_new,
                                 String map_image,String is_map_visible_btn,String map_id,String coords, int timestamp) {
        // Fields named with a capital letter differ from their parameters, so they need no `this`.
        // Lower-case fields share the parameter's name and must use `this`, or the parameter would
        // be assigned to itself.
        Heading = heading;
        Types = types;
        Id = id;
        Start_date = start_date;
        Start_time = start_time;
        this.custom_location = custom_location;
        this.date_format = date_format;
        Address_map_id = address_map_id;
        Map_title = map_title;
        Map_address = map_address;
        Images = images;
        this.check_dwg_files = check_dwg_files;
        Start_time_new = start_time_new;
        Map_image = map_image;
        this.is_map_visible_btn=is_map_visible_btn;
        this.map_id=map_id;
        // Values are stored as given, null included. Nothing here trims or validates them.
        this.coords = coords;
        this.timestamp = timestamp;
    }

    /**
     * Each getter returns the stored reference unchanged. Callers must handle null or empty text
     * themselves.
     */
    public String getAddress_map_id() {
        return Address_map_id;
    }


    public String getCheck_dwg_files() {
        return check_dwg_files;
    }
    public String getCoords() {
        return coords;
    }

    public String getCustom_location() {
        return custom_location;
    }

    public String getDate_format() {
        return date_format;
    }

    public String getHeading() {
        return Heading;
    }

    public String getId() {
        return Id;
    }

    public String getImages() {
        return Images;
    }

    public String getIs_map_visible_btn() {
        return is_map_visible_btn;
    }
    public String getMap_address() {
        return Map_address;
    }

    public String getMap_id() {
        return map_id;
    }

    public String getMap_image() {
        return Map_image;
    }

    public String getMap_title() {
        return Map_title;
    }

    public String getStart_date() {
        return Start_date;
    }

    public String getStart_time() {
        return Start_time;
    }

    public String getStart_time_new() {
        return Start_time_new;
    }

    /**
     * Returns the raw int with no formatting, unlike the text date and time fields.
     */
    public int getTimestamp() {
        return timestamp;
    }

    public String getTypes() {
        return Types;
    }

    /**
     * Each setter overwrites one field with no validation and leaves the other fields unchanged,
     * so related values such as map id and coordinates can fall out of step.
     */
    public void setAddress_map_id(String address_map_id) {
        Address_map_id = address_map_id;
    }


    public void setCheck_dwg_files(String check_dwg_files) {
        this.check_dwg_files = check_dwg_files;
    }
    public void setCoords(String coords) {
        this.coords = coords;
    }

    public void setCustom_location(String custom_location) {
        this.custom_location = custom_location;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImages(String images) {
        Images = images;
    }

    public void setIs_map_visible_btn(String is_map_visible_btn) {
        this.is_map_visible_btn = is_map_visible_btn;
    }
    public void setMap_address(String map_address) {
        Map_address = map_address;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public void setMap_image(String map_image) {
        Map_image = map_image;
    }

    public void setMap_title(String map_title) {
        Map_title = map_title;
    }

    public void setStart_date(String start_date) {
        Start_date = start_date;
    }

    public void setStart_time(String start_time) {
        Start_time = start_time;
    }

    public void setStart_time_new(String start_time_new) {
        Start_time_new = start_time_new;
    }

    /**
     * Accepts any int, including zero or negative values.
     */
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTypes(String types) {
        Types = types;
    }
}
