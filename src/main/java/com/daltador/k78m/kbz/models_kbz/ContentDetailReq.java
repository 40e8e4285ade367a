/*
 * Wraps an int contentId with value semantics: equals, hashCode and toString all derive from that
 * one field, so two requests with the same id compare equal and hash alike.
 */
package com.daltador.k78m.kbz.models_kbz;

public class ContentDetailReq {

    /**
     * Package-private, so code in the same package can change the id without the setter; changing
     * it while the object sits in a HashSet or serves as a map key makes later lookups miss it.
     */
    int contentId;

    /**
     * Lets a subclass that overrides this refuse equality with plain instances; equals asks the
     * other object, which keeps the relation symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ContentDetailReq;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ContentDetailReq)) return false;
        ContentDetailReq other = (ContentDetailReq) o;
        if (!other.canEqual(this)) return false;
        if (this.getContentId() != other.getContentId()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With PRIME 59 and contentId 7, the hash is 59 * 1 + 7 = 66.
        result = PRIME * result + this.getContentId();
        return result;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String toString() {
        return "ContentDetailReq(contentId=" + this.getContentId() + ")";
    }

    public int getContentId() {
        return this.contentId;
    }
}
