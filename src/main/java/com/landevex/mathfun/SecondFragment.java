/*
 * Shows the addition level menu as a subclass of SubtractionMenu, using the inherited getStars and
 * initializedButtonLevel helpers for star images and four difficulty buttons. onCreateView
 * inflates fragment_second, onViewCreated wires the buttons, and the back key and on-screen back
 * button both lead to the operations menu.
 */
package com.landevex.mathfun;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

public class SecondFragment extends SubtractionMenu {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getView() == null)
            return;
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // A view holds one OnKeyListener, so this one replaces any listener that super.onResume()
        // may have put on the same root view.
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    NavHostFragment.findNavController(SecondFragment.this).navigate(R.id.action_SecondFragment_to_operationsMenu);                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // super.onViewCreated runs first, so the setup below comes after SubtractionMenu's own.
        super.onViewCreated(view, savedInstanceState);

        getStars(view, R.drawable.locked,R.drawable.starthree,R.drawable.startwo,R.drawable.starone, R.drawable.starzero, 1);
        setAni();

        /** topic = addition **/

        initializedButtonLevel(view, SubtractionMenu.idButtonEasy,1,0,R.id.action_SecondFragment_to_easyLevel1, "addition", "Easy", this);
        initializedButtonLevel(view, SubtractionMenu.idButtonNormal,6,5,R.id.action_SecondFragment_to_easyLevel1, "addition", "Normal", this);
        initializedButtonLevel(view, SubtractionMenu.idButtonMedium,11,10,R.id.action_SecondFragment_to_easyLevel1,"addition", "Medium",this);
        initializedButtonLevel(view, SubtractionMenu.idButtonHard,16,15,R.id.action_SecondFragment_to_easyLevel1,"addition", "Hard", this);




        // The on-screen back button uses the same action as the back key in onResume.
        view.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(SecondFragment.this).navigate(R.id.action_SecondFragment_to_operationsMenu);
            }
        });



    }




}
