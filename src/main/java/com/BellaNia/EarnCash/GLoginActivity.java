package com.BellaNia.EarnCash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class GLoginActivity extends AppCompatActivity {

    EditText phoneEt;
    Button continueBtn;
    String adType, bannerId, interstitialId, rewardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glogin);
        phoneEt = findViewById(R.id.editTextPhone);
        continueBtn = findViewById(R.id.buttonContinue);

        adType = getIntent().getStringExtra("adtype");
        bannerId = getIntent().getStringExtra("bannerId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phoneEt.getText().toString().trim();
                if (number.isEmpty()) {
                    phoneEt.setError("Enter your phone number");
                    phoneEt.requestFocus();
                    return;
                }
                Intent intent = new Intent(GLoginActivity.this, VerifyPhoneActivity.class);
                intent.putExtra("phonenumber", number);
                intent.putExtra("adtype", adType);
                intent.putExtra("bannerId", bannerId);
                intent.putExtra("interstitialId", interstitialId);
                intent.putExtra("rewardId", rewardId);
                startActivity(intent);
            }
        });
    }
}
