package com.BellaNia.EarnCash;

public class TaskModel {
    private String title, desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
