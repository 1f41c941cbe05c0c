/*
 * Runs a timed round of three arithmetic questions for the level stored as current in the
 * database, then shows a result panel and saves stars. A 4-second countdown (timerStartGame) ends
 * in startGameCountdown, which sets three questions, builds the first one with init and starts a
 * per-question CountDownTimer. Each answer click or timeout decrements questions, builds the next
 * question with init and calls getCurrentStars, which shows the end panel once questions reaches
 * zero. init reads the mode, level and operation loaded by setCurrentData or setNextData.
 * getAnswer and getRandomAnswer then turn the shown operands into one correct option and three
 * nearby wrong ones.
 */
package com.landevex.mathfun;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Fragment that owns the whole round. The fields below carry the round state (questions left,
 * correct count, remaining time, current row), and the click handlers and timer callbacks all
 * share them on the main thread.
 */
public class easyLevel1 extends Fragment {
    //DATABASE CURRENT CONNECTION
    databaseHelper mydb;

    /**
     * Answer buttons that receive the shuffled options in init. opName is shuffled before it is
     * assigned, so the order of this array only decides which button gets which shuffled slot.
     */
    private static final int[] idButton = {R.id.btn_option1Sub, R.id.btn_option3Sub, R.id.btn_option2Sub, R.id.btn_option4Sub};
    private static final int[] btns = {R.id.btn_option1Sub, R.id.btn_option2Sub, R.id.btn_option3Sub, R.id.btn_option4Sub};
    private static final int[] imvs = {R.id.imvSubop1, R.id.imvSubop2, R.id.imvSubop3, R.id.imvSubop4};
    /**
     * Question views that startGame shows and endGame hides together with the option images and
     * buttons.
     */
    private static final int[] tvs = {R.id.lbl_OverallOperation,R.id.lbl_timerSub, R.id.lbl_subNum1, R.id.lbl_subNum2,  R.id.lbl_beattimeSub, R.id.lbl_rNumSub };
    coinsSystem coinsSystem;

    private InterstitialAd mInterstitialAd;
    public Context context;
    ImageView imvResultNotif;
    public String operation;
    public String mode;
    public int level;
    public long timeLeft;
    public long timeLeftTemp;
    /**
     * Default range for the first operand, used by init when the mode is none of the four known
     * ones.
     */
    public int minRand = 4;
    public int maxRand = 9;
    public int opValue1, opValue2, opValue3, opValue4;
    public int answer;
    public int correctAnswers = 0, incorrectAnswers = 0;
    /**
     * questions counts the questions still to answer in the round: 3 at the start, 0 once the
     * round is over. row_id is the database row of the level being played, and nextLevelrow_id is
     * the row that Next loads.
     */
    public int questions = 0, row_id, nextLevelrow_id;
    /**
     * Length in milliseconds of the pre-round countdown. startStopGame resets it before every
     * countdown.
     */
    public long timeLeftGame = 4000;
    TextView num1, num2,  ans2;
    Button op1, op2,op3,op4;
    private boolean timeRunning, timeRunningGame;
    private CountDownTimer timer;
    private CountDownTimer startTimer;
    private MediaPlayer correctSFX, wrongSFX;
    private TextView timerText, timerTextGame;
    private TextView roundNumber;

    private AlphaAnimation op1ani = new AlphaAnimation(0.4f, 1.0f);
    private AlphaAnimation op2ani = new AlphaAnimation(0.4f, 1.0f);
    private AlphaAnimation op3ani = new AlphaAnimation(0.4f, 1.0f);
    private AlphaAnimation op4ani = new AlphaAnimation(0.4f, 1.0f);
    private AlphaAnimation resultNotif= new AlphaAnimation(0.4f, 1.0f);

    private Button[] button = new Button[idButton.length];

