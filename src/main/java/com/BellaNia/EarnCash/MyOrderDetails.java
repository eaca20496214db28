/*
 * Shows the signed-in user's payout requests from Users/<uid>/payments, newest first, together
 * with a live wallet coin count. onCreate sets up a reversed list and attaches a lasting listener
 * on walletcoin. onStart then checks the payments node once and attaches a FirebaseRecyclerAdapter
 * only when records exist; otherwise it shows a red empty message. Each row binds a PaymentModel
 * into a PostViewFolder built from the same offer_layout item that the payout offer list uses.
 * Both reads take the uid from FirebaseAuth's current user, so a user must be signed in.
 */
package com.BellaNia.EarnCash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

public class MyOrderDetails extends AppCompatActivity {
    DatabaseReference mDatabse;
    RecyclerView mpostlist;
    String post_keyref;
    public LinearLayoutManager mLayoutManager;
    TextView  orderStat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
        mpostlist = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager=new LinearLayoutManager(this);
        // Reverse layout plus stack-from-end puts the adapter's last item at the top. The payments
        // children are keyed by push keys, which sort by time, so the newest request is shown
        // first.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        mpostlist.setLayoutManager(mLayoutManager);
        orderStat=findViewById(R.id.orderStat);
        updatecoin();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reference is rebuilt on each onStart, and the adapter below queries this same node.
        // Each return to the screen runs a new existence check and may build a new adapter.
        mDatabse= FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("payments");
        mDatabse.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // exists() is false when the payments node is absent, that is, when the user has
                // never filed a request.
                if(snapshot.exists()){
                    orderStat.setText("Loading Payout history......");
                    // The adapter listens to the payments node itself. The single-value read above
                    // only decides whether to attach it at all.
                    FirebaseRecyclerAdapter<PaymentModel,PostViewFolder> restaurantsm=new FirebaseRecyclerAdapter<PaymentModel, PostViewFolder>(
                            PaymentModel.class,
                            R.layout.offer_layout,
                            PostViewFolder.class,
                            mDatabse
                    ) {
                        @Override
                        protected void populateViewHolder(PostViewFolder viewHolder, PaymentModel model, int position) {
                            viewHolder.coins.setText(model.getAmount()+" Coins");
                            viewHolder.title.setText(model.getPaymentmethod());
                           // Combines the stored date string with withdrawstat. PayoutNew writes
                           // withdrawstat as "Pending" when a request is created.
                           String stat =
                                   "Date: "+model.getDate()+
                            "\nOrder Status: "+" "+model.getWithdrawstat();
                           viewHolder.status.setText(stat);
                           // The status view is made visible here because the shared row layout is
                           // also used by the offer list, which never sets it.
                           viewHolder.status.setVisibility(View.VISIBLE);
                            Picasso.with(MyOrderDetails.this).load(model.getLogourl()).into(viewHolder.logo);

                        }


                    };
                    mpostlist.setAdapter(restaurantsm);
                    // The heading changes as soon as the adapter is attached, possibly before any
                    // row has loaded.
                    orderStat.setText("Your Payout history");
                }else {
                    orderStat.setText("No Payout history Found! ");
                    orderStat.setTextColor(Color.RED);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(MyOrderDetails.this, "Something is Wrong. Retry", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * FirebaseUI creates this holder by reflection through its View constructor, so it must stay
     * public static with that constructor.
     */
    public static class PostViewFolder extends RecyclerView.ViewHolder {
     TextView coins,title,status;
     ImageView logo;
      public   PostViewFolder(View iteview){
          super(iteview);
          coins=(TextView)iteview.findViewById(R.id.coinsneeded);
          logo=(ImageView)iteview.findViewById(R.id.spinnn);
          title=(TextView)iteview.findViewById(R.id.spintexthh);
          status=iteview.findViewById(R.id.status);
      }
    }

    /**
     * A lasting listener: each change to the stored walletcoin string is written into the coins
     * TextView. The view is looked up on every callback.
     */
    public void updatecoin(){
//User id
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("walletcoin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                final String coin = snapshot.getValue(String.class);
                TextView coinsTv = (TextView) findViewById(R.id.coins);
               coinsTv.setText(coin);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }
}
