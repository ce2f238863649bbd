package com.dradaria.bellari.api.been;

/**
 * One entry of the notification list. createOndate is the raw server timestamp text.
 */
public class NotificationList {
    private String title;
    private String heading;
    private String createOndate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getCreateOndate() {
        return createOndate;
    }

    public void setCreateOndate(String createOndate) {
        this.createOndate = createOndate;
    }
}
