/*
 * Holds one promotion id in a package-visible int that defaults to zero.
 */
package com.daltador.k78m.kbz.models_ffp;

public class PromotionsReq {

    int promotionId;

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public int getPromotionId() {
        return promotionId;
    }

}