    /**
     * Hides the check or cross icon. Each answer posts it 300 ms after showing the icon, so the
     * icon only flashes.
     */
    private final Runnable hideShowNotif = new Runnable() {
        public void run() {
            imvResultNotif.setVisibility(View.INVISIBLE);

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Set input focus:
        View view = getView();
        // There is no root view if the view has not been created or was already destroyed, so the
        // key listener is skipped.
        if (view == null) {
            return;
        }
        // The root view has to be focusable and focused, otherwise key events never reach its
        // OnKeyListener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Currently this fragment is focused, listen key press
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-up, so one back press navigates once. Returning true consumes
                // the event, so the default back handling does not run too.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_operationsMenu);

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Leaving the screen, by the back button or the back key, stops both timers, so a level left
     * half-played neither times out nor saves stars, and releases the sounds.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        startTimer.cancel();
        if (timer != null) {
            timer.cancel();
        }
        correctSFX.release();
        wrongSFX.release();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_easy_level1, container, false);
        // Created here and released in onDestroyView, so each view lifetime gets its own pair of
        // players.
        correctSFX = MediaPlayer.create(getContext(), R.raw.correct);
        wrongSFX = MediaPlayer.create(getContext(), R.raw.error);

        //INTERSTITIAL AD
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads a fresh ad after each close, so the next press of the back button can show one
        // again.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        //GET CONTEXT AND DATABASE CONNECTION
        context =getContext();
        // coinsSystem supplies the equipped designs and databaseHelper the level rows. Both must
        // exist before setCurrentData, setButtonDesign and setBackgroundDesign run below.
        coinsSystem = new coinsSystem(context);
        mydb = new databaseHelper(context);

        //BIND GUI
        imvResultNotif = v.findViewById(R.id.imv_resultnotif);
        num1 = v.findViewById(R.id.lbl_subNum1);
        num2 = v.findViewById(R.id.lbl_subNum2);
        ans2 = v.findViewById(R.id.lbl_timerSub);
        timerText = v.findViewById(R.id.lbl_timerSub);
        timerTextGame = v.findViewById(R.id.lbl_timer2Sub);
        roundNumber = v.findViewById(R.id.lbl_rNumSub);
        // Gives the four option fades their 700 ms duration before any click can play them.
        setAni();

        op1 = v.findViewById(R.id.btn_option1Sub);
        op2 = v.findViewById(R.id.btn_option2Sub);
        op3 = v.findViewById(R.id.btn_option3Sub);
        op4 = v.findViewById(R.id.btn_option4Sub);

        //MAIN FUNCTIONS
        startStopGame(v);

        // Runs after startStopGame on purpose-neutral grounds that still hold: startStopGame only
        // starts the countdown, and the first init, which needs mode, level and operation, runs
        // when the countdown finishes. By then setCurrentData has loaded those fields.
        setCurrentData();
        setButtonDesign(v);
        setBackgroundDesign(v);
        // Back button: shows the interstitial if one has loaded, then returns to the menu that
        // matches the current operation. Any other operation value leaves the screen where it is.
        v.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                if(operation.equals("addition") ){
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_SecondFragment);
                }
                else if(operation.equals("subtraction")){
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_subtractionMenu);
                }
                else if(operation.equals("multiplication")){
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_multiplicationMenu);
                }
                else if (operation.equals("division")){
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_divisionMenu);
                }

            }
        });

        // Try Again hides the back button, which startGame shows again when the new round begins,
        // and replays the same level.
        v.findViewById(R.id.imv_tryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView back = v.findViewById(R.id.btn_subBack);
                back.setVisibility(View.INVISIBLE);
                tryAgain(v);

            }
        });

        // Next either ends the section or moves on to the following level. The rows 20, 40, 60 and
        // 80 are treated as the last levels of addition, subtraction, multiplication and division.
        v.findViewById(R.id.imv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                context = getContext();
                ImageView back = v.findViewById(R.id.btn_subBack);
                back.setVisibility(View.INVISIBLE);

                if (row_id == 20){
                    Toast.makeText(context, "Congratulations you've completed Addition Section!", Toast.LENGTH_SHORT).show();
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_operationsMenu);
                }
                else if(row_id == 40){
                    Toast.makeText(context, "Congratulations you've completed Subtraction Section!", Toast.LENGTH_SHORT).show();
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_operationsMenu);
                }
                else if(row_id == 60){
                    Toast.makeText(context, "Congratulations you've completed Multiplication Section!", Toast.LENGTH_SHORT).show();
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_operationsMenu);
                }
                else if(row_id == 80){
                    Toast.makeText(context, "Congratulations you've completed Division Section!", Toast.LENGTH_SHORT).show();
                    NavHostFragment.findNavController(easyLevel1.this).navigate(R.id.action_easyLevel1_to_operationsMenu);
                }
                else{
                    // Order matters. setNextData loads the next row into the fields first,
                    // updateStats stores that row as the current one, and only then does tryAgain
                    // start the round. Later, getCurrentStars calls setCurrentData, which
                    // recomputes nextLevelrow_id from the stored row.
                    setNextData();
                    updateStats(level, mode, operation, row_id);
                    tryAgain(v);
                }

                }
        });

        // The four option handlers are identical except for their button. Each parses the button's
        // number and compares it with answer; the sound and icon differ for right and wrong. Once
        // questions reaches 0, further clicks are ignored.
        op1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                v1.startAnimation(op1ani);

                opValue1 = Integer.parseInt(String.valueOf(op1.getText()));
                if(questions != 0) {
                    if (opValue1 == answer) {
                        correctSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.check);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        correctAnswers++;
                        // Restarts the per-question timer at timeLeftTemp before the next question
                        // is built. The value comes from the previous init, and mode and level do
                        // not change inside a round, so it is the same value.
                        startStop(v);
                        questions--;
                        // The decrement comes first, so init labels the round correctly and
                        // getCurrentStars sees 0 after the third answer. For example, questions
                        // goes 1 to 0, init shows "-/-", and getCurrentStars opens the end panel.
                        init(v);
                        getCurrentStars(v);
                    } else {
                        wrongSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.wrong);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        incorrectAnswers++;
                        startStop(v);
                        questions--;
                        init(v);
                        getCurrentStars(v);
                    }
                }
            }
        });

        op2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                v1.startAnimation(op2ani);
                opValue2 = Integer.parseInt(String.valueOf(op2.getText()));
                if(questions != 0) {
                    if (opValue2 == answer) {
                        correctSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.check);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        correctAnswers++;
                        startStop(v);
                        questions--;
                        init(v);
                        getCurrentStars(v);
                    } else {
                        wrongSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.wrong);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        incorrectAnswers++;
                        startStop(v);
                        questions--;
                        init(v);
                        getCurrentStars(v);
                    }
                }
            }
        });

        op3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                v1.startAnimation(op3ani);
                opValue3 = Integer.parseInt(String.valueOf(op3.getText()));
                if(questions != 0) {
                    if (opValue3 == answer) {
                        correctSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.check);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        correctAnswers++;
                        startStop(v);
                        questions--;
                        init(v);
                        getCurrentStars(v);
                    } else {
                        wrongSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.wrong);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        incorrectAnswers++;
                        startStop(v);
                        questions--;
                        init(v);
                        getCurrentStars(v);
                    }
                }
            }
        });

        op4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                v1.startAnimation(op4ani);
                opValue4 = Integer.parseInt(String.valueOf(op4.getText()));
                if(questions != 0) {
                    if (opValue4 == answer) {
                        correctSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.check);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        correctAnswers++;
                        startStop(v);
                        questions--;
                        init(v);
                        getCurrentStars(v);
                    } else {
                        wrongSFX.start();
                        imvResultNotif.setBackgroundResource(R.drawable.wrong);
                        imvResultNotif.setVisibility(View.VISIBLE);
                        imvResultNotif.postDelayed(hideShowNotif, 300);
                        incorrectAnswers++;
                        startStop(v);
                        questions--;
                        init(v);
                        getCurrentStars(v);
                    }
                }
            }
        });

        return v;
    }

    /**
     * Applies the equipped background. The drawable name is column 4 of the last row the cursor
     * returns, and it is looked up by name in this app's drawable resources.
     */
    void setBackgroundDesign(View v){

        ConstraintLayout cl = v.findViewById(R.id.cl_endlessBG);
        String bgdesign = new String();
        Cursor res = coinsSystem.getEquippedBG();
        while(res.moveToNext()){
            bgdesign = res.getString(4);
        }
        res.close();
        int resourceId = getResources().getIdentifier(bgdesign, "drawable", getContext().getPackageName());
        cl.setBackgroundResource(resourceId);
    }

    /**
     * Same lookup as setBackgroundDesign, but for the equipped button design. The one drawable is
     * set on all four option images.
     */
    void setButtonDesign(View v){

        ImageView imv1 = v.findViewById(R.id.imvSubop1);
        ImageView imv2 = v.findViewById(R.id.imvSubop2);
        ImageView imv3 = v.findViewById(R.id.imvSubop3);
        ImageView imv4 = v.findViewById(R.id.imvSubop4);

        String buttondesign = new String();
        Cursor res = coinsSystem.getEquippedButton();
        while(res.moveToNext()){
            buttondesign = res.getString(4);
        }
        res.close();

        int resourceId = getResources().getIdentifier(buttondesign, "drawable", getContext().getPackageName());
        imv1.setBackgroundResource(resourceId);
        imv2.setBackgroundResource(resourceId);
        imv3.setBackgroundResource(resourceId);
        imv4.setBackgroundResource(resourceId);

    }

    /**
     * Restarts a round on the same view. It re-arms the animations that offAni zeroed at the end
     * of the last round, starts the 4-second countdown, hides the end panel and shows the
     * countdown labels again. It also shows Next again, which getCurrentStars hides after a round
     * with no correct answer.
     */
    void tryAgain(View view){
        setAni();
        startStopGame(view);

        ImageView next = view.findViewById(R.id.imv_next);
        ConstraintLayout cl = view.findViewById(R.id.cl_tryAgain);
        cl.setVisibility(View.INVISIBLE);
        TextView lbl = view.findViewById(R.id.lbl_ready2);
        timerTextGame.setVisibility(View.VISIBLE);
        lbl.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        // The counters are reset here rather than in startGameCountdown. They therefore hold the
        // finished round's score until a new round is requested.
        correctAnswers = 0;
        incorrectAnswers = 0;

    }

    /**
     * Loads the row numbered nextLevelrow_id into mode, level, row_id and operation. It reads
     * columns 1, 5, 0 and 3, and if the cursor has several rows the last one wins.
     */
    void setNextData(){
        context = getContext();
        Cursor res = mydb.getDataStars(nextLevelrow_id);
        while (res.moveToNext()) {
            mode = res.getString(1);
            level = res.getInt(5);
            row_id = res.getInt(0);
            operation = res.getString(3);
        }
        res.close();
    }

    /**
     * Stores the given level as current stats record 1, which setCurrentData reads back later.
     */
    void updateStats(int level,String mode,String operation, int gameID){
        context = getContext();
        mydb.setCurrentStats("1",level,mode,operation,gameID);
    }


    /**
     * Shows the operator symbol. Any operation other than the four known ones leaves the label
     * unchanged.
     */
    void setOperation(View view){
        TextView oper = view.findViewById(R.id.lbl_OverallOperation);
        if (operation.equals("addition")) {
            oper.setText("+");
        }else if (operation.equals("subtraction")) {
            oper.setText("-");
        }else if (operation.equals("multiplication")) {
            oper.setText("x");
        }else if (operation.equals("division")) {
            oper.setText("÷");
        }

    }

    /**
     * Builds one question. It picks the time limit and the operand ranges from mode and level,
     * draws two operands, writes them to the labels, computes the answer from those labels and
     * fills the four buttons with shuffled options.
     */
    void init(View view)  {

        // Ranges for the first and second operand; unknown modes fall back to the field range
        int mins = minRand,
                maxs = maxRand,
                xRand1 = 0,xRand2=0,
                rnMin = 4, rnMax = 8;

        // Reset first, so an unknown mode leaves a 0 ms limit rather than the previous question's
        // value.
        timeLeftTemp = 0;
        context = getContext();
        setOperation(view);
        // Each branch sets the per-question time in milliseconds, the first operand range
        // mins..maxs and the second range rnMin..rnMax. Any bound a branch does not set keeps its
        // default of 4 or 8. For example, Easy level 1 gives 7000 ms, a first operand in 1..2 and
        // a second in 1..3. Levels above 4 all use the last branch.
        if( mode.equals("Easy")){
            if( level == 1 ){
                timeLeftTemp = 7000; mins = 1; maxs = 2; rnMin = 1; rnMax = 3;
            }else if(level == 2){
                timeLeftTemp = 6500; mins = 2; maxs = 3; rnMin = 1; rnMax = 4;
            }else if(level == 3){
                timeLeftTemp = 6000; mins = 1; maxs = 3; rnMin = 1; rnMax = 4;
            }else if(level == 4){
                timeLeftTemp = 5500; mins = 1; maxs = 3; rnMin = 1; rnMax = 5;
            }else{
                timeLeftTemp = 5000; mins = 1; maxs = 3; rnMin = 2; rnMax = 5;
            }
        }
        else if( mode.equals("Normal") ){
            if( level == 1 ){
                timeLeftTemp = 7000; mins = 1; maxs = 3; rnMin = 2; rnMax = 4;
            }else if(level == 2){
                timeLeftTemp = 6500; mins = 1; maxs = 3; rnMin = 2; rnMax = 5;
            }else if(level == 3){
                timeLeftTemp = 6000; mins = 2; maxs = 3; rnMin = 3; rnMax = 6;
            }else if(level == 4){
                timeLeftTemp = 5500; mins = 2; maxs = 3; rnMin = 3; rnMax = 7;
            }else{
                timeLeftTemp = 5000; mins = 2; maxs = 3; rnMin = 3;
            }
        }
        else if( mode.equals("Medium") ){
            if( level == 1 ){
                timeLeftTemp = 7000; mins = 2; maxs = 4; rnMin = 2; rnMax = 6;
            }else if(level == 2){
                timeLeftTemp = 6500; mins = 2; maxs = 5; rnMin = 2; rnMax = 7;
            }else if(level == 3){
                timeLeftTemp = 6000; mins = 3; maxs = 5; rnMin = 3; rnMax = 7;
            }else if(level == 4){
                timeLeftTemp = 5500; mins = 3; maxs = 5; rnMin = 3;
            }else{
                timeLeftTemp = 5000; mins = 3; maxs = 6; rnMin = 3; rnMax = 9;
            }
        }
        else if( mode.equals("Hard") ){
            if( level == 1 ){
                timeLeftTemp = 6000; mins = 3; maxs = 6; rnMin = 3;
            }else if(level == 2){
                timeLeftTemp = 5500; mins = 3; maxs = 7; rnMin = 3;
            }else if(level == 3){
                timeLeftTemp = 5000; mins = 4; maxs = 7;
            }else if(level == 4){
                timeLeftTemp = 4500; mins = 4; maxs = 7; rnMax = 9;
            }else{
                timeLeftTemp = 4000; mins = 5; maxs = 7; rnMin = 5; rnMax = 9;
            }

        }
        else{
            rnMin = mins; rnMax = maxs;
        }

        //GUI useful lables

        num1 = view.findViewById(R.id.lbl_subNum1);
        // Both labels are re-bound from the view passed in, so getAnswer reads the texts written
        // just below.
        num2 = view.findViewById(R.id.lbl_subNum2);

        Random r1 = new Random();
        Random r2 = new Random();

        // nextInt(n) + min yields a value from min to max inclusive. For example, mins 1 and maxs
        // 2 give nextInt(2) + 1, which is 1 or 2.
        xRand1 = r1.nextInt(maxs - mins + 1) + mins;
        xRand2 = r2.nextInt(rnMax - rnMin + 1) + rnMin;

        // SET OPERAND TEXTVIEWS
        if((xRand1 > xRand2) && operation.equals("division")){
            // For division, the larger operand is cut down to a multiple of the smaller one, so
            // the quotient is a whole number. For example, 7 and 3 give select = 1, so the labels
            // show 6 and 3 and the answer is 2.
            int select = xRand1 % xRand2;
            num1.setText(String.valueOf(xRand1-select));
            num2.setText(String.valueOf(xRand2));
        }
        else if((xRand2 > xRand1) && operation.equals("division")) {
            int select = xRand2 % xRand1;
            num1.setText(String.valueOf(xRand2-select));
            num2.setText(String.valueOf(xRand1));
        }
        else if( (xRand2 > xRand1) && operation.equals("subtraction")){
            // For subtraction, the larger operand is always shown first, so the answer is never
            // negative.
            num1.setText(String.valueOf(xRand2));
            num2.setText(String.valueOf(xRand1));
        }
        else if((xRand1 > xRand2) && operation.equals("subtraction")){
            num1.setText(String.valueOf(xRand1));
            num2.setText(String.valueOf(xRand2));
        }
        else {
            // Equal operands end up here. Subtraction then gives 0 and division gives x / x = 1.
            num1.setText(String.valueOf(xRand1));
            num2.setText(String.valueOf(xRand2));
        }

        // The answer is computed from the label texts, not from xRand1 and xRand2. That way it
        // matches the reduced division dividend shown on screen.
        getAnswer(num1, num2);
        ArrayList<Integer> opName = getRandomAnswer();
        Collections.shuffle(opName);

        // The loop fills exactly four buttons, and getRandomAnswer always returns four values.
        for (int i = 0; i < idButton.length; i++) {
            button[i] = view.findViewById(idButton[i]);
            button[i].setText(opName.get(i).toString());
        }

        // Because questions counts down, the round number is 4 minus questions, so 3 left shows
        // "1/3". After the last answer, questions is 0 and the label shows "-/-".
        if(questions == 3){
            roundNumber.setText("1/3");
        }
        else if(questions == 2){
            roundNumber.setText("2/3");
        }
        else if(questions == 1){
            roundNumber.setText("3/3");
        }
        else{
            roundNumber.setText("-/-");
        }


    }

    /**
     * Returns the answer followed by three distinct wrong values, all between answer - 2 and
     * answer + 2. Only five values lie in that range, so a clash is retried until three are found.
     * An answer of 0 can yield negative options such as -2.
     */
    ArrayList<Integer> getRandomAnswer() {
        ArrayList<Integer> intList = new ArrayList<>();
        intList.add(answer);

        // Three distinct wrong options within answer +/- 2
        for (int i = 1; i < 4; i++) {
            Random xRandOp1 = new Random();
            int xresult1 = xRandOp1.nextInt((answer + 2) - (answer - 2) + 1) + (answer - 2);

            if (!intList.contains(xresult1)) {
                intList.add(xresult1);
            } else {
                // Undoes the loop increment, so a duplicate draw does not use up one of the three
                // slots.
                i = i - 1;
            }

        }

        return intList;
    }

    /**
     * Sets answer from the two labels for the current operation. Subtraction and division use the
     * larger value as the first operand, the same rule init uses when ordering the labels.
     */
    void getAnswer(TextView num1, TextView num2) {
        double firstnum = Integer.parseInt(String.valueOf(num1.getText()));
        double secondnum = Integer.parseInt(String.valueOf(num2.getText()));

        if (operation.equals("addition")) {
                answer = (int) (firstnum + secondnum);
        }
        else if(operation.equals("subtraction")) {
            if (secondnum > firstnum) {
                answer = (int) (secondnum - firstnum);
            } else {
                answer = (int) (firstnum - secondnum);
            }
        }
        else if(operation.equals("multiplication")) {
            answer = (int) (firstnum * secondnum);
        }
        else if(operation.equals("division")) {
                // The remainder is subtracted before dividing, so the quotient is a whole number
                // even if the labels were not pre-reduced. For example, 7 and 2 give (7 - 1) / 2 =
                // 3.
                if (secondnum > firstnum) {
                    answer = (int) ((secondnum - (secondnum % firstnum)) / firstnum);
                } else {
                    answer = (int) ((firstnum - (firstnum % secondnum)) / secondnum);
                }

            }

    }

    /**
     * Loads current stats record 1: level from column 1, mode from column 2, operation from column
     * 3 and row_id from column 4. The next row is row_id + 1, which is where the Next button goes.
     */
    void setCurrentData(){
        context =getContext();
        Cursor res = mydb.getCurrentData(1);
        while (res.moveToNext()) {
            mode = res.getString(2);
            level = res.getInt(1);
            nextLevelrow_id = res.getInt(4) + 1;
            row_id = res.getInt(4);
            operation = res.getString(3);
        }
        res.close();
    }

    void updateStars(){
        // Writes correctAnswers as the new star count for row_id, then unlocks the following row.
        mydb.updateData(row_id, mode, correctAnswers, operation,1,level);
        mydb.unlockLevel(  String.valueOf( row_id+1),1);
    }

    /**
     * Fills the end panel with level, mode and a picture and message chosen by correctAnswers from
     * 3 down to 0. It runs after every answer, but the panel only becomes visible when
     * getCurrentStars ends the round.
     */
    void setResults(View view){

            TextView notation = view.findViewById(R.id.lbl_notationsSub);
            TextView levelText = view.findViewById(R.id.lbl_arcadeHighScore);
            TextView modeText = view.findViewById(R.id.lbl_modeSub);
            TextView correctAnsw = view.findViewById(R.id.lbl_correctAnswersSub);

            levelText.setText("Level " + level);
            modeText.setText(mode);

            ImageView endmenuBG = view.findViewById(R.id.imv_endmenuBGsub);

            if ((correctAnswers) == 3) {
                endmenuBG.setBackgroundResource(R.drawable.endmenuthree);
                notation.setText("Excelent!");
                correctAnsw.setText("3/3");

            } else if ((correctAnswers) == 2) {
                endmenuBG.setBackgroundResource(R.drawable.endmenutwo);
                notation.setText("Very Good!");
                correctAnsw.setText("2/3");
            } else if ((correctAnswers) == 1) {
                endmenuBG.setBackgroundResource(R.drawable.endmenuone);
                notation.setText("Good!");
                correctAnsw.setText("1/3");
            } else {
                endmenuBG.setBackgroundResource(R.drawable.endmenuzero);
                notation.setText("Try Again!");
                correctAnsw.setText("0/3");
            }

    }

    /**
     * Runs after every answer and after the final timeout. While questions left are above 0 it
     * only refreshes the fields and the result texts. At 0 it stops the timer, swaps the question
     * views for the end panel and saves stars.
     */
    void getCurrentStars(View view){

        context =getContext();
        // The stars row is read for the row_id held before setCurrentData below reloads the
        // fields.
        Cursor res = mydb.getDataStars(row_id);

        setCurrentData();
        setResults(view);
        if (questions == 0) {
            // END PANEL
            if( correctAnswers == 0) {
                // With no correct answers, Next is hidden, so the next level cannot be opened from
                // this panel.
                ImageView next = view.findViewById(R.id.imv_next);
                next.setVisibility(View.INVISIBLE);
            }

            timerStop();
            ConstraintLayout cl = view.findViewById(R.id.cl_tryAgain);
            endGame(view);
            cl.setVisibility(View.VISIBLE);

            while (res.moveToNext()) {
                // Column 2 holds the stored stars. Saving happens only when this round beats them,
                // so the best score is kept. For example, stored 2 and this round 3 saves 3 and
                // unlocks the next row, while stored 2 and this round 2 saves nothing.
                if( res.getInt(2) < correctAnswers && correctAnswers != 0) {
                    updateStars();
                }
            }

        }
        res.close();
    }

    /**
     * Always starts a new per-question timer of timeLeftTemp milliseconds. Any running timer is
     * cancelled first, so two timers never tick at once.
     */
    void startStop(View view){

        if (timeRunning){
            timerStop();
            timeLeft = timeLeftTemp;
            timerStart(view);
        }
        else{
            timeLeft = timeLeftTemp;
            timerStart(view);
        }

    }

    void timerStart(final View view){
        // Ticks once a second. onFinish counts the question as timed out.
        timer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long milliUntilDone) {
                timeLeft = milliUntilDone;
                displayUpdate();
            }

            @Override
            public void onFinish() {
                // With more than one question left, a timeout counts as wrong and the next
                // question follows. On the last question it only decrements to 0 and ends the
                // round; stars depend on correctAnswers alone.
                if(questions > 1){
                    startStop(view);
                    incorrectAnswers++;
                    questions--;
                    init(view);
                }
                else{
                    questions--;
                    timerStop();
                    getCurrentStars(view);

                }

            }
        }.start();
        // Lets startStop know a timer exists that it must cancel.
        timeRunning = true;
    }

    void timerStop(){
        timerText.setText("0");
        // Calling this from inside onFinish is harmless, because cancelling a finished
        // CountDownTimer has no effect.
        timer.cancel();
        timeRunning = false;

    }

    /**
     * Shows the remaining seconds as "00:0" followed by the seconds. The longest limit in init is
     * 7000 ms, so at most one digit follows. For example, 6420 ms gives 6, shown as "00:06".
     */
    void displayUpdate(){
        String timeleft = "";
        int millisLeft = (int) this.timeLeft;
        int millisOfMinute = millisLeft%60000;
        int secs = millisOfMinute/1000;
        timeleft = "00:" + "0"+secs;
        timerText.setText(timeleft);

    }

    /**
     * Starts the 4000 ms pre-round countdown. If one is already running, startGameCountdown first
     * cancels it.
     */
    void startStopGame(View view){

        if (timeRunningGame){
            startGameCountdown(view);
            timeLeftGame = 4000;
            timerStartGame(view);
        }
        else{
            timeLeftGame = 4000;
            timerStartGame(view);
        }

    }

    void timerStartGame(final View view){
        // Ticks every 100 ms so the shown second changes promptly. When it finishes, the round
        // begins.
        startTimer = new CountDownTimer(timeLeftGame, 100) {
            @Override
            public void onTick(long milliTimeLeft) {
                timeLeftGame = milliTimeLeft;
                displayUpdateGame();
            }

            @Override
            public void onFinish() {
                startGameCountdown(view);
            }
        }.start();
        timeRunningGame = true;
    }

    /**
     * Turns the countdown into a live round. It cancels the countdown, sets three questions,
     * builds the first question, shows the question views, starts the per-question timer and hides
     * the countdown labels.
     */
    void startGameCountdown(View view){
        TextView waitinglbl = view.findViewById(R.id.lbl_ready2);
        startTimer.cancel();
        timeRunningGame = false;

        // Has to be set before init, so the first question is labelled "1/3".
        questions = 3;
        init(view);
        startGame(view);
        startStop(view);

        timerTextGame.setVisibility(View.INVISIBLE);
        waitinglbl.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows whole seconds left in the countdown. For example, 3950 ms gives "3", and the last
     * stretch under 1000 ms gives "0".
     */
    void displayUpdateGame(){
        String timeleft = "";
        int millisLeft = (int) this.timeLeftGame;
        int millisOfMinute = millisLeft%60000;
        int secs = millisOfMinute/1000;
        timeleft = "" + secs;
        timerTextGame.setText(timeleft);

    }

    /**
     * Shows the back button, the question labels, the option images and the buttons for a running
     * round. endGame hides the same views.
     */
    void startGame(View view){
        ImageView back = view.findViewById(R.id.btn_subBack);
        ImageView[] imvNum = new ImageView[imvs.length];
        TextView[] textviewNum = new TextView[tvs.length];
        Button[] btnNum = new Button[btns.length];
        back.setVisibility(View.VISIBLE);
        for (int i = 0; i < textviewNum.length; i++) {
            textviewNum[i] = view.findViewById(tvs[i]);
            textviewNum[i].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < imvNum.length; i++) {
            imvNum[i] = view.findViewById(imvs[i]);
            imvNum[i].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < btnNum.length; i++) {
            btnNum[i] = view.findViewById(btns[i]);
            btnNum[i].setVisibility(View.VISIBLE);
        }
    }

    void endGame(View view){

        ImageView[] imvNum = new ImageView[imvs.length];
        TextView[] textviewNum = new TextView[tvs.length];
        Button[] btnNum = new Button[btns.length];

        for (int i = 0; i < textviewNum.length; i++) {
            textviewNum[i] = view.findViewById(tvs[i]);
            textviewNum[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < imvNum.length; i++) {
            imvNum[i] = view.findViewById(imvs[i]);
            imvNum[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < btnNum.length; i++) {
            btnNum[i] = view.findViewById(btns[i]);
            btnNum[i].setVisibility(View.INVISIBLE);
            // Sits inside the button loop, so it runs once per button. Every run sets the same
            // values.
            offAni();
        }

    }

    /**
     * Sets each option fade to 700 ms from 40% to full opacity, with fillAfter keeping the end
     * state. It must run again after offAni, which tryAgain does.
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
        resultNotif.setDuration(1000);
        resultNotif.setFillAfter(true);
    }

    /**
     * Sets the option fades to zero duration with no fill, so the end panel shows no fading
     * buttons. A new round needs setAni again.
     */
    void offAni(){
        op1ani.setDuration(0);
        op2ani.setDuration(0);
        op3ani.setDuration(0);
        op4ani.setDuration(0);
        op1ani.setFillAfter(false);
        op2ani.setFillAfter(false);
        op3ani.setFillAfter(false);
        op4ani.setFillAfter(false);
    }

}
