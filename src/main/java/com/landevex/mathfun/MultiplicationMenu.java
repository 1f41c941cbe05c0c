/*
 * Provides the multiplication level-select screen on top of SubtractionMenu. The inherited
 * getStars, setAni, initializedButtonLevel and button id fields build the level buttons. This
 * class supplies its own layout, the medium-themed drawables, the "multiplication" string, its
 * navigation actions and a start value of 41. The back button and the hardware back key both
 * return to the operations menu.
 */
package com.landevex.mathfun;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

public class MultiplicationMenu extends SubtractionMenu {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_multiplication_menu, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        // The root view must be focusable in touch mode and hold focus, otherwise the back-key
        // listener never receives events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key is consumed only on release, so a single press triggers one navigation;
                // other keys fall through.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    NavHostFragment.findNavController(MultiplicationMenu.this).navigate(R.id.action_multiplicationMenu_to_operationsMenu);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In FirstFragment.inputRecords, the first multiplication row is the 41st inserted, after
        // 20 addition and 20 subtraction rows. The tiers get 41, 46, 51 and 56, with offsets 0, 5,
        // 10 and 15.
        int stars = 41;
        getStars(view, R.drawable.mediumlocked, R.drawable.mediumstarthree, R.drawable.mediumstartwo, R.drawable.mediumstarone, R.drawable.mediumstarzero, stars);
        setAni();
        // Every tier uses the same navigation action; only start value, offset and tier string
        // differ between the four calls.
        initializedButtonLevel(view, idButtonEasy, stars, 0, R.id.action_multiplicationMenu_to_easyLevel1, "multiplication", "Easy", this);
        initializedButtonLevel(view, idButtonNormal, (stars+5), 5, R.id.action_multiplicationMenu_to_easyLevel1, "multiplication", "Normal", this);
        initializedButtonLevel(view, idButtonMedium, (stars+10), 10, R.id.action_multiplicationMenu_to_easyLevel1, "multiplication", "Medium", this);
        initializedButtonLevel(view, idButtonHard, (stars+15), 15, R.id.action_multiplicationMenu_to_easyLevel1, "multiplication", "Hard", this);
        view.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(MultiplicationMenu.this).navigate(R.id.action_multiplicationMenu_to_operationsMenu);
            }
        });
    }

}
