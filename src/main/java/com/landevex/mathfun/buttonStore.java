/*
 * Runs a store screen that shows the button designs four at a time from the SHOP table through
 * coinsSystems, and lets the user page through them, buy one with coins or equip one already
 * owned. onCreateView creates coinsSystems and calls init, and after any change each click handler
 * repeats the same refresh of displayCoins, displayItems and checkPurchased. The fields are shared
 * state: batch is the SHOP ID shown in the first slot, coins caches the balance that the buy
 * checks compare against, and itemID/itemPrice hold what displayItems loaded for each slot. For
 * that reason displayItems must run before checkPurchased or any buy handler reads itemID.
 */
package com.landevex.mathfun;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;

public class buttonStore extends Shop {
    /**
     * The three ID arrays line up by index, so position x in each refers to the same slot on
     * screen.
     */
    int[] idButton, idPrice, idBuy;
    private ImageView[] button, buyButton;
    private TextView[] prices;
    /**
     * These hold the SHOP row ID and price of the item in each of the four slots; displayItems
     * sets them and the buy handlers read itemID.
     */
    public int[] itemID = new int[4];
    public int[] itemPrice = new int[4];
    /**
     * batch starts at 1 and moves in steps of 4, so the page shows IDs batch to batch+3; price
     * keeps the value read by the most recent buy click.
     */
    int batch = 1, coins = 0, price = 0;

    /**
     * Only the layout ID tables and empty view arrays are prepared here; the views are looked up
     * later against the inflated root.
     */
    public buttonStore() {
        idButton = new int[]{R.id.imv_bdesign1, R.id.imv_bdesign2, R.id.imv_bdesign3, R.id.imv_bdesign4};
        idPrice = new int[]{R.id.lbl_price1, R.id.lbl_price2, R.id.lbl_price3, R.id.lbl_price4};
        button = new ImageView[idButton.length];
        prices = new TextView[idPrice.length];
        idBuy = new int[]{R.id.imv_buy1, R.id.imv_buy2, R.id.imv_buy3, R.id.imv_buy4};
        buyButton = new ImageView[idBuy.length];
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        // The view must be focusable and focused to receive key events, otherwise the back key
        // would not reach the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The check reacts only to ACTION_UP, so a single back press navigates once rather
                // than on both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    NavHostFragment.findNavController(buttonStore.this)
                            .navigate(R.id.action_buttonStore_to_shop);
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


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_button_store, container, false);
        // This has to be assigned before init(root), because every display method queries the
        // database through it.
        coinsSystems = new coinsSystem(getContext());
        init(root);

        ConstraintLayout clMoreCoins = root.findViewById(R.id.cl_moreCoins);
        ImageView btnBack = root.findViewById(R.id.btn_subBack);

        root.findViewById(R.id.imv_nextItems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCount is the total number of button rows, so after the loop count holds that
                // total, or 0 if there are none.
                int count = 0;
                Cursor res = coinsSystems.getItems("'button'");
                while (res.moveToNext()) {
                    count = res.getCount();
                }
                res.close();
                // A next page exists only if its last slot is within the count. For example, with
                // 20 buttons and batch 13: 20 >= 17, so batch becomes 17 and shows IDs 17–20. At
                // batch 17: 20 >= 21 fails, and the end toast appears.
                if (count >= batch + 4) {
                    batch += 4;
                    displayCoins(root);
                    displayItems(root, batch);
                    checkPurchased(root);
                } else {
                    Toast.makeText(getContext(), "End of the Button List!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        root.findViewById(R.id.btn_otherStore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHostFragment.findNavController(buttonStore.this).navigate(R.id.action_buttonStore_to_backgroundStore);
            }
        });

        root.findViewById(R.id.imv_prevItems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // batch 1 is the first page, so any value of 5 or more means an earlier page
                // exists. For example, batch 5 goes back to 1.
                if (batch >= 5) {
                    batch -= 4;
                    displayCoins(root);
                    displayItems(root, batch);
                    checkPurchased(root);
                } else {
                    Toast.makeText(getContext(), "Start of the Button List!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        root.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHostFragment.findNavController(buttonStore.this).navigate(R.id.action_buttonStore_to_shop);
            }
        });

