/*
 * One type serves both promotion items and news items. Promotion data covers a route between two
 * stations with codes, a price, a featured flag, an Airline and a from/to date window. News data
 * covers an id, a publish date, a details URL and plain and rich text in two language variants.
 * Every field has a plain getter and setter with no checks, so a caller fills only the group it
 * needs and the rest keep Java defaults.
 */
package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.io.Serializable;

/**
 * Serializable lets the object be passed as a whole. A non-null airline then also has to be
 * Serializable or writing the object fails. If GenericRes is not Serializable, its fields are not
 * written and come back from its no-arg constructor.
 */
public class PromosNews extends GenericRes implements Serializable {

    private int promotionId;
    private String title;
    private String imageUrl;
    private String mobileImageUrl;
    /**
     * Both dates are stored as raw long values; nothing here converts them or checks that fromDate
     * comes before toDate, and an unset date reads as 0.
     */
    private long fromDate;
    private long toDate;
    private String fromStation;
    private String fromStationCode;
    private String toStation;
    private String toStationCode;
    /**
     * The price stays a String, so any formatting or currency is whatever the sender put in.
     */
    private String price;
    private boolean featured;
    /**
     * A nested object, unlike RefundRequest, which keeps its airline as a plain String.
     */
    private Airline airline;
    /**
     * An unset newsId reads as 0, just as an unset promotionId does.
     */
    private int newsId;
    private long publishDate;
    private String newsDetailsUrl;
    /**
     * Each text comes in an "eng" and an "mm" form, both as plain text and as content, and the
     * caller picks which one to show.
     */
    private String engPlainText;
    private String mmPlainText;
    private String engContent;
    private String mmContent;

    /**
     * The empty constructor leaves each String and the Airline null, numbers at 0 and featured
     * false.
     */
    public PromosNews() {

    }

    public void setAirline(Airline airline) {
        this.airline = airline;
    }

    public void setEngContent(String engContent) {
        this.engContent = engContent;
    }

    public void setEngPlainText(String engPlainText) {
        this.engPlainText = engPlainText;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public void setFromStationCode(String fromStationCode) {
        this.fromStationCode = fromStationCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMmContent(String mmContent) {
        this.mmContent = mmContent;
    }

    public void setMmPlainText(String mmPlainText) {
        this.mmPlainText = mmPlainText;
    }

    public void setMobileImageUrl(String mobileImageUrl) {
        this.mobileImageUrl = mobileImageUrl;
    }

    public void setNewsDetailsUrl(String newsDetailsUrl) {
        this.newsDetailsUrl = newsDetailsUrl;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToDate(long toDate) {
        this.toDate = toDate;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public void setToStationCode(String toStationCode) {
        this.toStationCode = toStationCode;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public long getFromDate() {
        return fromDate;
    }

    public long getToDate() {
        return toDate;
    }

    public String getFromStation() {
        return fromStation;
    }

    public String getFromStationCode() {
        return fromStationCode;
    }

    public String getToStation() {
        return toStation;
    }

    public String getToStationCode() {
        return toStationCode;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Boolean getter named with the "is" prefix rather than "get".
     */
    public boolean isFeatured() {
        return featured;
    }

    public Airline getAirline() {
        return airline;
    }

    public int getNewsId() {
        return newsId;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public String getNewsDetailsUrl() {
        return newsDetailsUrl;
    }

    public String getEngPlainText() {
        return engPlainText;
    }

    public String getMmPlainText() {
        return mmPlainText;
    }

    public String getEngContent() {
        return engContent;
    }

    public String getMmContent() {
        return mmContent;
    }
}
