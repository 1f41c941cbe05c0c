/*
 * Provides the division level-select screen on top of SubtractionMenu, whose inherited getStars,
 * setAni, initializedButtonLevel and button id fields do the work. This class supplies only its
 * layout, the hard-themed drawables, the "division" string, its navigation actions and a start
 * value of 61. The back button and the hardware back key both return to the operations menu.
 */
package com.landevex.mathfun;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

public class DivisionMenu extends SubtractionMenu {
    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        // Focus is required for the view to receive the back key in touch mode.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    NavHostFragment.findNavController(DivisionMenu.this).navigate(R.id.action_divisionMenu_to_operationsMenu);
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
        return inflater.inflate(R.layout.fragment_division_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In the insertion order of FirstFragment.inputRecords, the first division row is the
        // 61st, after 20 rows each for addition, subtraction and multiplication. The four tiers
        // get 61, 66, 71 and 76, with offsets 0, 5, 10 and 15, one step of 5 per tier of five
        // levels.
        int stars = 61;
        getStars(view, R.drawable.hardlocked, R.drawable.hardstarthree, R.drawable.hardstartwo, R.drawable.hardstarone, R.drawable.hardstarzero, stars);
        setAni();
        // All four tiers use the same navigation action and differ only in start value, offset and
        // tier string.
        initializedButtonLevel(view, idButtonEasy, stars, 0, R.id.action_divisionMenu_to_easyLevel1, "division", "Easy", this);
        initializedButtonLevel(view, idButtonNormal, (stars+5), 5, R.id.action_divisionMenu_to_easyLevel1,"division", "Normal", this);
        initializedButtonLevel(view, idButtonMedium, (stars+10), 10, R.id.action_divisionMenu_to_easyLevel1, "division", "Medium", this);
        initializedButtonLevel(view, idButtonHard, (stars+15), 15, R.id.action_divisionMenu_to_easyLevel1, "division", "Hard", this);
        view.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(DivisionMenu.this).navigate(R.id.action_divisionMenu_to_operationsMenu);
            }
        });
    }
}