        root.findViewById(R.id.btn_subBack2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the more-coins panel brings back the back button and re-reads the
                // balance from the database into the label and the coins cache.
                btnBack.setVisibility(View.VISIBLE);
                clMoreCoins.setVisibility(View.INVISIBLE);
                displayCoins(root);
            }
        });

        root.findViewById(R.id.imv_morecoins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addList receives root before the panel becomes visible, and the back button is
                // hidden while the panel is open.
                addList(root);
                btnBack.setVisibility(View.INVISIBLE);
                clMoreCoins.setVisibility(View.VISIBLE);
            }
        });

        root.findViewById(R.id.imv_buy1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Column 5 is purchased and column 3 is price in the SHOP layout. If no row
                // matches, bought stays 0 and price keeps its previous value.
                int bought = 0;
                Cursor res = coinsSystems.displayItems(itemID[0]);
                while (res.moveToNext()) {
                    bought = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                // An item not yet owned is bought if the cached coins cover its price; an owned
                // item is equipped instead. For example, coins 300 and price 250 marks the item
                // purchased and leaves a balance of 50.
                if (bought == 0) {
                    if (coins >= price) {
                        if (coins >= price) {
                            coinsSystems.buyButton(itemID[0], 1);
                            updateCoins(price);
                        }
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[0], "button");
                }
                // The refresh turns this slot's icon from buy to equip or equipped and shows the
                // new balance.
                checkPurchased(root);
                displayCoins(root);
            }
        });

        // This follows the same buy-or-equip flow as the first slot, for slot index 1.
        root.findViewById(R.id.imv_buy2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bought = 0;
                Cursor res = coinsSystems.displayItems(itemID[1]);
                while (res.moveToNext()) {
                    bought = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                if (bought == 0) {
                    if (coins >= price) {
                        if (coins >= price) {
                            coinsSystems.buyButton(itemID[1], 1);
                            updateCoins(price);
                        }
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[1], "button");
                }
                checkPurchased(root);
                displayCoins(root);
            }
        });

        // This follows the same buy-or-equip flow, for slot index 2.
        root.findViewById(R.id.imv_buy3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bought = 0;
                Cursor res = coinsSystems.displayItems(itemID[2]);
                while (res.moveToNext()) {
                    bought = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                if (bought == 0) {
                    if (coins >= price) {
                        if (coins >= price) {
                            coinsSystems.buyButton(itemID[2], 1);
                            updateCoins(price);
                        }
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[2], "button");
                }
                checkPurchased(root);
                displayCoins(root);
            }
        });

        // This follows the same buy-or-equip flow, for slot index 3.
        root.findViewById(R.id.imv_buy4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bought = 0;
                Cursor res = coinsSystems.displayItems(itemID[3]);
                while (res.moveToNext()) {
                    bought = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                if (bought == 0) {
                    if (coins >= price) {
                        coinsSystems.buyButton(itemID[3], 1);
                        updateCoins(price);
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[3], "button");
                }
                checkPurchased(root);
                displayCoins(root);
            }
        });

        return root;
    }

    @Override
    void updateCoins(int coin) {
        int currentCoins = 0;
        Cursor res = coinsSystems.getCoins();
        while (res.moveToNext()) {
            currentCoins = res.getInt(1);
        }
        res.close();
        coinsSystems.updateCoins("1", currentCoins - coin);
    }

    @Override
    void init(View root) {
        displayCoins(root);
        displayItems(root, batch);
        checkPurchased(root);
    }

    /**
     * Slot x shows the SHOP row with ID item + x, whatever its type. Its image name in column 4 is
     * turned into a drawable ID by name. If a row is missing, the slot keeps its old itemID and
     * price, and imageName carries over from the previous slot.
     */
    void displayItems(View root, int item) {
        String imageName = "";
        int imageId;
        for (int x = 0; x < idButton.length; x++, item++) {
            Cursor res = coinsSystems.displayItems(item);
            button[x] = root.findViewById(idButton[x]);
            prices[x] = root.findViewById(idPrice[x]);
            while (res.moveToNext()) {
                itemID[x] = res.getInt(0);
                itemPrice[x] = res.getInt(3);
                imageName = res.getString(4);
            }
            res.close();
            // getIdentifier returns 0 for a name with no drawable, and a background resource of 0
            // leaves the slot with no image.
            imageId = getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
            button[x].setBackgroundResource(imageId);
            prices[x].setText(String.valueOf(itemPrice[x]));
        }
    }

    @Override
    void checkPurchased(View root) {
        int buy = 0, equip = 0;
        for (int x = 0; x < idBuy.length; x++) {
            buyButton[x] = root.findViewById(idBuy[x]);
            Cursor res = coinsSystems.displayItems(itemID[x]);
            while (res.moveToNext()) {
                buy = res.getInt(5);
                equip = res.getInt(6);
            }
            res.close();
            if (buy == 0 && equip == 0) {
                buyButton[x].setBackgroundResource(R.drawable.btn_buy);
            } else if (buy == 1 && equip == 0) {
                buyButton[x].setBackgroundResource(R.drawable.btn_equip);
            } else {
                buyButton[x].setBackgroundResource(R.drawable.btn_equipped);
            }
        }
    }

    @Override
    public void switchDesign(int itemID, String design) {
        // Both cursors are opened and closed whichever branch runs; only one of them is read,
        // depending on design.
        Cursor res1 = coinsSystems.getEquippedButton();
        Cursor res2 = coinsSystems.getEquippedBG();
        int equippedId = 0;
        if (design == "button") {
            while (res1.moveToNext()) {
                equippedId = res1.getInt(0);
            }
        } else {
            while (res2.moveToNext()) {
                equippedId = res2.getInt(0);
            }
        }
        res1.close();
        res2.close();

        Toast.makeText(getContext(), "Button Equipped", Toast.LENGTH_SHORT).show();
        // The current item is unequipped before the new one is equipped, so re-equipping an item
        // that is already equipped still ends with equipped = 1. updateButton only touches button
        // rows, and equippedId stays 0 if no equipped row was found.
        coinsSystems.updateButton(equippedId, 0);
        coinsSystems.updateButton(itemID, 1);
    }

    @Override
    void displayCoins(View root) {
        TextView lblCoins = root.findViewById(R.id.lbl_coins);
        Cursor res = coinsSystems.getCoins();
        int newCoins = 0;
        while (res.moveToNext()) {
            newCoins = res.getInt(1);
        }
        res.close();
        coins = newCoins;
        lblCoins.setText("" + newCoins);
    }
}
