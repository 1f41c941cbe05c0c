/*
 * Acts as the main menu and does the first-run data setup. onCreateView calls init on the UI
 * thread to ensure coin rows exist and to call addDummy and addCurrentLevel. Then populateRecords
 * shows a progress dialog while a background thread inserts the 80 level rows if the star data is
 * empty, refreshes shop records and seeds arcade rows if they are missing. The dialog is dismissed
 * on the UI thread when the thread finishes, or by onDestroy if the screen is destroyed first.
 * Buttons open the operations, arcade and shop screens, toggle a help panel, or end the process
 * with System.exit(0), which the hardware back key also does.
 */
package com.landevex.mathfun;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class FirstFragment extends Fragment {

    /**
     * myDB is created in init and reused by the worker thread in populateRecords and
     * checkExistingArcadeData.
     */
    databaseHelper myDB;
    coinsSystem coinsSystem;
    /**
     * Shared by populateRecords and populateStore. Each call replaces it with its newest dialog,
     * and onDestroy dismisses whichever dialog it holds at that point.
     */
    protected ProgressDialog mProgressDialog;
    Context context;

    /**
     * All four fades are configured by setAni in onViewCreated before any button can start them.
     */
    private AlphaAnimation op1ani = new AlphaAnimation(0.4f, 1f);
    private AlphaAnimation op2ani = new AlphaAnimation(0.4f, 1f);
    private AlphaAnimation op3ani = new AlphaAnimation(0.4f, 1f);
    private AlphaAnimation op4ani = new AlphaAnimation(0.4f, 1f);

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
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    // On this root screen, back ends the whole process instead of leaving it to
                    // the navigation back stack.
                    System.exit(0);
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
        View v = inflater.inflate(R.layout.fragment_first, container, false);
        // init runs synchronously before populateRecords, so the coin and level setup is done
        // before the worker thread starts.
        init();
        populateRecords();
        return v;
    }

    private void populateRecords() {
        // The dialog is created and shown on the UI thread before the worker starts; only its
        // dismissal is posted back from the worker.
        mProgressDialog = ProgressDialog.show(getContext(), "Please wait", "Game is still loading all files", true);
        new Thread() {
            public void run() {
                // An empty result for id 1 is taken to mean that no level rows exist yet, so all
                // 80 are inserted.
                Cursor c = myDB.getDataStars(1);
                if(c.getCount() == 0){
                    inputRecords();
                }
                // The shop upload runs on every creation of this screen, not only on first run.
                uploadShop();
                checkExistingArcadeData();
                myDB.close();
                c.close();

                try {
                    // getActivity() returns null if the fragment is detached before the thread
                    // finishes; the catch stops that from crashing the thread, and onDestroy has
                    // dismissed the dialog.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    Log.i("---", "Exception in thread");
                }
            }

        }.start();
    }

    /**
     * Shows the same loading dialog while uploadShop runs on a worker thread. The store click
     * navigates right after calling this, so the shop screen opens while the refresh is still
     * running.
     */
    private void populateStore() {
        mProgressDialog = ProgressDialog.show(getContext(), "Please wait", "Game is still loading all files", true);
        new Thread() {
            public void run() {
                uploadShop();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    Log.i("---", "Exception in thread");
                }
            }

        }.start();
    }

    /**
     * The loading dialog goes with this screen, also when its thread has not finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        setAni();
        // Each menu button plays its own fade before acting.
        view.findViewById(R.id.pb_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(op1ani);
                NavHostFragment.findNavController(FirstFragment.this)
                        .navigate(R.id.action_FirstFragment_to_operationsMenu);
            }
        });
        view.findViewById(R.id.pb_arcade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(op2ani);
                NavHostFragment.findNavController(FirstFragment.this).navigate(R.id.action_FirstFragment_to_arcadeOperationsMenu);
            }
        });
        view.findViewById(R.id.pb_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // populateStore is started before navigate, so the shop records are refreshed
                // while the shop screen opens.
                v.startAnimation(op4ani);
                populateStore();
                NavHostFragment.findNavController(FirstFragment.this).navigate(R.id.action_FirstFragment_to_shop);
            }
        });
        view.findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
               // view is the onViewCreated parameter. The click argument is named view1 so that it
               // does not hide view.
               ConstraintLayout cl = view.findViewById(R.id.cl_help);
               cl.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.btn_hideHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                ConstraintLayout cl = view.findViewById(R.id.cl_help);
                cl.setVisibility(View.INVISIBLE);
            }
        });
        view.findViewById(R.id.pb_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                view1.startAnimation(op3ani);
                // Ends the whole process directly, the same as the hardware back key on this
                // screen.
                System.exit(0);
            }
        });
    }

    /**
     * Opens its own coinsSystem, calls insertRecords and closes it. It runs on the worker threads
     * of populateRecords and populateStore and replaces the coinsSystem field each time.
     */
    void uploadShop(){
        coinsSystem = new coinsSystem(getContext());
        coinsSystem.insertRecords();
        coinsSystem.close();
    }

    /**
     * Runs on the UI thread from onCreateView. addDummy and addCurrentLevel run on every creation
     * of the view, while addCoins runs only when the coin query returns no rows. The cursor is
     * closed before both helpers are closed.
     */
    void init(){
        coinsSystem = new coinsSystem(getContext());
        Cursor c = coinsSystem.getCoins();
        myDB = new databaseHelper(getContext());
        myDB.addDummy();
        myDB.addCurrentLevel();
        if(c.getCount() == 0){
            coinsSystem.addCoins();
        }
        c.close();
        coinsSystem.close();
        myDB.close();
    }

    void checkExistingArcadeData(){
        // An empty result for id 1 means the arcade rows were never seeded, so five rows are
        // added.
        Cursor c = myDB.getArcadeData(1);
        if(c.getCount() == 0){
            inputArcadeRecords();
        }
        myDB.close();
        c.close();
    }

    void inputArcadeRecords(){
        databaseHelper db = new databaseHelper(getContext());
        // Every row starts at 0, and the list has a fifth entry, "dummy", after the four
        // operations.
        String[] op = {"Addition", "Subtraction", "Multiplication", "Division", "dummy"};
        for (String operation: op) {
            db.addArcade(operation, 0);
        }
        db.close();
    }

    /**
     * Inserts 20 rows per operation, in the order addition, subtraction, multiplication and
     * division: Easy, Normal, Medium and Hard, each with levels 1 to 5, and 0 as the second
     * argument. Only Easy level 1 of each operation gets 1 as its fourth argument; the other 19
     * get 0. The arrays only set the loop count and the tier string.
     */
    void inputRecords(){
        String[] easy = {"Easy", "Easy", "Easy", "Easy", "Easy"};
        String[] normal = {"Normal", "Normal", "Normal", "Normal", "Normal"};
        String[] medium = {"Medium", "Medium", "Medium", "Medium", "Medium"};
        String[] hard = {"Hard", "Hard", "Hard", "Hard", "Hard"};

        databaseHelper db = new databaseHelper(getContext());

        int index;
        index = 0;
        // Easy level 1 is written first with 1. The loop below skips index 0 but still counts it,
        // so it adds Easy levels 2 to 5 with 0.
        db.addData("Easy", 0, "addition", 1, (index+1));
        for (String i: easy) {
            if(index != 0){
                db.addData(i, 0, "addition", 0, (index+1));
            }
            index++;
        }
        // index is reset before each tier so that every tier numbers its levels 1 to 5.
        index = 0;
        for (String i: normal) {
            db.addData(i, 0, "addition", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: medium) {
            db.addData(i, 0, "addition", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: hard) {
            db.addData(i, 0, "addition", 0, (index+1));
            index++;
        }

        // Subtraction repeats the 20-row pattern, so in insertion order its rows are 21 to 40 and
        // multiplication starts at 41.
        index = 0;
        db.addData("Easy", 0, "subtraction", 1, (index+1));
        for (String i: easy) {
            if(index != 0){
                db.addData(i, 0, "subtraction", 0, (index+1));
            }
            index++;
        }
        index = 0;
        for (String i: normal) {
            db.addData(i, 0, "subtraction", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: medium) {
            db.addData(i, 0, "subtraction", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: hard) {
            db.addData(i, 0, "subtraction", 0, (index+1));
            index++;
        }

        index = 0;
        db.addData("Easy", 0, "multiplication", 1, (index+1));
        for (String i: easy) {
            if(index != 0){
                db.addData(i, 0, "multiplication", 0, (index+1));
            }
            index++;
        }
        index = 0;
        for (String i: normal) {
            db.addData(i, 0, "multiplication", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: medium) {
            db.addData(i, 0, "multiplication", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: hard) {
            db.addData(i, 0, "multiplication", 0, (index+1));
            index++;
        }

        index = 0;
        // Division is inserted last, so in insertion order its rows are 61 to 80.
        db.addData("Easy", 0, "division", 1, (index+1));
        for (String i: easy) {
            if(index != 0){
                db.addData(i, 0, "division", 0, (index+1));
            }
            index++;
        }
        index = 0;
        for (String i: normal) {
            db.addData(i, 0, "division", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: medium) {
            db.addData(i, 0, "division", 0, (index+1));
            index++;
        }
        index = 0;
        for (String i: hard) {
            db.addData(i, 0, "division", 0, (index+1));
            index++;
        }
        db.close();
    }
}
