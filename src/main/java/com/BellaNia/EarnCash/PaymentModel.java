package com.BellaNia.EarnCash;

public class PaymentModel {
    private String amount, paymentmethod, date, withdrawstat, logourl;

    public String getAmount() {
        return amount;
    }

    public String getPaymentmethod() {
        return paymentmethod;
    }

    public String getDate() {
        return date;
    }

    public String getWithdrawstat() {
        return withdrawstat;
    }

    public String getLogourl() {
        return logourl;
    }
}
