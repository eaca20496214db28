/*
 * Lists tasks from the TaskText database node in a single-column RecyclerView and opens TaskDesc
 * with the tapped task's description and the ad extras this screen received. The same extras
 * choose an AdMob or Facebook interstitial that is preloaded and shown on back press, and
 * dismissing it finishes the screen. A progress indicator stays visible until the adapter binds
 * its first row. updateImage cycles a banner image through numbered entries under
 * Appsetting/image, and share sends a Play Store link for this app through a chooser.
 */
package com.BellaNia.EarnCash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class TaskListActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private ProgressBar tvNoMovies;
    private final String TAG = TaskListActivity.class.getSimpleName();
    ImageView sliderimage;
    /**
     * Index of the next banner image to load under Appsetting/image; updateImage advances it and
     * resets it to 0.
     */
    int imageid = 0;
    String adType,bannerId,interstitialId,rewardId;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    InterstitialAd fbinterstitialAd;
    /**
     * Set on each row tap just before it is placed in the intent.
     */
    private String desc;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root reference; the adapter binds to its TaskText child.
     */
    DatabaseReference mDatabaseReference = database.getReference();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_list);
        //init
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        tvNoMovies =  findViewById(R.id.tv_no_movies);
        adType = getIntent().getStringExtra("adtype");
        bannerId = getIntent().getStringExtra("bannerId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");

        sliderimage=findViewById(R.id.image_banner);


        // Ads are set up only for the two known adtype values; other values leave both ad fields
        // null, and onBackPressed then just finishes.
        if (adType != null) {

            if (adType.equals("admob")) {
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(TaskListActivity.this);
                interstitialAd.setAdUnitId(interstitialId);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // The AdMob close handler finishes the screen after a back press has shown the ad.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            } else if (adType.equals("facebook")) {
                fbinterstitialAd = new InterstitialAd(this, interstitialId);
                // As with AdMob, only dismissal does more than log: it finishes the screen.
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        Log.e(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        finish();
                        fbinterstitialAd.loadAd();
                        Log.e(TAG, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        Log.d(TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                        Log.d(TAG, "Interstitial ad impression logged!");
                    }
                };


                fbinterstitialAd.setAdListener(interstitialAdListener);
                fbinterstitialAd.loadAd();

            }
        }


        if (mRecyclerView != null) {
            //to enable optimization of recyclerview
            mRecyclerView.setHasFixedSize(true);
        }
        //using staggered grid pattern in recyclerview
        mLayoutManager = new StaggeredGridLayoutManager(1, 1);
        // StaggeredGridLayoutManager(1, 1) means one span with orientation 1, the library's
        // VERTICAL, so rows stack like a list.
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The FirebaseUI adapter keeps the list in sync with TaskText, maps each child to a
        // TaskModel and creates MovieViewHolder from the class passed here, which is why that
        // holder is public static with a View constructor.
        FirebaseRecyclerAdapter adapter = new FirebaseRecyclerAdapter<TaskModel, MovieViewHolder>(
                TaskModel.class,
                R.layout.tasklayout,
                MovieViewHolder.class,
                mDatabaseReference.child("TaskText")) {

            @Override
            protected void populateViewHolder(MovieViewHolder viewHolder, final TaskModel model, int position) {

//on clicking recycler item all content will be visible




if (tvNoMovies.getVisibility()==View.VISIBLE)
{
    // The first bound row hides the loading indicator; with an empty TaskText node it stays
    // visible.
    tvNoMovies.setVisibility(View.GONE);
}




                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {




                        // The model is captured for each row, so a tap sends that row's own
                        // description.
                        desc = model.getDesc();

                        Intent intent = new Intent(TaskListActivity.this, TaskDesc.class);
                        intent.putExtra("desc", desc);
                        intent.putExtra("adtype", adType);
                        intent.putExtra("bannerId", bannerId);
                        intent.putExtra("interstitialId", interstitialId);
                        intent.putExtra("rewardId", rewardId);
                        startActivity(intent);


                    }
                });
            // Rows show only the title; the description appears on the TaskDesc screen.
            viewHolder.tvImagName.setText(model.getTitle());
            }





        };
        mRecyclerView.setAdapter(adapter);

    }




    /**
     * Builds a Play Store link from this app's package name and offers it with a fixed message
     * through the system chooser of text-sharing apps.
     */
    public void share(){
        //getting application package name, as defined in manifest
        String appPackageName = getApplicationContext().getPackageName();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String shareUrl="";

        try {
            //preparing share url for the app

            shareUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
        } catch (ActivityNotFoundException anfe) {
            shareUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }

        //sharing implementation
        shareIntent.setType("text/plain");
        // The link follows the message on a new line.
        String shareBody = "Hey! Download this awesome app and Download thousands of free Status, Images and Quotes. Set them as wallpaper, WhatsApp status or share with friends \n" + shareUrl ;
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Status App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share with.."));
    }


    /**
     * Holds the row's title view, looked up once for each created row.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView tvImagName;

        public MovieViewHolder(View itemView) {
            super(itemView);
            tvImagName = (TextView) itemView.findViewById(R.id.subject);
        }

    }


    @Override
    public void onBackPressed() {

        // Mirrors the setup in onCreate: a loaded interstitial is shown and its close handler
        // finishes the screen; otherwise, or with no recognised adtype, the screen finishes at
        // once.
        if("admob".equals(adType))
        {
            if(interstitialAd.isLoaded())
            {
                interstitialAd.show();
            }
            else
            {
                finish();
            }
        }
        else if ("facebook".equals(adType))
        {
            if(fbinterstitialAd.isAdLoaded())
            {
                fbinterstitialAd.show();
            }
            else
            {
                finish();
            }

        }
        else
        {
            finish();
        }

    }

    public void updateImage() {
        // Reads a single entry, Appsetting/image/<imageid>, once per call.
        FirebaseDatabase.getInstance().getReference().child("Appsetting").child("image").child(String.valueOf(imageid)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An existing entry is loaded and the index advances; a missing one resets the
                // index and loads nothing. With entries 0, 1 and 2, successive calls show 0, 1 and
                // 2, the fourth finds 3 missing and sets imageid to 0, and the fifth shows 0
                // again.
                if (snapshot.exists()) {
                    String sliderimageurl = snapshot.getValue(String.class);

                    // Picasso shows the sync icon while loading and on failure, and the callback
                    // adds a toast on failure.
                    Picasso.with(TaskListActivity.this).load(sliderimageurl).placeholder(R.drawable.ic_sync_black_24dp)
                            .error(R.drawable.ic_sync_black_24dp).into(sliderimage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Toast.makeText(TaskListActivity.this, "An error occurred slider", Toast.LENGTH_SHORT).show();
                        }
                    });


                    // The index advances as soon as the load starts, whether or not the image
                    // later fails.
                    imageid = imageid + 1;


                } else {
                    imageid = 0;
                }


            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed read leaves imageid unchanged.
                Toast.makeText(TaskListActivity.this, "Something went Wrong in slider", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
