/*
 * Runs a timed arithmetic quiz: a four-second ready countdown, then one question at a time with
 * four shuffled choices, each answered against a per-question timer that shortens as the score
 * grows. setCurrentData reads the chosen operation and its stored best score from the arcade
 * database. init draws operands from ranges that widen every five answers, getAnswer computes the
 * result from the displayed labels, and getRandomAnswer adds three distinct nearby choices. A
 * right tap restarts the round timer and builds the next question; a wrong tap or a timeout calls
 * endGame, which shows the score card, adds coins and saves a new best. tryAgain resets ranges,
 * timing and fades, then runs the countdown again.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Arcade extends Fragment {

    /**
     * Buttons that init fills with the shuffled choices; they are the same four as in btns, and
     * because the list is shuffled first, their order does not change the odds.
     */
    private static final int[] idButton = {R.id.btn_option1Sub, R.id.btn_option3Sub, R.id.btn_option2Sub,
            R.id.btn_option4Sub};
    /**
     * btns, imvs and tvs are the groups that startGame makes visible and endGame hides together.
     */
    private static final int[] btns = {R.id.btn_option1Sub, R.id.btn_option2Sub, R.id.btn_option3Sub,
            R.id.btn_option4Sub};
    private static final int[] imvs = {R.id.imvSubop1, R.id.imvSubop2, R.id.imvSubop3, R.id.imvSubop4};
    private static final int[] tvs = {R.id.lbl_OverallOperation, R.id.lbl_timerSub, R.id.lbl_subNum1, R.id.lbl_subNum2,
            R.id.lbl_beattimeSub, R.id.lbl_rNumSub};

    TextView num1, num2, ans2;
    Button op1, op2, op3, op4;
    private CountDownTimer timer, startTimer;
    private MediaPlayer correctSFX;
    private InterstitialAd mInterstitialAd;
    databaseHelper mydb;
    coinsSystem coinsSystem;



    public int highscore;
    /**
     * Each holds the number parsed from the tapped button's label, which is compared with answer.
     */
    public int  opValue1, opValue2, opValue3, opValue4;
    public int answer;
    /**
     * Score of the current run; init uses it to time the difficulty steps, addCoins pays it out as
     * coins and saveScore checks it against highscore.
     */
    public int correctAnswers = 0;
    public String operation;
    /**
     * timeLeft is the remaining time of the current question's timer, updated on each tick;
     * timeLeftGame is the ready countdown, set to 4000 ms before each start.
     */
    public long timeLeft, timeLeftGame = 4000;
    /**
     * Time budget for one question. init lowers it by 200 ms every five answers and stops at 3000,
     * which 10000 reaches after exactly 35 steps.
     */
    public long timeLeftTemp = 10000;
    public Context context;

    /**
     * True while the matching CountDownTimer has been started and not yet stopped.
     */
    private boolean timeRunning, timeRunningGame;

    private TextView timerText, timerTextGame, roundNumber;

    /**
     * Each tap fades its button from 40% opacity up to full; the duration and fill are set in
     * setAni.
     */
    private AlphaAnimation op1ani = new AlphaAnimation(0.4f,1.0f);
    private AlphaAnimation op2ani = new AlphaAnimation(0.4f, 1.0f);
    private AlphaAnimation op3ani = new AlphaAnimation(0.4f, 1.0f);
    private AlphaAnimation op4ani = new AlphaAnimation(0.4f, 1.0f);
    private AlphaAnimation resultNotif = new AlphaAnimation(0.4f, 1.0f);


    private Button[] button = new Button[idButton.length];
    /**
     * Inclusive bounds for the first and second operand; init widens them as the score rises, and
     * tryAgain puts them back to these values.
     */
    public int minRand = 1, maxRand = 2 , minRand2 = 3, maxRand2 = 4;

    //requestFocus focus on my layout
    @Override
    public void onResume() {
        super.onResume();

        // The key listener can only be attached once a view exists.
        if(getView() == null){
            return;
        }

        // The view has to hold focus, or the key listener never receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled, and returning true consumes it so
                // the system does not handle it as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    NavHostFragment.findNavController(Arcade.this).navigate(R.id.action_arcade_to_arcadeOperationsMenu);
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
     * Leaving the screen, by the back button or the back key, stops both timers, so neither can
     * end a run on a screen that is gone, and releases the sound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        startTimer.cancel();
        if (timer != null) {
            timer.cancel();
        }
        correctSFX.release();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_arcade, container, false);
        coinsSystem = new coinsSystem(getContext());

        num1 = view.findViewById(R.id.lbl_subNum1);
        num2 = view.findViewById(R.id.lbl_subNum2);
        ans2 = view.findViewById(R.id.lbl_timerSub);
        timerText = view.findViewById(R.id.lbl_timerSub);
        timerTextGame = view.findViewById(R.id.lbl_timer2Sub);
        roundNumber = view.findViewById(R.id.lbl_rNumSub);

        setAni();


        op1 = view.findViewById(R.id.btn_option1Sub);
        op2 = view.findViewById(R.id.btn_option2Sub);
        op3 = view.findViewById(R.id.btn_option3Sub);
        op4 = view.findViewById(R.id.btn_option4Sub);


        // The countdown can start before the operation is loaded, because the first question is
        // built only when the 4-second countdown finishes, and by then setCurrentData has run.
        startStopGame(view);
        //set data
        setCurrentData(view);
        //set operation
        setOperation(view);

        correctSFX = MediaPlayer.create(getContext(), R.raw.correct);

        //set button design
        setButtonDesign(view);
        //set background design
        setBackgroundDesign(view);

        context = this.getContext();

        // The interstitial loads up front so it may be ready when the player leaves through the
        // back button.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A fresh ad is requested after each close, so a later exit can show one again.
                mInterstitialAd.loadAd(
                        new AdRequest.Builder().build());
            }
        });

        view.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the round timer here keeps it from calling endGame after the screen has
                // been left.
                timerStop();
                correctAnswers = 0;
                NavHostFragment.findNavController(Arcade.this)
                        .navigate(R.id.action_arcade_to_arcadeOperationsMenu);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }

        });

        view.findViewById(R.id.imv_tryagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button stays hidden during the ready countdown; startGame shows it
                // again when play begins.
                ImageView backBtn = view.findViewById(R.id.btn_subBack);
                backBtn.setVisibility(View.INVISIBLE);
                tryAgain(view);

            }
        });

        op1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(op1ani);
                // The label is parsed back to a number and compared with answer, which init set
                // for the question on screen.
                opValue1 = Integer.parseInt(op1.getText().toString());
                if (opValue1 == answer) {
                    correctSFX.start();

                    correctAnswers++;
                    // startStop runs before init, so the new timer uses the budget as it stands; a
                    // cut made by init applies from the following question. When correctAnswers
                    // reaches 5 with a 9800 ms budget, this question gets 9800 and the next one
                    // 9600.
                    startStop(view);
                    init(view);
                } else {
                    // Any wrong choice ends the run at once.
                    endGame(view);
                }

            }
        });
        // The other three buttons follow the same check as op1, each with its own fade.
        op2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(op2ani);
                opValue2 = Integer.parseInt(op2.getText().toString());
                if (opValue2 == answer) {
                    correctSFX.start();

                    correctAnswers++;
                    startStop(view);
                    init(view);
                } else {
                    endGame(view);
                }

            }
        });

        op3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(op3ani);
                opValue3 = Integer.parseInt(op3.getText().toString());
                if (opValue3 == answer) {
                    correctSFX.start();

                    correctAnswers++;
                    startStop(view);
                    init(view);
                } else {
                    endGame(view);
                }

            }
        });
        op4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(op4ani);
                opValue4 = Integer.parseInt(op4.getText().toString());
                if (opValue4 == answer) {
                    correctSFX.start();

                    correctAnswers++;
                    startStop(view);
                    init(view);
                } else {
                    endGame(view);
                }

            }
        });

        return  view;
    }

    /**
     * The equipped background's drawable name is read from column 4 of the cursor, where the last
     * row wins, and resolved to a resource id by name.
     */
    void setBackgroundDesign(View view){
        ConstraintLayout bg = view.findViewById(R.id.cl_arcadeBG);
        Cursor res = coinsSystem.getEquippedBG();
        String drawable_name = "";
        while(res.moveToNext())
        {
            drawable_name = res.getString(4);
        }
        res.close();
        int resID = getResources().getIdentifier(drawable_name , "drawable", getContext().getPackageName());
        bg.setBackgroundResource(resID);

    }

    /**
     * Works like setBackgroundDesign, but applies the equipped button drawable to all four choice
     * image views.
     */
    void setButtonDesign(View view){
        //get id for a button
        ImageView b1 = view.findViewById(R.id.imvSubop1);
        ImageView b2 = view.findViewById(R.id.imvSubop2);
        ImageView b3 = view.findViewById(R.id.imvSubop3);
        ImageView b4 = view.findViewById(R.id.imvSubop4);

        Cursor res = coinsSystem.getEquippedButton();
        String drawable_name = "";
        while(res.moveToNext())
        {
            drawable_name = res.getString(4);
        }
        res.close();
        int resID = getResources().getIdentifier(drawable_name , "drawable", getContext().getPackageName());
        b1.setBackgroundResource(resID);
        b2.setBackgroundResource(resID);
        b3.setBackgroundResource(resID);
        b4.setBackgroundResource(resID);
    }

    void tryAgain(View view){
        // These are the same starting budget and ranges as the field initializers, so a retry
        // begins at the first difficulty.
        timeLeftTemp = 10000;
        minRand = 1;
        maxRand = 2;
        minRand2 = 3;
        maxRand2 = 4;
        // Restores the 700 ms fades that endGame switched off through offAni.
        setAni();
        // Reloads the best score, which saveScore may have just raised, so the next run compares
        // against the new value.
        setCurrentData(view);
        ConstraintLayout scorecard = view.findViewById(R.id.cl_tryAgain);

        scorecard.setVisibility(View.INVISIBLE);
        TextView ready = view.findViewById(R.id.lbl_ready2);
        timerTextGame.setVisibility(View.VISIBLE);
        ready.setVisibility(View.VISIBLE);

        startStopGame(view);

        // Resetting after the countdown starts is enough, because init reads correctAnswers only
        // when the countdown finishes.
        correctAnswers = 0;
    }
    void init(View view) {
        TextView scoretoBeat = view.findViewById(R.id.lbl_rNumSub);


        // The ranges are copied before the difficulty step below changes them, so the current
        // question still uses the old ranges.
        int minRandNum1 = minRand;
        int maxRandNum1 = maxRand;
        int minRandNum2 = minRand2;
        int maxRandNum2 = maxRand2;
        context = this.getContext();
        scoretoBeat.setText("Score: " + correctAnswers);

        // Since 0 % 5 is 0, the first question of each run also takes a step. For addition, that
        // question is drawn from [1,2] and [3,4], the ranges then become [2,4] and [4,6], and the
        // budget drops to 9800 ms.
        if(correctAnswers % 5 == 0){ //sets speed of the game
            if(timeLeftTemp != 3000) {
                timeLeftTemp -= 200;
            }
            // Multiplication keeps the first operand's minimum fixed and raises its maximum by 1,
            // division shifts both ranges up by 1, and the other operations widen each maximum by
            // 2.
            if(operation.equals("multiplication")){
                minRand += 0;
                maxRand += 1;
                minRand2 += 1;
                maxRand2 += 1;
            }else if(operation.equals("division")){
                minRand += 1;
                maxRand += 1;
                minRand2 += 1;
                maxRand2 += 1;
            }else{
                minRand += 1;
                maxRand += 2;
                minRand2 += 1;
                maxRand2 += 2;
            }
        }


        Random rand = new Random();

        int num1Value;
        int num2Value;


        // nextInt(max - min + 1) + min gives a value between min and max, both inclusive; [3,4]
        // gives 3 or 4.
        num1Value = rand.nextInt(maxRandNum1 - minRandNum1 + 1) + minRandNum1;
        num2Value = rand.nextInt(maxRandNum2 - minRandNum2 + 1) + minRandNum2;

        // For subtraction the larger operand is shown first, so the difference is never negative.
        if (num2Value > num1Value && operation.equals("subtraction")) {
            num1.setText(String.valueOf(num2Value));
            num2.setText(String.valueOf(num1Value));
        }else if(operation.equals("division")){
            int newNum1 = num1Value * num2Value;
            num1.setText(newNum1+"");
            num2.setText(String.valueOf(num2Value));
        }else{
            num1.setText(String.valueOf(num1Value));
            num2.setText(String.valueOf(num2Value));
        }

        // The answer is computed from the labels just set, so it matches what the player sees,
        // including the subtraction swap.
        getAnswer(num1, num2);
        ArrayList<Integer> arraylist_answer = getRandomAnswer();

        // Shuffling keeps the correct answer from always landing on the first button.
        Collections.shuffle(arraylist_answer);

        for (int x = 0; x < idButton.length; x++) {

            button[x] = view.findViewById(idButton[x]);
            button[x].setText(arraylist_answer.get(x).toString());

        }
    }
    /**
     * Returns the correct answer plus three distinct numbers from the range answer-2 to answer+2.
     */
    ArrayList<Integer> getRandomAnswer() {
        ArrayList<Integer> list_answer = new ArrayList<Integer>();
        list_answer.add(answer);
        for (int i = 1; i < 4; i += 1) {
            Random r = new Random();
            // The range holds five values and four are needed, so retrying each duplicate with i
            // -= 1 always finishes. For answer 7, the choices come from 5 to 9.
            int answer_new = r.nextInt((answer + 2) - (answer - 2) + 1) + answer - 2;
            if (!list_answer.contains(answer_new)) {
                list_answer.add(answer_new);
            } else {
                i -= 1;
            }}
        return list_answer;
    }
    void getAnswer(TextView num1, TextView num2) {
        int num_1 = Integer.parseInt(num1.getText().toString());
        int num_2 = Integer.parseInt(num2.getText().toString());

        if (operation.equals("addition")) {
            answer = num_1 + num_2;
        }else if (operation.equals("subtraction")) {
            // Takes the absolute difference, which matches the larger-first display set by init.
            if (num_2 > num_1) {
                answer = num_2 - num_1;
            }else {
                answer = num_1 - num_2;
            }
        }else if (operation.equals("multiplication")) {
            answer = num_1 * num_2;
        }else if (operation.equals("division")) {
            // For labels built by init the remainder is 0, so this is plain division: 8 and 4 give
            // total 0, and (8 - 0) / 4 = 2.
            if (num_2 > num_1) {
                double total = num_2 % num_1;
                answer = (int) (num_2 - total) / num_1;
            }else {
                double total = num_1 % num_2;
                answer = (int) (num_1 - total) / num_2;
            }
        }
    }
    void setCurrentData(View view) {
        context = this.getContext();
        mydb = new databaseHelper(context);
        // Row 5 holds the selected operation name in column 1; if several rows come back, the last
        // one wins.
        Cursor res = mydb.getArcadeData(5); //get the operation

        String keepoperation = "";

        while (res.moveToNext()){
            keepoperation = res.getString(1);
            operation = keepoperation;
        }

        // Maps the operation to rows 1 to 4, the same ids saveScore writes the best score to.
        int value = 0;
        if(keepoperation.equals("addition")){
            value = 1;
        }else if(keepoperation.equals("subtraction")){
            value = 2;
        }else if(keepoperation.equals("multiplication")){
            value = 3;
        }else if(keepoperation.equals("division")){
            value = 4;
        }

        Cursor res2 = mydb.getArcadeData(value);

        //get data from database
        while (res2.moveToNext()) {
            // Column 2 of the operation's row holds its best score.
            highscore = res2.getInt(2);
        }

        res.close();
        res2.close();
        mydb.close();

    }
    void setOperation(View view) {
        context = this.getContext();
        TextView oper = view.findViewById(R.id.lbl_OverallOperation);

        if (operation.equals("addition")) {
            oper.setText("+");
        } else if (operation.equals("subtraction")) {
            oper.setText("-");
        } else if (operation.equals("multiplication")) {
            oper.setText("x");
        } else if (operation.equals("division")) {
            oper.setText("÷");
        }
    }
    /**
     * Both branches set the timer to the full budget; a running timer is cancelled first, so only
     * one round timer is ever counting.
     */
    void startStop(View view) {
        if (timeRunning) {
            //restart
            timerStop();
            timeLeft = timeLeftTemp;
            timerStart(view);
        }else {
            //start
            timeLeft = timeLeftTemp;
            timerStart(view);
        }
    }
    void timerStart(View view) {
        // Ticks once a second to refresh the label, and on expiry ends the run just as a wrong
        // answer does.
        timer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                displayUpdate();
            }

            @Override
            public void onFinish() {
                timerStop();
                endGame(view);
            }
        }.start();


        timeRunning = true;
    }

    void timerStop() {
        timerText.setText("0");

        timer.cancel();
        timeRunning = false;
    }
    void displayUpdate() {
        // 9800 ms gives 9 and the label "00:09". A round timer never starts above 9800 ms, so the
        // single-digit format holds.
        int seconds = (int) timeLeft % (1000 * 60) / 1000;

        String timeLeftText;

        timeLeftText = "00:0" + seconds;
        timerText.setText(timeLeftText);
    }
    void startStopGame(View view) {
        // If a ready countdown is already running, startGameCountdown cancels it and starts play
        // before a new 4000 ms countdown begins.
        if (timeRunningGame) {
            //restart
            startGameCountdown(view);
            timeLeftGame = 4000;
            timerStartGame(view);
        }else {
            //start
            timeLeftGame = 4000;
            timerStartGame(view);
        }
    }
    void timerStartGame(View view) {
        // The 100 ms tick keeps the countdown label close to whole-second changes.
        startTimer = new CountDownTimer(timeLeftGame, 100) {


            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftGame = millisUntilFinished;
                displayUpdateGame();
            }

            @Override
            public void onFinish() {
                // When the countdown ends, play begins.
                startGameCountdown(view);
            }
        }.start();



        timeRunningGame = true;
    }

    /**
     * The steps run in order: cancel the countdown, show the board, build the first question,
     * start its timer, then hide the ready labels.
     */
    void startGameCountdown(View view){
        TextView ready = view.findViewById(R.id.lbl_ready2);

        startTimer.cancel();
        timeRunningGame = false;
        startGame(view);
        init(view);
        startStop(view);
        timerTextGame.setVisibility(View.INVISIBLE);
        ready.setVisibility(View.INVISIBLE);
    }
    void displayUpdateGame() {
        // 3999 ms shows "3"; anything under 1000 ms gives 0 and shows "Start".
        int seconds = (int) timeLeftGame % (1000 * 60) / 1000;

        String timeLeftText;

        timeLeftText = "" + seconds;
        if (seconds == 0) {
            timeLeftText = "Start";
        }

        timerTextGame.setText(timeLeftText);
    }

    void startGame(View view) {
        context = this.getContext();

        ImageView[] imvitem = new ImageView[imvs.length];
        TextView[] tvitem = new TextView[tvs.length];
        Button[] btn = new Button[btns.length];

        ImageView backbtn = view.findViewById(R.id.btn_subBack);
        ImageView hs = view.findViewById(R.id.imv_hsBG);
        TextView beattime = view.findViewById(R.id.lbl_scoretoBeat);
        TextView beattimeF = view.findViewById(R.id.lbl_highscore);

        beattimeF.setVisibility(View.VISIBLE);
        beattime.setVisibility(View.VISIBLE);
        hs.setVisibility(View.VISIBLE);
        backbtn.setVisibility(View.VISIBLE);
        // Shows the best score as loaded by setCurrentData at the start of the run.
        beattimeF.setText("" + highscore);

        for(int i = 0; i < tvs.length; i++) //declare all textviews items
        {
            tvitem[i] = view.findViewById(tvs[i]);
            tvitem[i].setVisibility(View.VISIBLE);
        }

        for(int i = 0; i < imvs.length; i++) //declare all imageview items
        {
            imvitem[i] = view.findViewById(imvs[i]);
            imvitem[i].setVisibility(View.VISIBLE);
        }

        for(int i = 0; i < btns.length; i++) //declare all button items
        {
            btn[i] = view.findViewById(btns[i]);
            btn[i].setVisibility(View.VISIBLE);
        }
    }

    void endGame(View view) {
        ImageView[] imvitem = new ImageView[imvs.length];
        TextView[] tvitem = new TextView[tvs.length];
        Button[] btn = new Button[btns.length];

        ImageView hs = view.findViewById(R.id.imv_hsBG);
        TextView beattime = view.findViewById(R.id.lbl_scoretoBeat);
        TextView beattimeF = view.findViewById(R.id.lbl_highscore);
        beattimeF.setVisibility(View.INVISIBLE);
        beattime.setVisibility(View.INVISIBLE);
        hs.setVisibility(View.INVISIBLE);
        // setResults runs before saveScore, so the card shows the best score from before this run.
        setResults(view);
        saveScore();
        // The round timer is stopped here as well, so a wrong tap does not leave it running to
        // call endGame a second time.
        timerStop();

        ConstraintLayout scorecard = view.findViewById(R.id.cl_tryAgain);

        scorecard.setVisibility(View.VISIBLE);

        for(int i = 0; i < tvs.length; i++) //declare all textviews items
        {
            tvitem[i] = view.findViewById(tvs[i]);
            tvitem[i].setVisibility(View.INVISIBLE);
        }

        for(int i = 0; i < imvs.length; i++) //declare all imageview items
        {
            imvitem[i] = view.findViewById(imvs[i]);
            imvitem[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < btns.length; i++){
            btn[i] = view.findViewById(btns[i]);
            btn[i].setVisibility(View.INVISIBLE);

            offAni();
        }
    }

    /**
     * Coins are always added. The operation's row, "1" to "4", is updated only when the score
     * beats the stored best; a tie writes nothing.
     */
    void saveScore() {
        context = this.getContext();
        mydb = new databaseHelper(context);
        addCoins();

        if (operation.equals("addition")) {
            if (highscore < correctAnswers) {
                mydb.updateArcade("1", correctAnswers);
            }

        } else if (operation.equals("subtraction")){
            if (highscore < correctAnswers) {
                mydb.updateArcade("2", correctAnswers);
            }

        } else if (operation.equals("multiplication")) {
            if (highscore < correctAnswers) {
                mydb.updateArcade("3", correctAnswers);
            }

        } else if (operation.equals("division")) {
            if (highscore < correctAnswers) {
                mydb.updateArcade("4", correctAnswers);
            }

        }

        mydb.close();
    }

    /**
     * Pays one coin per correct answer: reads the balance from column 1 (last row wins) and writes
     * the new total to row "1".
     */
    void addCoins() {
        Cursor res = coinsSystem.getCoins();
        int checkCoins = 0;
        while (res.moveToNext()) {
            checkCoins = res.getInt(1);
        }
        res.close();

        coinsSystem.updateCoins("1", checkCoins + correctAnswers);
        //coins earned here for arcade scoring
    }

    void setResults(View view) {
        TextView highscoreText = view.findViewById(R.id.lbl_arcadeHighScore);
        TextView correctAnswersText = view.findViewById(R.id.lbl_correctAnswersSub);
        TextView coinsReceived = view.findViewById(R.id.lbl_coinsreceived);
        highscoreText.setText(highscore + "");
        // The coin count equals correctAnswers because addCoins adds exactly that many.
        coinsReceived.setText(correctAnswers + " coins received!");
        correctAnswersText.setText(correctAnswers+"");
    }

    void setAni() {
        // A 700 ms fade for each choice button, kept at full opacity afterwards by fillAfter;
        // resultNotif gets a 1000 ms fade.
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
     * A zero duration with no fill-after makes later taps end at once and leave no transformation
     * kept on the views, until tryAgain() sets the fades again.
     */
    void offAni() {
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
