/*
 * Runs a store page that sells background designs four at a time, starting at item ID 21.
 * displayCoins caches the coin balance in coins, and displayItems loads the four visible items'
 * IDs and prices into itemID and itemPrice. checkPurchased then sets each buy button to buy, equip
 * or equipped for those IDs. The buy, preview and paging handlers all read this shared state, so
 * paging reruns the three methods in that order. Buying an unowned item deducts its price through
 * updateCoins, buying an owned one equips it through switchDesign, and back navigation returns to
 * the shop.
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

public class backgroundStore extends Shop {
    /**
     * Filled by displayItems: slot i holds the item shown in the i-th visible slot, which the buy,
     * preview and checkPurchased code read.
     */
    public int itemID[] = new int[4];
    public int itemPrice[] = new int[4];
    /**
     * coins caches the balance set by displayCoins, price is overwritten by each buy click, and
     * batch is the item ID of the first visible slot, moving in steps of 4 from 21.
     */
    int coins = 0, price = 0, batch = 21;
    /**
     * These four ID arrays are parallel: index i is the design image, price label, preview button
     * and buy button of the same slot.
     */
    int idButton[] = {
            R.id.imv_bdesign1,
            R.id.imv_bdesign2,
            R.id.imv_bdesign3,
            R.id.imv_bdesign4,
    };
    int idPrice[] = {
            R.id.lbl_price1,
            R.id.lbl_price2,
            R.id.lbl_price3,
            R.id.lbl_price4,
    };
    int idPreview[] = {
            R.id.imv_preview1,
            R.id.imv_preview2,
            R.id.imv_preview3,
            R.id.imv_preview4,
    };
    int idBuy[] = {
            R.id.imv_buy1,
            R.id.imv_buy2,
            R.id.imv_buy3,
            R.id.imv_buy4,
    };
    private ImageView[] button = new ImageView[idButton.length];
    private TextView prices[] = new TextView[idPrice.length];
    private ImageView buyButton[] = new ImageView[idBuy.length];

    public backgroundStore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        if (view == null) {
            return;
        }
        // The root view is made focusable and given focus so it receives the hardware back key;
        // only the release event navigates, so one press navigates once.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        NavHostFragment.findNavController(backgroundStore.this).navigate(R.id.action_backgroundStore_to_shop);
                        return true;
                    }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_background_store, container, false);
        // coinsSystems must be set before init, since every display method queries through it.
        coinsSystems = new coinsSystem(getContext());
        init(v);
        ConstraintLayout clMoreCoins = v.findViewById(R.id.cl_moreCoins);
        ImageView btnBack = v.findViewById(R.id.btn_subBack);

        v.findViewById(R.id.imv_nextItems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // count stays 0 when the query returns no rows; otherwise it becomes the total row
                // count.
                int count = 0;
                Cursor res = coinsSystems.selectAllItems();
                while (res.moveToNext()) {
                    count = res.getCount();
                }
                res.close();
                // Paging forward needs at least batch + 4 rows. From batch 21 at least 25 rows are
                // needed, after which batch becomes 25 and the slots show IDs 25 to 28.
                if(count >= batch+4) {
                    batch += 4;
                    displayCoins(v);
                    displayItems(v, batch);
                    checkPurchased(v);
                } else {
                    Toast.makeText(getContext(), "End of the Button List!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        v.findViewById(R.id.btn_otherStore2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHostFragment.findNavController(backgroundStore.this).navigate(R.id.action_backgroundStore_to_buttonStore);
            }
        });

        v.findViewById(R.id.imv_morecoins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Fills the more-coins panel through addList and hides the back button while the
                // panel is visible; the second back button reverses this.
                addList(v);
                btnBack.setVisibility(ImageView.INVISIBLE);
                clMoreCoins.setVisibility(ConstraintLayout.VISIBLE);
            }
        });

        v.findViewById(R.id.btn_subBack2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBack.setVisibility(ImageView.VISIBLE);
                clMoreCoins.setVisibility(ConstraintLayout.INVISIBLE);
                // Refreshes the coin label when the panel is closed.
                displayCoins(getView());
            }
        });

        v.findViewById(R.id.imv_prevItems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // batch never goes below 21: from 25 it returns to 21, and at 21 the toast is
                // shown instead.
                if (batch >= 25) {
                    batch -= 4;
                    displayCoins(v);
                    displayItems(v, batch);
                    checkPurchased(v);
                } else {
                    Toast.makeText(getContext(), "Start of the Button List!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        v.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHostFragment.findNavController(backgroundStore.this).navigate(R.id.action_backgroundStore_to_shop);
            }
        });

        v.findViewById(R.id.imv_buy1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Reads the item row: column 5 is the owned flag and column 3 the price. With no
                // row, owned stays 0 and price keeps its value from the previous click.
                int owned = 0;
                Cursor res = coinsSystems.getItemsBuy(itemID[0]);
                while (res.moveToNext()) {
                    owned = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                if (owned == 0) {
                    // Compared against the coins cached by the last displayCoins call. For
                    // example, with 120 coins and a price of 100 the item is marked bought and
                    // updateCoins stores 20, which the displayCoins call below then shows and
                    // caches.
                    if (coins >= price) {
                        if (coins >= price) {
                            coinsSystems.buyBG(itemID[0], 1);
                            updateCoins(price);
                        }
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[0], "background");
                }
                // Refreshes the buy-button images and the cached balance after either outcome.
                checkPurchased(v);
                displayCoins(v);
            }
        });

        v.findViewById(R.id.imv_buy2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Same flow as the first buy button, for slot 1.
                int owned = 0;
                Cursor res = coinsSystems.getItemsBuy(itemID[1]);
                while (res.moveToNext()) {
                    owned = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                if (owned == 0) {
                    if (coins >= price) {
                        if (coins >= price) {
                            coinsSystems.buyBG(itemID[1], 1);
                            updateCoins(price);
                        }
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[1], "background");
                }
                checkPurchased(v);
                displayCoins(v);
            }
        });

        v.findViewById(R.id.imv_buy3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Same flow for slot 2.
                int owned = 0;
                Cursor res = coinsSystems.getItemsBuy(itemID[2]);
                while (res.moveToNext()) {
                    owned = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                if (owned == 0) {
                    if (coins >= price) {
                        if (coins >= price) {
                            coinsSystems.buyBG(itemID[2], 1);
                            updateCoins(price);
                        }
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[2], "background");
                }
                checkPurchased(v);
                displayCoins(v);
            }
        });

        v.findViewById(R.id.imv_buy4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Same flow for slot 3.
                int owned = 0;
                Cursor res = coinsSystems.getItemsBuy(itemID[3]);
                while (res.moveToNext()) {
                    owned = res.getInt(5);
                    price = res.getInt(3);
                }
                res.close();
                if (owned == 0) {
                    if (coins >= price) {
                        coinsSystems.buyBG(itemID[3], 1);
                        updateCoins(price);
                    } else {
                        Toast.makeText(getContext(), "Not Enough Coins!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    switchDesign(itemID[3], "background");
                }
                checkPurchased(v);
                displayCoins(v);
            }
        });
        ImageView imvPreviewBG = v.findViewById(R.id.imv_preview);
        ImageView imvNext = v.findViewById(R.id.imv_nextItems);
        ImageView imvPrev = v.findViewById(R.id.imv_prevItems);

        // Each preview button reads column 4 of its item row, an image name, turns it into a
        // drawable ID and shows it in the preview panel. The paging arrows are hidden while the
        // panel is open and restored by the close button.
        for (int i = 0; i < idPreview.length; i++) {
            int finalI = i;
            v.findViewById(idPreview[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    Cursor res = coinsSystems.displayItems(itemID[finalI]);
                    String varPreview = "";
                    while (res.moveToNext()) {
                        varPreview = res.getString(4);
                    }
                    res.close();
                    // getIdentifier returns 0 when no drawable has that name.
                    int imageId = getResources().getIdentifier(varPreview, "drawable", getContext().getPackageName());
                    imvPreviewBG.setBackgroundResource(imageId);
                    imvNext.setVisibility(ImageView.INVISIBLE);
                    imvPrev.setVisibility(ImageView.INVISIBLE);
                    ConstraintLayout clPreview = v.findViewById(R.id.cl_bgPreview);
                    clPreview.setVisibility(ConstraintLayout.VISIBLE);
                }
            });
        }

        v.findViewById(R.id.btn_closePreview2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                ConstraintLayout clPreview = v.findViewById(R.id.cl_bgPreview);
                clPreview.setVisibility(ConstraintLayout.INVISIBLE);
                imvNext.setVisibility(ImageView.VISIBLE);
                imvPrev.setVisibility(ImageView.VISIBLE);
            }
        });
        return v;
    }

    @Override
    void updateCoins(int price) {
        int coinNo = 0;
        Cursor res = coinsSystems.getCoins();
        while (res.moveToNext()) {
            coinNo = res.getInt(1);
        }
        res.close();
        coinsSystems.updateCoins("1", coinNo - price);
    }

    @Override
    void init(View v) {
        displayCoins(v);
        displayItems(v, batch);
        checkPurchased(v);

    }

    /**
     * Fills slot i with the ID item + i; if no row exists, the slot keeps its previous item ID
     * and price, and the last image name.
     */
    void displayItems(View v, int item) {
        String imageName = "";
        for (int i = 0; i < idButton.length; i++) {
            Cursor res = coinsSystems.getItemsBuy(item);
            button[i] = v.findViewById(idButton[i]);
            prices[i] = v.findViewById(idPrice[i]);
            while (res.moveToNext()) {
                itemID[i] = res.getInt(0);
                itemPrice[i] = res.getInt(3);
                imageName = res.getString(4);
            }
            res.close();
            // getIdentifier yields 0 when no drawable matches, which leaves the slot without a
            // background image.
            int imageId = getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
            button[i].setBackgroundResource(imageId);
            prices[i].setText(String.valueOf(itemPrice[i]));
            // Slot i shows item ID item + i; with batch 25 the slots show 25, 26, 27 and 28.
            item++;
        }
    }

    @Override
    void checkPurchased(View v) {
        // Declared outside the loop, so a slot whose query returns no row reuses the previous
        // slot's flags.
        int owned = 0, equipped = 0;
        for (int i = 0; i < idBuy.length; i++) {
            buyButton[i] = v.findViewById(idBuy[i]);
            Cursor res = coinsSystems.getItemsBuy(itemID[i]);
            while (res.moveToNext()) {
                owned = res.getInt(5);
                equipped = res.getInt(6);
            }
            res.close();
            // Not owned and not equipped shows buy, owned but not equipped shows equip, and every
            // other combination shows equipped.
            if (owned == 0 && equipped == 0) {
                buyButton[i].setBackgroundResource(R.drawable.btn_buy);
            } else {
                if (owned == 1 && equipped == 0) {
                    buyButton[i].setBackgroundResource(R.drawable.btn_equip);
                } else {
                    buyButton[i].setBackgroundResource(R.drawable.btn_equipped);
                }
            }
        }
    }

    @Override
    public void switchDesign(int itemID, String designType) {
        int equippedId = 0;
        Cursor res = coinsSystems.getEquippedBG();
        while (res.moveToNext()) {
            equippedId = res.getInt(0);
        }
        res.close();
        Toast.makeText(getContext(), "Button Equipped", Toast.LENGTH_SHORT).show();
        coinsSystems.updateBG(equippedId, 0);
        coinsSystems.updateBG(itemID, 1);
    }

    @Override
    void displayCoins(View v) {
        TextView totalCoins = v.findViewById(R.id.lbl_coins);
        int displayCoins = 0;
        Cursor res = coinsSystems.getCoins();
        while (res.moveToNext()) {
            displayCoins = res.getInt(1);
        }
        res.close();
        coins = displayCoins;
        totalCoins.setText(coins + "");
    }
}
