/*
 * Pairs one origin NameCode with a list of destination NameCodes. Both start null until their
 * setters run, and the list is shared by reference, not copied.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

public class AvailableAirPort {
    private NameCode origin;
    private List<NameCode> destinations;

    public void setDestinations(List<NameCode> destinations) {
        this.destinations = destinations;
    }

    public void setOrigin(NameCode origin) {
        this.origin = origin;
    }

    public NameCode getOrigin() {
        return origin;
    }

    public List<NameCode> getDestinations() {
        return destinations;
    }
}
