package com.BellaNia.EarnCash;

public class User {
}
