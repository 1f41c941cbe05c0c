/*
 * Shows the subtraction level menu: twenty level buttons in four difficulty rows of five, backed
 * by game IDs 21 to 40. When the view is created, getStars paints every button as locked or with
 * its star count from the database. setAni then builds one fade animation per button, and
 * initializedButtonLevel wires each row's clicks. A click replays that button's animation, checks
 * the level's unlock flag, and for an unlocked level stores it through setCurrentStats before
 * navigating. Both the hardware back key and the back button return to the operations menu.
 */
package com.landevex.mathfun;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public class SubtractionMenu extends Fragment {
    databaseHelper mydb;
    Context context;
    /**
     * All twenty IDs in row order. Index i here must be the same button as index i of a row array
     * plus that row's offset (0, 5, 10 or 15), because animations and game IDs are looked up by
     * that combined index.
     */
    static final int idButton[] = {
            R.id.btn_subEasy1,
            R.id.btn_subEasy2,
            R.id.btn_subEasy3,
            R.id.btn_subEasy4,
            R.id.btn_subEasy5,

            R.id.btn_subNormal1,
            R.id.btn_subNormal2,
            R.id.btn_subNormal3,
            R.id.btn_subNormal4,
            R.id.btn_subNormal5,

            R.id.btn_subMedium1,
            R.id.btn_subMedium2,
            R.id.btn_subMedium3,
            R.id.btn_subMedium4,
            R.id.btn_subMedium5,

            R.id.btn_subHard1,
            R.id.btn_subHard2,
            R.id.btn_subHard3,
            R.id.btn_subHard4,
            R.id.btn_subHard5,
    };
    static final int idButtonEasy[] = {
            R.id.btn_subEasy1,
            R.id.btn_subEasy2,
            R.id.btn_subEasy3,
            R.id.btn_subEasy4,
            R.id.btn_subEasy5,
    };
    static final int idButtonNormal[] = {
            R.id.btn_subNormal1,
            R.id.btn_subNormal2,
            R.id.btn_subNormal3,
            R.id.btn_subNormal4,
            R.id.btn_subNormal5,
    };
    static final int idButtonMedium[] = {
            R.id.btn_subMedium1,
            R.id.btn_subMedium2,
            R.id.btn_subMedium3,
            R.id.btn_subMedium4,
            R.id.btn_subMedium5,
    };
    static final int idButtonHard[] = {
            R.id.btn_subHard1,
            R.id.btn_subHard2,
            R.id.btn_subHard3,
            R.id.btn_subHard4,
            R.id.btn_subHard5,
    };
    /**
     * Both arrays are parallel to idButton, so slot i belongs to button i; getStars fills button
     * and setAni fills alphaAnimations.
     */
    private ImageView[] button = new ImageView[idButton.length];
    private AlphaAnimation alphaAnimations[] = new AlphaAnimation[idButton.length];
    easyLevel1 easyLevel1 = new easyLevel1();

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        if(view == null){
            return;
        }
        // The root view must be focusable and hold focus to receive key events, which is how the
        // hardware back key is caught here.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release navigates, so one press, which delivers both a down and an
                // up event, navigates once; returning true consumes it.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        NavHostFragment.findNavController(SubtractionMenu.this).navigate(R.id.action_subtractionMenu_to_operationsMenu);
                        return true;
                    }
                }
                return false;
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_subtraction_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Game IDs start at 21, so button index i maps to game ID 21 + i: 21 for the first Easy
        // level up to 40 for the last Hard level.
        getStars(view, R.drawable.normallocked, R.drawable.normalstarthree, R.drawable.normalstartwo, R.drawable.normalstarone, R.drawable.normalstarzero, 21);
        // The animations must exist before any click, since every click handler reads
        // alphaAnimations.
        setAni();
        // Each row passes its first game ID and its offset into the animation array. For example,
        // the third Medium button (i = 2) plays animation 12, checks game ID 33 and records level
        // 3 of "Medium". All four rows navigate to the same destination.
        initializedButtonLevel(view,idButtonEasy, 21, 0, R.id.action_subtractionMenu_to_easyLevel1, "subtraction", "Easy",SubtractionMenu.this);
        initializedButtonLevel(view,idButtonNormal, 26, 5, R.id.action_subtractionMenu_to_easyLevel1, "subtraction", "Normal",SubtractionMenu.this);
        initializedButtonLevel(view,idButtonMedium, 31, 10, R.id.action_subtractionMenu_to_easyLevel1, "subtraction", "Medium",SubtractionMenu.this);
        initializedButtonLevel(view,idButtonHard, 36, 15, R.id.action_subtractionMenu_to_easyLevel1, "subtraction", "Hard",SubtractionMenu.this);

        view.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHostFragment.findNavController(SubtractionMenu.this).navigate(R.id.action_subtractionMenu_to_operationsMenu);
            }
        });
    }

    /**
     * Wires one row of five buttons: button i plays animation incNo + i and checks game ID level +
     * i. Each click opens its own database helper and closes it and the cursor afterwards. If the
     * unlock query returns no row, the click does nothing beyond the animation.
     */
    void initializedButtonLevel(View view,int idButton[], int level, int incNo, int action, String category, String difficulty, Fragment fragment){
        for(int i = 0; i < idButton.length; i ++){
            // Copied into a final local so the anonymous listener can capture the loop index.
            final int finalI = i ;
            view.findViewById(idButton[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(alphaAnimations[finalI+incNo]);
                    context =  getContext();
                    databaseHelper myDb = new databaseHelper(context);
                    Cursor res = myDb.ifUnlocked(level+finalI);
                    while (res.moveToNext()) {
                        // Column 4 of the unlock row is the flag: 1 means playable, and any other
                        // value shows the locked toast.
                        if (res.getInt(4) == 1) {
                            // The level number passed here is 1-based within the row (finalI + 1),
                            // while the game ID is the absolute one.
                            updateStars(difficulty, finalI + 1, category, finalI+level);
                            NavHostFragment.findNavController(fragment).navigate(action);
                        } else {
                            Toast.makeText(context, "Level is locked!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    res.close();
                    myDb.close();
                }
            });

        }
    }

    /**
     * Fades from 40% to full opacity over 700 ms. Fill-after keeps the button fully opaque once
     * the animation ends instead of snapping back to 40%.
     */
    void setAni(){
        for (int i = 0; i < idButton.length; i++) {
            alphaAnimations[i] = new AlphaAnimation(0.4f, 1.0f);
            alphaAnimations[i].setDuration(700);
            alphaAnimations[i].setFillAfter(true);
        }
    }

    /**
     * Opens a short-lived helper, passes the chosen level, difficulty, category and game ID to
     * setCurrentStats, and closes it again.
     */
    void updateStars(String difficulty, int level, String category, int gameID){
        context = getContext();
        databaseHelper myDb = new databaseHelper(context);
        myDb.setCurrentStats("1",level,difficulty,category,gameID);
        myDb.close();
    }

    /**
     * For each of the twenty buttons, reads the unlock row and the star row for game ID gameID +
     * i. A column-4 value of 0 gives the locked image; otherwise column 2 of the star row picks
     * three, two or one star, and any other value gets the zero-star image. If the unlock query
     * has no row, the button keeps its layout background. Both cursors are closed on every pass
     * and the helper once at the end.
     */
    void getStars(View v, int imgLocked, int imgThreeStars, int imgTwoStars, int imgOneStar,int imgZeroStar, int gameID){
        context = getContext();
        mydb = new databaseHelper(context);
        for(int i = 0; i < idButton.length; i++){
            Cursor res2 = mydb.getDataStars(i+gameID);
            Cursor res = mydb.ifUnlocked(i+gameID);
            button[i] = v.findViewById(idButton[i]);
            while(res.moveToNext()) {
                if (res.getInt(4) == 0) {
                    button[i].setBackgroundResource(imgLocked);
                } else {
                    while (res2.moveToNext()) {
                        if (res2.getInt(2) == 3) {
                            button[i].setBackgroundResource(imgThreeStars);
                        } else if (res2.getInt(2) == 2) {
                            button[i].setBackgroundResource(imgTwoStars);
                        } else if (res2.getInt(2) == 1) {
                            button[i].setBackgroundResource(imgOneStar);
                        } else {
                            button[i].setBackgroundResource(imgZeroStar);
                        }
                    }

                }
            }
            res.close();
            res2.close();
        }
        mydb.close();
    }
}
