/*
 * Shows the signed-in user's coin wallet, turns coins into withdrawal requests, and lists past
 * requests from the realtime database. At creation, UpdatecoinValue reads the settings node to set
 * dollarval (coins per dollar) and the referrer bonus, then starts the live wallet listener in
 * updatecoin, which keeps coin and the balance text current, while updateAdcount keeps adcount and
 * totalearnfrom current. Tapping a card checks coin against a multiple of dollarval, stores that
 * multiple in coin2 and opens the request dialog. Submitting calls withdrawbal, which writes the
 * request and deducts coin2, then checkWhoReferedcredit, which may pay the referrer once. Two tab
 * buttons switch between the withdrawal options and the history list.
 */
package com.BellaNia.EarnCash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Payouts extends Fragment {
    TextView bal;
    TextView walletcoinTv;
    Button payoutbutton, historybtn;
    LinearLayout req1, paLayout;
    CardView tenC, thirtyC, fortyC, fiftyC;
    TextView newtendollar, fivedollar, tendollar, onedollar;

    /**
     * coin mirrors the live wallet balance set by updatecoin; coin2 is the coin cost of the card
     * last chosen, which withdrawbal reads later.
     */
    int coin = 0, coin2 = 0;
    String adcount;
    String  totalearnfrom;
    double dollar, amount;
    /**
     * Coins per dollar. It starts at 1 so the card checks and the balance division have a nonzero
     * divisor until the settings read replaces it with the stored onedollar value.
     */
    int dollarval = 1;
    TextView paymentnoS, payhistory,pStatus;
    /**
     * mobileno holds the payout id typed in the request dialog; dateWithoutTime holds the
     * formatted date of the last request.
     */
    String mobileno, exist ="yes", dateWithoutTime;
    Dialog dialog;
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ProgressBar tvNoMovies;
    /**
     * Bonus coins paid to the referrer, parsed from the settings node in UpdatecoinValue.
     */
    int giverCredit;
    private String desc;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_payouts, container, false);
        getActivity().setTitle("Payments");

        walletcoinTv = view.findViewById(R.id.coins);
        paLayout = view.findViewById(R.id.payoutlayout);
        payoutbutton = view.findViewById(R.id.payoutsbtn);
        historybtn = view.findViewById(R.id.payhistory);
        req1 = view.findViewById(R.id.req2);
        bal = view.findViewById(R.id.balance);
        thirtyC = view.findViewById(R.id.thirtycard);
        fortyC = view.findViewById(R.id.fortycard);
        fiftyC = view.findViewById(R.id.fiftycard);
        tenC = view.findViewById(R.id.tencard);
        newtendollar = view.findViewById(R.id.tencarddollar);
        pStatus = view.findViewById(R.id.status);
        onedollar = view.findViewById(R.id.onedollar);
        fivedollar = view.findViewById(R.id.fivedollar);
        tendollar = view.findViewById(R.id.tendollar);
        payhistory = view.findViewById(R.id.pay_history_stat);

        // Root reference used below to build the live query for this user's payment list.
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();

        // UpdatecoinValue sets dollarval before it starts updatecoin, so the first balance shown
        // already uses the stored rate.
        UpdatecoinValue();

        // Keeps adcount and totalearnfrom current so withdrawbal can copy them into each request.
        updateAdcount();


        ImageButton about = view.findViewById(R.id.info);

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog adialog = new Dialog(getContext());
                adialog.setContentView(R.layout.about);
                Button cool = adialog.findViewById(R.id.coolbutton);
                cool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adialog.dismiss();
                    }
                });
                adialog.show();
                adialog.setCancelable(true);
            }
        });

        //Recyclerview for payment history

        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        this.tvNoMovies = (ProgressBar) view.findViewById(R.id.tv_no_movies);

        //get user unique id
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();


        //Set recyclerview with fixed size
        if (this.mRecyclerView != null) {
            this.mRecyclerView.setHasFixedSize(true);
        }

        // One span in vertical orientation (1 is the VERTICAL constant), giving a plain
        // single-column list.
        this.mLayoutManager = new StaggeredGridLayoutManager(1, 1);


        this.mRecyclerView.setLayoutManager(this.mLayoutManager);

        // Binds each child under Users/uid/payments to a row through PaymentModel, and the list
        // follows later additions live.
        FirebaseRecyclerAdapter<PaymentModel, MovieViewHolder> adapter = new FirebaseRecyclerAdapter<PaymentModel, MovieViewHolder>(PaymentModel.class, R.layout.payment_history_layout, MovieViewHolder.class, rootRef.child("Users").child(uid).child("payments")) {
            @Override
            protected void populateViewHolder(MovieViewHolder movieViewHolder, PaymentModel movieModel, int i) {
                // The progress bar is hidden only once a first row is bound, so with no payments
                // it stays visible.
                if (tvNoMovies.getVisibility() == View.VISIBLE) {
                    tvNoMovies.setVisibility(View.GONE);
                }

                movieViewHolder.amount.setText("$ "+movieModel.getAmount());
                movieViewHolder.date.setText(movieModel.getDate());
                movieViewHolder.status.setText(movieModel.getWithdrawstat());
            }
        };

        this.mRecyclerView.setAdapter(adapter);


        // Payout tab: highlights itself, shows the withdrawal cards and hides the history
        // container.
        payoutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payoutbutton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                payoutbutton.setTextColor(Color.YELLOW);
                req1.setVisibility(View.GONE);
                paLayout.setVisibility(View.VISIBLE);
                historybtn.setTextColor(getResources().getColor(R.color.colorAccent));
                historybtn.setBackgroundColor(Color.YELLOW);

            }
        });

        historybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historybtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                historybtn.setTextColor(Color.YELLOW);
                paLayout.setVisibility(View.GONE);
                payoutbutton.setTextColor(getResources().getColor(R.color.colorAccent));
                payoutbutton.setBackgroundColor(Color.YELLOW);
                final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                // History tab reads the payments node once only to choose between the
                // empty-history text and the list container.
                DatabaseReference refhistory = FirebaseDatabase.getInstance().getReference();
                refhistory.child("Users")
                        .child(uid)
                        .child("payments")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // No payments yet: show the empty-history text and keep the list
                                // hidden.
                                if (!dataSnapshot.exists()) {
                                   payhistory.setVisibility(View.VISIBLE);
                                   req1.setVisibility(View.GONE);

                                } else {
                                    payhistory.setVisibility(View.GONE);
                                    req1.setVisibility(View.VISIBLE);

                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(getContext(), "Something is Wrong. Retry", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        tenC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four cards need 10, 50, 100 and 200 times dollarval coins, the same
                // multiples UpdatecoinValue writes into their labels. Example: with dollarval 1000
                // this card needs 10000 coins, coin2 becomes 10000, and withdrawbal records the
                // amount as "10".
                if (coin >= dollarval * 10) {
                    coin2 = dollarval * 10;
                    playjackpot();
                } else {
                    Toast.makeText(getContext(), "You Need to have more Coins to withdraw", Toast.LENGTH_SHORT).show();
                }
            }
        });

        thirtyC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs 50 times dollarval coins; with dollarval 1000 that is 50000 coins,
                // recorded as amount "50".
                if (coin >= dollarval * 50) {
                    coin2 = dollarval * 50;
                    playjackpot();
                } else {
                    Toast.makeText(getContext(), "You Need to have more Coins to withdraw", Toast.LENGTH_SHORT).show();

                }
            }
        });

        fortyC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs 100 times dollarval coins, recorded as amount "100".
                if (coin >= dollarval * 100) {
                    coin2 = dollarval * 100;
                    playjackpot();
                } else {
                    Toast.makeText(getContext(), "You Need to have more Coins to withdraw ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fiftyC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs 200 times dollarval coins, recorded as amount "200".
                if (coin >= dollarval * 200) {
                    coin2 = dollarval * 200;
                    playjackpot();
                } else {
                    Toast.makeText(getContext(), "You Need to have more Coins to withdraw", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Listens persistently to the wallet, which is stored as a decimal string. Each change
     * refreshes the coin text, coin, and the dollar balance. Example: "2500" with dollarval 1000
     * shows "Balance = $2.500".
     */
    public void updatecoin() {

        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("walletcoin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String coins = dataSnapshot.getValue(String.class);

                walletcoinTv.setText(coins);

                // coin is the integer that the card checks and withdrawbal compare and subtract
                // against.
                coin = Integer.valueOf(coins);

               Double coinsdouble = Double.parseDouble(coins);

                 // Division in double keeps fractions of a dollar; the text then rounds to three
                 // decimals.
                 dollar = coinsdouble / dollarval;

                bal.setText("Balance = $" + String.format("%.3f", dollar));


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Opens the request dialog. An empty payout id is refused with a field error; otherwise the
     * request is sent and the dialog closes.
     */
    public void playjackpot() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.paymentdialog);

        final EditText mobileno1 = dialog.findViewById(R.id.cointoinvest);


       Button request = dialog.findViewById(R.id.request);
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if (mobileno1.getText().toString().equals("")) {
                    mobileno1.setError("Enter PayPal id");
                } else {


                    mobileno = mobileno1.getText().toString();

                    // withdrawbal reads coin and coin2 as they stand now, and only after it does
                    // the referral check run.
                    withdrawbal();
                    checkWhoReferedcredit();
                    dialog.cancel();
                }


            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Builds one request map and writes it twice under the same pushed key: PaymentRequest/key and
     * Users/uid/payments/key. It also sets the wallet to coin minus coin2. Writes are issued
     * without waiting for completion, so the progress dialog closes and the success toast shows at
     * once.
     */
    public void withdrawbal() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference adminref = FirebaseDatabase.getInstance().getReference("PaymentRequest");

        // push().getKey() makes a unique key locally; reusing it in both places, and as requestid,
        // ties the two copies together.
        String paymentkey = adminref.push().getKey();
        DatabaseReference child = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("payments").child(paymentkey);

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        // Full-style date with no time, taken in the "PST" zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
        Date calendar = new Date();
        dateWithoutTime = dateFormat.format(calendar);

        Map data = new HashMap();
        data.put("withdrawstat", "Pending");
        data.put("paymentmethod", "PayPal");
        data.put("paymentno", mobileno);
        // Integer division turns the coin cost back into dollars; for the card values it gives 10,
        // 50, 100 or 200 exactly.
        data.put("amount", String.valueOf(coin2 / dollarval));
        data.put("userid", uid);
        data.put("date", dateWithoutTime);
        data.put("adcount", adcount);
        data.put("totalearn", totalearnfrom);
        data.put("requestid", paymentkey);

//Requesting payments inside admin with request id
        adminref.child(paymentkey).setValue(data);

        // The new wallet is computed from the coin value held at this moment; the updatecoin
        // listener then refreshes the display from the stored value.
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("walletcoin").setValue(String.valueOf(coin - coin2));

        child.setValue(data);
        progressDialog.cancel();
        Toast.makeText(getContext(), "Payment Request sent successfully", Toast.LENGTH_SHORT).show();

    }

    /**
     * Reads the Appsetting node once. onedollar and givercredit are stored as strings and parsed
     * to int. The card labels become 10, 50, 100 and 200 times the rate. Example: rate 1000 gives
     * "10000 Credits" on the ten card. The progress dialog cannot be cancelled and stays until the
     * read succeeds or is cancelled.
     */
    public void UpdatecoinValue() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();


        FirebaseDatabase.getInstance().getReference().child("Appsetting").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String onedollarS = dataSnapshot.child("onedollar").getValue(String.class);
                String givercredit = dataSnapshot.child("givercredit").getValue(String.class);
                 giverCredit = Integer.parseInt(givercredit);

                int onedollarI = Integer.parseInt(onedollarS);
                dollarval = onedollarI;
                onedollar.setText(String.valueOf(onedollarI * 50) + " Credits");
                fivedollar.setText(String.valueOf(onedollarI * 100) + " Credits");
                tendollar.setText(String.valueOf(onedollarI * 200) + " Credits");
                newtendollar.setText(String.valueOf(onedollarI * 10) + " Credits");
                // The wallet listener starts only here, after dollarval is set.
                updatecoin();
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Toast.makeText(getContext(), "Something is Wrong. Retry", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Persistent listener on the user node. totalearnfrom falls back to "0" when totalearn is
     * absent, while adcount is simply read as stored.
     */
    public void updateAdcount() {

        final String useruid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("Users").child(useruid);
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    adcount = dataSnapshot.child("adcount").getValue(String.class);

                    if(dataSnapshot.child("totalearn").exists()) {
                        totalearnfrom = dataSnapshot.child("totalearn").getValue(String.class);
                    }
                    else{
                        totalearnfrom = "0";
                    }

                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Row holder for the history list; the adapter builds it from its class, so it is public
     * static with a single View constructor.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView amount;
        TextView date;
        TextView status;

        public MovieViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.timeTv);
            this.amount = (TextView) view.findViewById(R.id.amountTv);
            this.status = (TextView) view.findViewById(R.id.statusTv);

        }
    }


    /**
     * Reads the user node once. When whoreferred exists and refercase is "pending", it reads the
     * referrer's wallet once, adds giverCredit, writes it back, records a status under the
     * referrer's invites for this user, and marks refercase "completed" so later withdrawals skip
     * the bonus. Example: wallet "300" with giverCredit 50 becomes "350".
     */
    public void checkWhoReferedcredit() {


        final DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        final String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.child("whoreferred").exists()) {
                    String refcase =dataSnapshot.child("refercase").getValue(String.class);


                    final String whoRefered = dataSnapshot.child("whoreferred").getValue(String.class);

                    if(refcase.equals("pending")){

                        final DatabaseReference receiverWalletRef = FirebaseDatabase.getInstance().getReference("Users").child(whoRefered).child("walletcoin");
                        receiverWalletRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Credits only when the referrer's wallet exists; otherwise
                                // refercase stays "pending" and the next withdrawal tries again.
                                if (dataSnapshot.exists()) {

                                    String wallettoreceive = dataSnapshot.getValue(String.class);
                                    int wallet = Integer.parseInt(wallettoreceive);

                                    int receiverwallet = wallet + giverCredit;
                                    receiverWalletRef.setValue(String.valueOf(receiverwallet));
                                    FirebaseDatabase.getInstance().getReference("Users").child(whoRefered).child("invites").child(myUid).child("status").setValue(giverCredit+" Coins Received");
                                    myRef.child("refercase").setValue("completed");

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

}
