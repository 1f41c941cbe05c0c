/*
 * Shows a menu of four arithmetic operations and sends each tapped operation image to its own
 * screen, while the back button and the hardware back key return to FirstFragment. onCreateView
 * inflates the layout, sets up the fade animations through setAni, prepares an interstitial ad and
 * wires every click listener. onResume later puts a key listener on the view that onCreateView
 * created. The ad is requested each time the view is created and requested again after each close,
 * so the back button can show it once one has loaded.
 */
package com.landevex.mathfun;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class OperationsMenu extends Fragment {

    //operations animation
    private AlphaAnimation op1ani = new AlphaAnimation(0.4f, 1.00f);
    /**
     * Like op1ani, this fades a view from 0.4 to full opacity. op1ani is shared by the back button
     * and the addition image, and the other three belong to one operation each.
     */
    private AlphaAnimation op2ani = new AlphaAnimation(0.4f, 1.00f);
    private AlphaAnimation op3ani = new AlphaAnimation(0.4f, 1.00f);
    private AlphaAnimation op4ani = new AlphaAnimation(0.4f, 1.00f);


    //admob
    private InterstitialAd mInterstitialAd;



    /**
     * Gives every fade 700 ms and setFillAfter(true), so a tapped view stays at full opacity
     * instead of snapping back to its old alpha. It runs in onCreateView before any listener can
     * start an animation.
     */
    void setAni(){
        op1ani.setDuration(700);
        op1ani.setFillAfter(true);

        op2ani.setDuration(700);
        op2ani.setFillAfter(true);

        op3ani.setDuration(700);
        op3ani.setFillAfter(true);

        op4ani.setDuration(700);
        op4ani.setFillAfter(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view only exists between onCreateView and onDestroyView, so this check keeps the
        // calls below from using a null view.
        if(getView() == null)
            return;
        // The root view must be focusable and focused before its OnKeyListener gets key events,
        // and doing this on every resume brings focus back after returning here.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

                // Acting only on ACTION_UP keeps a single press from navigating twice. Returning
                // true consumes the back key, so the default back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    NavHostFragment.findNavController(OperationsMenu.this).navigate(R.id.action_operationsMenu_to_FirstFragment);

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_operations_menu, container, false);

        setAni();


        // ads
                Context context = getContext();
                // A new ad object is built and loaded each time the view is created, and
                // isLoaded() stays false until that load finishes.
                mInterstitialAd = new InterstitialAd(context);

                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());



    // Requesting a new ad after one is closed lets a later back press show another ad.
    mInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
            // Code to be executed when the interstitial ad is closed.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    });


        /***************    Back button clicked    *********************/


        root.findViewById(R.id.btn_mainBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(op1ani);

                // If no ad has loaded yet, the code only writes a debug log. Navigation below
                // happens either way, right after show().
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                NavHostFragment.findNavController(OperationsMenu.this).navigate(R.id.action_operationsMenu_to_FirstFragment);
            }
        });


        // help button
        root.findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cl_help is looked up through the captured root on every click. Hiding uses
                // INVISIBLE, so the panel keeps its layout space.
                ConstraintLayout cl = root.findViewById(R.id.cl_help);
                cl.setVisibility(View.VISIBLE);

            }
        });

        root.findViewById(R.id.btn_hideHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstraintLayout cl = root.findViewById(R.id.cl_help);
                cl.setVisibility(View.INVISIBLE);
            }
        });

/***************    operation buttons clicked    *********************/

        root.findViewById(R.id.imv_Addition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each operation image fades with its own animation and then navigates, and
                // addition goes to SecondFragment.
                view.startAnimation(op1ani);



                NavHostFragment.findNavController(OperationsMenu.this).navigate(R.id.action_operationsMenu_to_SecondFragment);
            }
        });

        root.findViewById(R.id.imv_Subtraction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(op2ani);

                NavHostFragment.findNavController(OperationsMenu.this).navigate(R.id.action_operationsMenu_to_subtractionMenu);
            }
        });

        root.findViewById(R.id.imv_division).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(op3ani);

                NavHostFragment.findNavController(OperationsMenu.this).navigate(R.id.action_operationsMenu_to_divisionMenu);
            }
        });

        root.findViewById(R.id.imv_multiplication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(op4ani);


                NavHostFragment.findNavController(OperationsMenu.this).navigate(R.id.action_operationsMenu_to_multiplicationMenu);
            }
        });



        return root;
    }
}
