/*
 * Response that adds two views of FromStationDto data to GenericRes: a flat list, and a map from a
 * String key to lists.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.HashMap;
import java.util.List;

public class StationsRes extends GenericRes{

    private List<FromStationDto> fromStationDtoList;
    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap. Each key's list
     * is stored as given.
     */
    private HashMap<String, List<FromStationDto>> stationDtoMap;

    public void setFromStationDtoList(List<FromStationDto> fromStationDtoList) {
        this.fromStationDtoList = fromStationDtoList;
    }

    public void setStationDtoMap(HashMap<String, List<FromStationDto>> stationDtoMap) {
        this.stationDtoMap = stationDtoMap;
    }

    public HashMap<String, List<FromStationDto>> getStationDtoMap() {
        return stationDtoMap;
    }

    public List<FromStationDto> getFromStationDtoList() {
        return fromStationDtoList;
    }
}
