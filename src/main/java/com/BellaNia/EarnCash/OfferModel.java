package com.BellaNia.EarnCash;

public class OfferModel {
    private String coins, title, logourl;

    public String getCoins() {
        return coins;
    }

    public String getTitle() {
        return title;
    }

    public String getLogourl() {
        return logourl;
    }
}
