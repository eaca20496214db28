/*
 * Shows the signed-in user's coin balance, referral code, referral rules and invite history, and
 * lets them share an invite. Two Firebase reads fill the fields that invite() later joins into the
 * share text: a live listener on the user's node, and a single read of the app settings. The
 * invite history is watched in two ways. A single read decides whether the empty-history text or
 * the list is shown, and a FirebaseRecyclerAdapter on the same "invites" path fills the list and
 * hides the progress bar once a row is bound.
 */
package com.BellaNia.EarnCash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Invite extends Fragment {
    TextView walletcoinTv,refercodeTv,shareTextview;
    private StaggeredGridLayoutManager mLayoutManager;
    Button share;

    /**
     * refercode and email are set by updatecoin, and referText, refercoin and givercredit by
     * UpdatereferCoin; invite() reads refercode, referText and refercoin, so its message depends
     * on which reads have already arrived.
     */
    String email,refercode,referText,refercoin,givercredit,adcount;
    private ProgressBar tvNoMovies;
    private TextView history_stat;
    private LinearLayout history_layout;
    private RecyclerView mRecyclerView;
    private String desc;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_invite, container, false);
        getActivity().setTitle("Invite and Earn");
        walletcoinTv=(TextView)view.findViewById(R.id.coins);
        share=(Button)view.findViewById(R.id.invitebutton);
        refercodeTv=(TextView)view.findViewById(R.id.referralcode);
        shareTextview=(TextView)view.findViewById(R.id.sharetext);
        history_layout=(LinearLayout)view.findViewById(R.id.req2);
        history_stat=(TextView)view.findViewById(R.id.refer_history_stat);

        // Root reference shared by the history read and the adapter, both under
        // Users/<uid>/invites.
        final DatabaseReference userRef = FirebaseDatabase.getInstance().getReference();
        // Both calls only register listeners; their results arrive asynchronously after
        // onCreateView has returned the view.
        updatecoin();
        UpdatereferCoin();

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
        ImageButton imageButton=(ImageButton)view.findViewById(R.id.info);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog adialog = new Dialog(getContext());
                adialog.setContentView(R.layout.about);
                Button button=adialog.findViewById(R.id.coolbutton);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     adialog.dismiss();
                    }
                });
                adialog.show();
                adialog.setCancelable(true);
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        tvNoMovies = (ProgressBar) view.findViewById(R.id.tv_no_movies);
        history_stat=(TextView) view.findViewById(R.id.refer_history_stat);
        history_layout=(LinearLayout) view.findViewById(R.id.req2);
        // getCurrentUser returns null when nobody is signed in, so this screen needs a signed-in
        // user before it is created.
        FirebaseUser auth = FirebaseAuth.getInstance().getCurrentUser();
        String userId = auth.getUid();


        if (mRecyclerView != null) {
            //to enable optimization of recyclerview
            mRecyclerView.setHasFixedSize(true);
        }

        // A single read, so this toggle between the "no history" text and the list runs once per
        // view creation and is not re-run when invites are added later.
        userRef.child("Users").child(userId).child("invites").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    history_stat.setVisibility(View.VISIBLE);
                    history_layout.setVisibility(View.GONE);

                }
                else{
                    history_stat.setVisibility(View.GONE);
                    history_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // A span count of 1 with vertical orientation gives a plain single-column list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps listening on the invites path and binds one row per child, mapped into
        // a ReferModel.
        FirebaseRecyclerAdapter<ReferModel, MovieViewHolder> recyclerAdapter = new FirebaseRecyclerAdapter<ReferModel, MovieViewHolder>(ReferModel.class, R.layout.refersingleelement, MovieViewHolder.class, userRef.child("Users").child(userId).child("invites")) {
            @Override
            protected void populateViewHolder(MovieViewHolder movieViewHolder, final ReferModel invite, int i) {
                // Only the first bound row finds the progress bar visible, so the bar is hidden
                // and the list shown once; later rows skip this block.
                if(tvNoMovies.getVisibility()==View.VISIBLE){
                    tvNoMovies.setVisibility(View.GONE);
                    history_layout.setVisibility(View.VISIBLE);
                }


                movieViewHolder.email.setText(invite.getEmail());
                movieViewHolder.date.setText(invite.getDate());
                movieViewHolder.status.setText(invite.getStatus());
            }


        };
        mRecyclerView.setAdapter(recyclerAdapter);



        return view;
    }


    /**
     * Passed to the adapter as a class so the adapter can create the holders itself, which is why
     * it is public, static and takes the row View.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView email, date, status;

        public MovieViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.timeTv);
            email = (TextView) v.findViewById(R.id.emailofreciver);
            status = (TextView) v.findViewById(R.id.statusTv);

        }
    }

    /**
     * Live listener: it runs again on every change under Users/<uid>, keeping the balance and
     * referral code on screen current.
     */
    public void updatecoin(){
        DatabaseReference userRef= FirebaseDatabase.getInstance().getReference("Users");
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userRef.child(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String walletcoin = snapshot.child("walletcoin").getValue(String.class);
                walletcoinTv.setText(walletcoin);
                email = snapshot.child("email").getValue(String.class);
                refercode = snapshot.child("promocode").getValue(String.class);
                refercodeTv.setText(refercode);



            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Builds a plain-text share message from the referral fields and the app's store page address,
     * which is built from the package name, then opens a chooser.
     */
    public void invite() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        final String appPackageName = getContext().getPackageName();
        String shareBody;
        try {
            shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
        } catch (ActivityNotFoundException anfe) {
            shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }
        intent.setType("text/plain");
        // For example, referText "Join", refercode "AB12" and refercoin "50" give "Join use my
        // refer code  AB12 to get 50 Credits", followed by a newline and the store address.
        shareBody=(referText+" use my refer code  "+refercode +" to get "+refercoin+" Credits\n"+shareBody);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Pocket Dollar  App");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // The chooser asks the user to pick the receiving app each time, instead of using a
        // default app.
        startActivity(Intent.createChooser(intent, "Share with.."));



    }

    /**
     * One-time read of the Appsetting node; the reward amounts are read as strings and put
     * straight into the explanation text.
     */
    public void UpdatereferCoin(){
        FirebaseDatabase.getInstance().getReference().child("Appsetting").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                refercoin = snapshot.child("refercoin").getValue(String.class);
                referText = snapshot.child("refertext").getValue(String.class);
                givercredit = snapshot.child("givercredit").getValue(String.class);
                shareTextview.setText("Invite your friend, he will instant receive  "+refercoin+" Credits.\nWhen he makes his first payout, you will receive +"+givercredit+" Credits");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // The failure is only reported with a toast; the fields keep whatever values they
                // already had.
                Toast.makeText(getContext(),"Something is Wrong. Retry",Toast.LENGTH_SHORT).show();

            }
        });

    }



}
