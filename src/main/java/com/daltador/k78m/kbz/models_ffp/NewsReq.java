/*
 * Holds one news id, which reads as zero until it is set.
 */
package com.daltador.k78m.kbz.models_ffp;

public class NewsReq {

    int newsId;

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsId() {
        return newsId;
    }

}
