/*
 * Shows the arcade screen where the player picks one of four arithmetic operations. Tapping an
 * operation opens a databaseHelper and passes BuildConfig.VERSION_NAME and the operation string to
 * setArcadeOperation. It then fades in the tapped view, navigates to the arcade destination and
 * closes the helper. The on-screen back button and the hardware back key both lead to
 * FirstFragment. The fade animations are created as fields, and setAni configures them from
 * onCreateView before any listener can start them.
 */
package com.landevex.mathfun;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public class ArcadeOperationsMenu extends Fragment {
    /**
     * Each fade runs from 40% to full opacity. op1ani is shared by the back button and addition,
     * and op3ani by multiplication and division.
     */
    private AlphaAnimation op1ani = new AlphaAnimation(0.4f, 1f);
    private AlphaAnimation op2ani = new AlphaAnimation(0.4f, 1f);
    private AlphaAnimation op3ani = new AlphaAnimation(0.4f, 1f);
    /**
     * Both fields are reassigned on every operation tap, so they only hold the values from the
     * latest tap.
     */
    Context context;
    databaseHelper mydb;

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        // A view gets key events only while it has focus, and in touch mode it can take focus only
        // if it is focusable in touch mode. Without these two calls the back listener below would
        // never fire.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP and returning true consumes the back key, so default back
                // handling does not also run. ACTION_DOWN and other keys return false and pass on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    NavHostFragment.findNavController(ArcadeOperationsMenu.this).navigate(R.id.action_arcadeOperationsMenu_to_FirstFragment);
                    return true;
                }
                return false;
            }
        });
    }

    void setAni(){
        // Each fade lasts 700 ms. setFillAfter(true) keeps the full-opacity end state on the view
        // instead of snapping back to 40%.
        op1ani.setDuration(700);
        op1ani.setFillAfter(true);
        op2ani.setDuration(700);
        op2ani.setFillAfter(true);
        op3ani.setDuration(700);
        op3ani.setFillAfter(true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.fragment_arcade_operations_menu, container, false);
        setAni();
        v.findViewById(R.id.btn_help5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is looked up in the inflated root v that this listener captures.
                // INVISIBLE hides it but keeps its layout space.
                ConstraintLayout cl = v.findViewById(R.id.cl_help);
                cl.setVisibility(View.VISIBLE);
            }
        });
        v.findViewById(R.id.btn_hideHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstraintLayout cl = v.findViewById(R.id.cl_help);
                cl.setVisibility(View.INVISIBLE);
            }
        });
        v.findViewById(R.id.btn_mainBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is the click parameter, which shadows the inflated root, so the fade
                // plays on the tapped button itself.
                v.startAnimation(op1ani);
                NavHostFragment.findNavController(ArcadeOperationsMenu.this).navigate(R.id.action_arcadeOperationsMenu_to_FirstFragment);
            }
        });
        v.findViewById(R.id.imv_Addition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context = getContext();
                // A fresh helper is opened on each tap and closed at the end of the same tap,
                // after navigate has been requested.
                mydb = new databaseHelper(context);
                mydb.setArcadeOperation(BuildConfig.VERSION_NAME, "addition");
                v.startAnimation(op1ani);
                NavHostFragment.findNavController(ArcadeOperationsMenu.this).navigate(R.id.action_arcadeOperationsMenu_to_arcade);
                mydb.close();
            }
        });
        v.findViewById(R.id.imv_Subtraction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context = getContext();
                mydb = new databaseHelper(context);
                // Same sequence as addition, with the subtraction string and op2ani.
                mydb.setArcadeOperation(BuildConfig.VERSION_NAME, "subtraction");
                v.startAnimation(op2ani);
                NavHostFragment.findNavController(ArcadeOperationsMenu.this).navigate(R.id.action_arcadeOperationsMenu_to_arcade);
                mydb.close();
            }
        });
        v.findViewById(R.id.imv_multiplication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context = getContext();
                mydb = new databaseHelper(context);
                // Multiplication and division both use op3ani; only the stored string differs.
                mydb.setArcadeOperation(BuildConfig.VERSION_NAME, "multiplication");
                v.startAnimation(op3ani);
                NavHostFragment.findNavController(ArcadeOperationsMenu.this).navigate(R.id.action_arcadeOperationsMenu_to_arcade);
                mydb.close();
            }
        });
        v.findViewById(R.id.imv_division).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context = getContext();
                mydb = new databaseHelper(context);
                mydb.setArcadeOperation(BuildConfig.VERSION_NAME, "division");
                v.startAnimation(op3ani);
                NavHostFragment.findNavController(ArcadeOperationsMenu.this).navigate(R.id.action_arcadeOperationsMenu_to_arcade);
                mydb.close();
            }
        });
        return v;
    }
}
