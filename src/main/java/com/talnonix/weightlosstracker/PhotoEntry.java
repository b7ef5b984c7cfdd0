package com.talnonix.weightlosstracker;

/**
 * One row of the photo table: the date of the rate row it belongs to, the file's name, its path
 * and its mime type.
 */
public final class PhotoEntry {
    /**
     * Links the photo to the DailyEntry with the same date string.
     */
    public String rateDate;
    public String name;
    public String uri;
    public String mime;

    public PhotoEntry(String rateDate, String name, String uri, String mime) {
        this.rateDate = rateDate;
        this.name = name;
        this.uri = uri;
        this.mime = mime;
    }
}
