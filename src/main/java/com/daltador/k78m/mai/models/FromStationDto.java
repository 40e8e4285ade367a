package com.daltador.k78m.mai.models;

/**
 * A station from the FFP city list: value is the station code, label its display name.
 */
public class FromStationDto {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
