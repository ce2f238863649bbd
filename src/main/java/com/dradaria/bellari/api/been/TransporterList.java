package com.dradaria.bellari.api.been;

/**
 * One transporter suggested by the transporter-name lookup. The id is what the trip filter
 * sends; the name is what the user sees.
 */
public class TransporterList {
    private String transporterid;
    private String transportername;

    public String getTransporterid() {
        return transporterid;
    }

    public void setTransporterid(String transporterid) {
        this.transporterid = transporterid;
    }

    public String getTransportername() {
        return transportername;
    }

    public void setTransportername(String transportername) {
        this.transportername = transportername;
    }
}
