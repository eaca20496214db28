package com.BellaNia.EarnCash;

public class ReferModel {
    private String email, date, status;

    public ReferModel() {
    }

    public ReferModel(String email, String date, String status) {
        this.email = email;
        this.date = date;
        this.status = status;
    }

    public String getEmail() {
        return email;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
