package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.List;

/**
 * Promotions reply wrapping a list of PromosNews, the same element type as GetNewsRes. The setter
 * keeps the caller's list reference.
 */
public class GetPromotionsRes extends GenericRes {
    private List<PromosNews> promotions;

    public void setPromotions(List<PromosNews> promotions) {
        this.promotions = promotions;
    }

    public List<PromosNews> getPromotions() {
        return promotions;
    }
}
