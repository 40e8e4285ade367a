/*
 * Id and typeCode pair that is set through setters and never read in this class.
 */
package com.daltador.k78m.kbz.models_kbz.checkin;

public class UniqueID {
    private String id;
    private String typeCode;

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
