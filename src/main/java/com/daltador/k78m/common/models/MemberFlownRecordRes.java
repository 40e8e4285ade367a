/*
 * Reply carrying the member's flown trips as MemberFlownRecord entries, alongside the GenericRes
 * fields.
 */
package com.daltador.k78m.common.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;
import java.util.List;

public class MemberFlownRecordRes extends GenericRes {
    private List<MemberFlownRecord> flownRecordList;

    public List<MemberFlownRecord> getFlownRecordList() {
        return flownRecordList;
    }
}
