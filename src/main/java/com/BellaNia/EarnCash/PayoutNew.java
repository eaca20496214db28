/*
 * Payout fragment: lists offers from PayoutOffers and lets a user with enough coins file a
 * withdrawal request. onCreateView starts three reads whose results the click handlers use later:
 * a live wallet balance into coin, a live user node for adcount and totalearn, and a one-shot
 * Appsetting read behind a blocking progress dialog. Tapping an offer compares coin with its
 * price. Submitting the dialog writes one request map under the same push key to PaymentRequest
 * and to Users/<uid>/payments, sets walletcoin to the balance minus the price, and then runs the
 * referral credit. The history label opens MyOrderDetails, which lists those per-user records.
 */
package com.BellaNia.EarnCash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PayoutNew extends Fragment {
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ProgressBar tvNoMovies;
    TextView bal,walletcoinTv;
    Dialog dialog;
    TextView payhistory;
    /**
     * The last wallet balance seen. It is 0 until the first callback, so an early tap fails the
     * price check unless the price is 0, because 0 >= 0 passes.
     */
    int coin = 0;
    /**
     * Both are loaded from Appsetting. giverCredit is the amount added to the referrer's wallet,
     * and it stays 0 if that read has not finished.
     */
    int dollarval,giverCredit;


    /**
     * mobileno holds whatever the user typed in the dialog field. dateWithoutTime holds the
     * formatted request date.
     */
    String dateWithoutTime,mobileno;
    /**
     * Copied from the user node into every request map, as adcount and totalearn.
     */
    String adcount,totalearnfrom;

    public void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        }
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState){

        View view=inflater.inflate(R.layout.payout_layout_new,container,false);
        walletcoinTv=view.findViewById(R.id.coins);
        bal=view.findViewById(R.id.balance);
        payhistory=view.findViewById(R.id.payhistory);

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        tvNoMovies = (ProgressBar) view.findViewById(R.id.tv_no_movies);


        FirebaseAuth.getInstance().getCurrentUser().getUid();
        payhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent u = new Intent(getContext(),MyOrderDetails.class);
                startActivity(u);

            }
        });



        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(true);
        }


        updatecoin();
        updateAdcount();
        UpdatecoinValue();

        // One span with orientation 1, the VERTICAL constant, so this acts as a single vertical
        // column.
        mLayoutManager = new StaggeredGridLayoutManager(1, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Binds each child of PayoutOffers to an OfferModel row and keeps following changes to
        // that node.
        FirebaseRecyclerAdapter<OfferModel, MovieViewHolder> restaurantsm = new FirebaseRecyclerAdapter<OfferModel, MovieViewHolder>(
                OfferModel.class,
                R.layout.offer_layout,
                MovieViewHolder.class,
                mDatabase.child("PayoutOffers")
        ) {
            @Override
            protected void populateViewHolder(final MovieViewHolder viewHolder, final OfferModel model, int position) {

                // The spinner is hidden when the first row is bound. If PayoutOffers is empty, it
                // stays visible.
                if (tvNoMovies.getVisibility() == View.VISIBLE) {
                    tvNoMovies.setVisibility(View.GONE);
                }

                viewHolder.coins.setText(model.getCoins()+" Coins");
                viewHolder.title.setText(model.getTitle());
                Picasso.with(getContext()).load(model.getLogourl()).into(viewHolder.logo);

viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        // The offer's coin string is parsed on each tap. With coin 500, a 300-coin offer opens the
        // dialog and a 600-coin offer shows the toast.
        if(coin >=Integer.parseInt(model.getCoins()) ){

            // A new dialog is made for each tap and stored in the field so the submit handler can
            // cancel it.
            dialog=new Dialog(getContext());
            dialog.setContentView(R.layout.paymentdialog);
            final EditText edt=dialog.findViewById(R.id.cointoinvest);
            Button request=dialog.findViewById(R.id.request);

            request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only check is that the field is not empty; any other text is accepted as
                    // the payout id.
                    if(edt.getText().toString().equals("")){
                        edt.setError("Enter PayPal id");
                    }else {
                        mobileno=edt.getText().toString();
                        String u = FirebaseAuth.getInstance().getCurrentUser().getUid();
                        DatabaseReference r = FirebaseDatabase.getInstance().getReference("PaymentRequest");
                        // push() creates a unique, time-ordered key on the device. The same key is
                        // used for the admin request and the user's own copy, and it is also
                        // stored as requestid.
                        String requestPushid=r.push().getKey();
                        DatabaseReference u2 = FirebaseDatabase.getInstance().getReference("Users").child(u).child("payments").child(requestPushid);
                        // FULL date style has no time part, and it is computed in the "PST" zone,
                        // so history shows that zone's calendar date.
                        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
                        dateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
                        Date date = new Date();
                        dateWithoutTime = dateFormat.format(date);
                        Map userdataMap = new HashMap();
                        userdataMap.put("withdrawstat", "Pending");
                        userdataMap.put("paymentmethod", model.getTitle());
                        userdataMap.put("paymentno", mobileno);
                        userdataMap.put("logourl", model.getLogourl());
                        userdataMap.put("amount", model.getCoins());
                        userdataMap.put("userid", u);
                        userdataMap.put("date", dateWithoutTime);
                        userdataMap.put("adcount",adcount);
                        userdataMap.put("totalearn",totalearnfrom);
                        userdataMap.put("requestid",requestPushid);

                        r.child(requestPushid).setValue(userdataMap);

                        // The new balance uses the cached coin. For example, 500 minus a 300-coin
                        // price writes "200" as a string, and the walletcoin listener then
                        // refreshes coin and both labels.
                        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("walletcoin").setValue(String.valueOf(coin - Integer.parseInt(model.getCoins())));

                        u2.setValue(userdataMap);
                        Toast.makeText(getContext(),  "Payment Request sent successfully", Toast.LENGTH_SHORT).show();
                        // Runs after every request. Only the first run credits the referrer,
                        // because it switches refercase to "completed".
                        checkWhoReferedcredit();
                        dialog.cancel();
                    }
                }
            });



            dialog.show();
            dialog.setCancelable(true);
        }else {
            Toast.makeText(getContext(), "Do not have enough coins to redeem", Toast.LENGTH_SHORT).show();

        }

    }
});

            }


        };

        mRecyclerView.setAdapter(restaurantsm);
        return view;
    }

    /**
     * The row holder for offer_layout, which FirebaseUI creates by reflection. status is looked up
     * but never set in this list.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView coins,title,status;
        ImageView logo;
        public   MovieViewHolder (View iteview){
            super(iteview);
         coins=(TextView)iteview.findViewById(R.id.coinsneeded);
         logo=(ImageView)iteview.findViewById(R.id.spinnn);
         title=(TextView)iteview.findViewById(R.id.spintexthh);
         status=(TextView)iteview.findViewById(R.id.status);

        }
    }

    public void playjackpot(){

    }

    /**
     * A live listener: each walletcoin change updates both labels and the coin used by the price
     * check and the deduction.
     */
    public void updatecoin(){
//User id
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("walletcoin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                final String coina = snapshot.getValue(String.class);



             walletcoinTv.setText(coina);
              coin=Integer.valueOf(coina);
                bal.setText("Wallet coins: "+coina);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Listens on the whole user node, so a change to any child re-reads both values. adcount can
     * be null when absent, while totalearn falls back to "0".
     */
    public   void updateAdcount(){
//User id
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
              if (snapshot.exists()){
               adcount = snapshot.child("adcount").getValue(String.class);

                  if(snapshot.child("totalearn").exists()){
                      totalearnfrom=snapshot.child("totalearn").getValue(String.class);
                  }else {
                      totalearnfrom="0";
                  }

                }


            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Reads the user node once. If whoreferred is set and refercase is "pending", it adds
     * giverCredit to the referrer's walletcoin, records the result under the referrer's
     * invites/<uid>/status, and marks refercase "completed". For example, a referrer holding 100
     * with giverCredit 20 ends with "120" and "20 Coins Received".
     */
    private void checkWhoReferedcredit(){
        final DatabaseReference mUserDatabase = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
        mUserDatabase.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.child("whoreferred").exists()){
                    String status=dataSnapshot.child("refercase").getValue(String.class);
                     String agentId=dataSnapshot.child("whoreferred").getValue(String.class);


                    if(status.equals("pending")){
                        final DatabaseReference updateCredit = FirebaseDatabase.getInstance().getReference("Users").child(agentId).child("walletcoin");

                        updateCredit.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // If the referrer has no walletcoin, nothing is written and
                                // refercase stays "pending", so the next request tries again.
                                if(dataSnapshot.exists()){
                                    String userCredit=  dataSnapshot.getValue(String.class);
                                    int getIntCredit=Integer.parseInt(userCredit);
                                    int totalCredit=getIntCredit+giverCredit;
                                 updateCredit.setValue(String.valueOf(totalCredit));
                                    FirebaseDatabase.getInstance().getReference("Users").child(agentId).child("invites").child(uid).child("status").setValue( giverCredit+" Coins Received");
                                    mUserDatabase.child("refercase").setValue("completed");

                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    }



                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * The progress dialog cannot be cancelled and blocks the screen until the Appsetting read
     * succeeds or fails.
     */
    public void UpdatecoinValue(){
 final ProgressDialog progressDialog= new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();
        FirebaseDatabase.getInstance().getReference().child("Appsetting")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String onedollar = dataSnapshot.child("onedollar").getValue(String.class);
                        String i = dataSnapshot.child("givercredit").getValue(String.class);
                        // Both settings are stored as strings and parsed here. giverCredit is used
                        // by the referral credit, and dollarval is only stored.
                        giverCredit=Integer.parseInt(i);
                        dollarval = Integer.parseInt(onedollar);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(getContext(), "Something is Wrong. Retry", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }



}
