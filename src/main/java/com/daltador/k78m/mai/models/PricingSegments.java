/*
 * Wraps one list of PricingSegment in a final field and computes equals, hashCode and toString
 * from that list alone.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public final class PricingSegments {
    private final List<PricingSegment> PricingSegment;

    /**
     * Stores the caller's list reference, so later changes to that list show up here and in equals
     * and hashCode.
     */
    public PricingSegments(final List<PricingSegment> PricingSegment) {
        this.PricingSegment = PricingSegment;
    }

    @Override
    public boolean equals(final Object o) {if (o == this) return true;
        if (!(o instanceof PricingSegments)) return false;
        final PricingSegments other = (PricingSegments) o;
        final Object thisSegments = this.getPricingSegment();
        final Object otherSegments = other.getPricingSegment();
        // List.equals compares elements in order using PricingSegment's equals, which is Object's
        // identity check. Two wrappers match only when both hold null, or both hold the same
        // segment objects in the same order.
        if (thisSegments == null ? otherSegments != null : !thisSegments.equals(otherSegments)) return false;
        return true;
    }

    @Override
    public int hashCode() {final int PRIME = 59;
        // For a null list the result is 1 * 59 + 43 = 102; otherwise it is 59 plus the list's own
        // hash.
        int result = 1;
        final Object segments = this.getPricingSegment();
        result = result * PRIME + (segments == null ? 43 : segments.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PricingSegments(PricingSegment=" + this.getPricingSegment() + ")";
    }

    public List<PricingSegment> getPricingSegment() {
        return this.PricingSegment;
    }
}
