/*
 * Activity that only shows the activity_register_user layout and has no behaviour of its own.
 */
package com.BellaNia.EarnCash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterUser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
    }
}
