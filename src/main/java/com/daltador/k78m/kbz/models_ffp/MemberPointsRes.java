package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

/**
 * Also cached as Gson JSON under "PREF_KEY_MEMBER", so it keeps plain fields only.
 * A null memberNo means no member matched.
 */
public class MemberPointsRes extends GenericRes {
    private String memberNo;
    private String name;
    private String idNo;
    private Long totalPoint;
    private Double amount;

    public String getMemberNo() {
        return memberNo;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public Long getTotalPoint() {
        return totalPoint;
    }

    public Double getAmount() {
        return amount;
    }
}
