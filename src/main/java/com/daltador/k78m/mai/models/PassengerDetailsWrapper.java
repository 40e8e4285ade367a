/*
 * Wraps a list of PassengerDetailResponse; lacking an annotation, Gson's default naming reads it
 * from the key PassengerDetail. Both the wrapper and each entry carry GenericRes fields.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.List;

public class PassengerDetailsWrapper extends GenericRes {
    private List<PassengerDetailResponse> PassengerDetail;

    public void setPassengerDetail(List<PassengerDetailResponse> passengerDetail) {
        PassengerDetail = passengerDetail;
    }

    public List<PassengerDetailResponse> getPassengerDetail() {
        return PassengerDetail;
    }
}
