package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.List;

/**
 * News reply wrapping a list of PromosNews. The setter keeps the caller's list reference, and the
 * field is null if never set.
 */
public class GetNewsRes extends GenericRes {
    private List<PromosNews> news;

    public void setNews(List<PromosNews> news) {
        this.news = news;
    }

    public List<PromosNews> getNews() {
        return news;
    }
}
