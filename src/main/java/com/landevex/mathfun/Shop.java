/*
 * Runs the in-game store screen, where the player spends a stored coin balance on button designs
 * and backgrounds and buys more coins through Google Play Billing. onCreateView reads the balance,
 * then fills four item slots with displayitems, which records itemID and itemPrice for each slot.
 * checkPurchased then sets each slot's buy, equip or equipped image. The buy listeners pass a
 * slot's ID to shopProcesses, which either pays for the item with coins or equips an item already
 * owned. The text of lbl_moreitems also serves as the tab state: "More Buttons" selects button
 * items, and any other text selects backgrounds. For coin packs, addList starts a billing
 * connection, loadAllSKUs wires the pack buttons once prices arrive, and onPurchasesUpdated
 * credits coins before it consumes the purchase.
 */
package com.landevex.mathfun;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as the billing client's purchase listener in setupBillingClient, so results of
 * launched purchase flows arrive at onPurchasesUpdated.
 */
public class Shop extends Fragment implements PurchasesUpdatedListener {
    // Instantiate value to call the database
    coinsSystem coinsSystems;
    private TextView tvPrice1 ,tvPrice2;
    private Button btnMoreCoins, btnMoreCoins1;
    /**
     * Indexed by slot 0 to 3 and filled by displayitems. The buy and preview listeners read itemID
     * at click time, so they always act on the slots most recently loaded.
     */
    public int itemID[] = new int[4];
    public int itemPrice[] = new int[4];
    /**
     * coins is the balance used for affordability checks and is reset by displayCoins. price is
     * overwritten on each shopProcesses lookup.
     */
    int coins = 0, price=0;
    /**
     * Each ID array is ordered by slot, so index i in every array refers to the same slot.
     */
    int[]idPreview = new int[]{R.id.imv_preview1,R.id.imv_preview2,R.id.imv_preview3,R.id.imv_preview4};
    int[]idBuy = new int[]{R.id.imv_buy1,R.id.imv_buy2,R.id.imv_buy3,R.id.imv_buy4};
    /**
     * Filled on each checkPurchased call rather than at creation time.
     */
    private ImageView[]buyButton = new ImageView[idBuy.length];

    int[]idButton = new int[] {R.id.imv_bdesign1, R.id.imv_bdesign2, R.id.imv_bdesign3, R.id.imv_bdesign4};
    int[]idPrice = new int[]{R.id.lbl_price1,R.id.lbl_price2,R.id.lbl_price3,R.id.lbl_price4};
    private ImageView[]button = new ImageView[idButton.length];
    private TextView[]prices = new TextView[idPrice.length];

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();

        // onResume can run when no view exists, and the key listener below needs one.
        if (getView() == null) {
            return;
        }
        // A view receives key events only while it has focus. Making it focusable in touch mode
        // and requesting focus lets it catch the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key-up makes one press navigate once, not once for the down event
                // and again for the up event.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        NavHostFragment.findNavController(Shop.this)
                                .navigate(R.id.action_shop_to_FirstFragment);

                        // Returning true consumes the back press, so the default back handling
                        // does not also run.
                        return true;

                }
                return false;
            }



        });
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Created before any query, because displayCoins and init read the database straight away.
        coinsSystems = new coinsSystem(getContext());

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_storemenu, container, false);

        // Views
        ImageView btnBack = root.findViewById(R.id.btn_subBack);
        TextView lblCoins = root.findViewById(R.id.lbl_coins);
        TextView moreItems = root.findViewById(R.id.lbl_moreitems);
        // Preview images
         ImageView imvPreviewBG = root.findViewById(R.id.imv_preview);
         ImageView imvPreview = root.findViewById(R.id.imv_preview1);
         ImageView imvPreview1 = root.findViewById(R.id.imv_preview2);
         ImageView imvPreview2 = root.findViewById(R.id.imv_preview3);
         ImageView imvPreview3 = root.findViewById(R.id.imv_preview4);

         ConstraintLayout clMoreCoins = root.findViewById(R.id.cl_moreCoins);

        // Starts on the buttons tab, which matches the button range that init loads.
        moreItems.setText("More Buttons");
        displayCoins(root);
        init(root);

        // displayCoins has just written the stored balance into this label as digits, so parsing
        // it gives that balance as an int.
        coins = Integer.parseInt(lblCoins.getText().toString());

        for(int counter = 0; counter<idPreview.length; counter++) {

            // A final copy of the index for the listener to capture. itemID is read on click, so
            // after a tab switch the preview shows the new slot contents.
            final int counter2 = counter;
            View preview  = root.findViewById(idPreview[counter]);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Column 4 holds the drawable name. When several rows come back, the last one
                    // wins, and the name is turned into a resource ID at runtime.
                    final Cursor cursor = coinsSystems.displayItems(itemID[counter2]);
                    String imageName = "";
                    while (cursor.moveToNext()) {
                       imageName = cursor.getString(4);
                    }
                    cursor.close();
                    int imageId = getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
                    imvPreviewBG.setBackgroundResource(imageId);
                   ConstraintLayout clBGPreview = root.findViewById(R.id.cl_bgPreview);
                   clBGPreview.setVisibility(View.VISIBLE);
                }
            });
        }

        // Closes the full-size preview overlay that the slot previews open.
        root.findViewById(R.id.btn_closePreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstraintLayout clBGPreview = root.findViewById(R.id.cl_bgPreview);
                clBGPreview.setVisibility(View.INVISIBLE);
            }
        });


        // Switches to backgrounds: previews become available and slots load from 22 upward.
        // nextInt(36-22+2) = nextInt(16) yields 0 to 15, so the first slot gets ID 22 to 37 and
        // the fourth gets up to 40.
        root.findViewById(R.id.btn_backgrounds).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                moreItems.setText("More Backgrounds");
                ImageView imvMenu = root.findViewById(R.id.imv_storemenu);
                imvMenu.setBackgroundResource(R.drawable.tab_background);
                imvPreview.setVisibility(View.VISIBLE);
                imvPreview1.setVisibility(View.VISIBLE);
                imvPreview2.setVisibility(View.VISIBLE);
                imvPreview3.setVisibility(View.VISIBLE);
                displayitems(root,36, 22);
                checkPurchased(root);
            }
        });

        // Switches to buttons: previews are hidden. nextInt(16-2+2) = nextInt(16), so the first
        // slot gets ID 2 to 17.
        root.findViewById(R.id.btn_buttons).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                moreItems.setText("More Buttons");
                ImageView imvMenu = root.findViewById(R.id.imv_storemenu);
                imvMenu.setBackgroundResource(R.drawable.tab_button);
                imvPreview.setVisibility(View.INVISIBLE);
                imvPreview1.setVisibility(View.INVISIBLE);
                imvPreview2.setVisibility(View.INVISIBLE);
                imvPreview3.setVisibility(View.INVISIBLE);
                displayitems(root, 16,2);
                checkPurchased(root);
            }
        });

        root.findViewById(R.id.imv_moreitems).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // The tab label decides which full store screen to open.
                if(moreItems.getText().toString().equals("More Buttons")){
                    NavHostFragment.findNavController(Shop.this)
                            .navigate(R.id.action_shop_to_buttonStore);
                }else{
                    NavHostFragment.findNavController(Shop.this)
                            .navigate(R.id.action_shop_to_backgroundStore);
                }
            }
        });

        // Both coin icons open the coin panel. Each opening calls addList again, which builds a
        // new billing connection. The main back button is hidden while the panel covers the
        // screen.
        root.findViewById(R.id.imv_morecoins).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                addList(root);
                btnBack.setVisibility(View.INVISIBLE);
                clMoreCoins.setVisibility(View.VISIBLE);
            }
        });

        root.findViewById(R.id.imv_morecoins2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                addList(root);
                btnBack.setVisibility(View.INVISIBLE);
                clMoreCoins.setVisibility(View.VISIBLE);
            }
        });

        root.findViewById(R.id.btn_subBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                NavHostFragment.findNavController(Shop.this)
                        .navigate(R.id.action_shop_to_FirstFragment);
            }
        });


        // Back button of the coins panel
        root.findViewById(R.id.btn_subBack2).setOnClickListener(new View.OnClickListener() {
            // Reloading the balance on close shows coins that were credited while the panel was
            // open and resyncs the coins field.
            public void onClick(View view)
            {
                btnBack.setVisibility(View.VISIBLE);
                clMoreCoins.setVisibility(View.INVISIBLE);
                displayCoins(root);
            }
        });

        // Each buy image passes its slot's current ID. shopProcesses decides between buying and
        // equipping.
        root.findViewById(R.id.imv_buy1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                shopProcesses(root, itemID[0]);
            }
        });

        root.findViewById(R.id.imv_buy2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                shopProcesses(root, itemID[1]);
            }
        });

        root.findViewById(R.id.imv_buy3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                shopProcesses(root, itemID[2]);
            }
        });

        root.findViewById(R.id.imv_buy4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                shopProcesses(root, itemID[3]);
            }
        });


        return root;
    }

    /**
     * Reads the item's purchase flag from column 5 and its price from column 3, keeping the last
     * row. An unowned item that the balance covers is bought and paid for; an unowned item that
     * costs too much shows a toast; an owned item is equipped. For example, a balance of 100 and a
     * price of 80 buys the item and leaves 20.
     */
    void shopProcesses( View root, int item){
        TextView moreItems = root.findViewById(R.id.lbl_moreitems);
        final Cursor cursor = coinsSystems.displayItems(item);

        // Defaults to 0, so an ID with no rows counts as not owned.
        int isPurchased = 0;
        while(cursor.moveToNext()){
            isPurchased = cursor.getInt(5);
            price = cursor.getInt(3);
        }
        cursor.close();

        if(isPurchased == 0){
            if(coins >= price){
                // The tab label selects whether the purchase goes to the button table or the
                // background table.
                if(moreItems.getText().toString().equals("More Buttons")){
                    coinsSystems.buyButton(item,1);
                }else{
                    coinsSystems.buyBG(item,1);
                }

                // Deducts from the stored balance, not from the coins field. displayCoins at the
                // end brings both back in line.
                updateCoins(price);
                checkPurchased(root);
            }else{
                Toast.makeText(getContext(),"Not Enough Coins!",Toast.LENGTH_SHORT).show();
            }
        }else{
            if(moreItems.getText().toString().equals("More Buttons")){
                switchDesign(item, "button");
            }else{
                switchDesign(item, "background");
            }

            checkPurchased(root);
        }

        displayCoins(root);
    }

    /**
     * Reads the balance from column 1 of the last row returned by getCoins, then writes back the
     * difference under key "1". For example, a stored 250 and a price of 80 saves 170.
     */
    void updateCoins(int price){
        final Cursor cursor = coinsSystems.getCoins();
        int valueCoins = 0;

        while(cursor.moveToNext()){
            valueCoins = cursor.getInt(1);
        }
        cursor.close();
        coinsSystems.updateCoins("1",valueCoins - price);
    }

    /**
     * Reads the stored balance from column 1 and shows it. This method is the one place that
     * updates the coins field from the database.
     */
    void displayCoins(View root){
         TextView lblCoins1 = root.findViewById(R.id.lbl_coins);

        final Cursor cursor = coinsSystems.getCoins();
        int CoinValue = 0;
        while(cursor.moveToNext()){
            CoinValue = cursor.getInt(1);
        }
        cursor.close();

        // Keep the balance used for purchase checks in sync with the database
        coins = CoinValue;
        lblCoins1.setText(""+CoinValue);
    }

    /**
     * Columns 5 and 6 give the owned and equipped flags for each slot. (0,0) shows buy, (1,0)
     * shows equip, and any other pair, such as (1,1), shows equipped.
     */
    void checkPurchased(View root){
        int purchased = 0, equip = 0;

        for(int counter = 0; counter<idBuy.length; counter++){

            buyButton[counter] = root.findViewById(idBuy[counter]);

            final Cursor cursor = coinsSystems.displayItems(itemID[counter]);

            while (cursor.moveToNext()) {
                purchased = cursor.getInt(5);
                equip = cursor.getInt(6);
            }
            cursor.close();

            if(purchased == 0 && equip == 0){
                buyButton[counter].setBackgroundResource(R.drawable.btn_buy);
            }else if(purchased == 1 && equip ==0){
                buyButton[counter].setBackgroundResource(R.drawable.btn_equip);
            }else{
                buyButton[counter].setBackgroundResource(R.drawable.btn_equipped);
            }
        }
    }

    /**
     * The first load uses the button range: nextInt(12-2+2) = nextInt(12), so the first slot gets
     * ID 2 to 13.
     */
    void init(View root){
        ImageView imvMenu = root.findViewById(R.id.imv_storemenu);
        displayitems(root, 12, 2);
        checkPurchased(root);
        imvMenu.setBackgroundResource(R.drawable.tab_button);
    }
    /**
     * Loads four consecutive item IDs from a random start. The bound passed to nextInt is max -
     * min + 2, and nextInt's upper limit is exclusive, so the start runs from minNumber to
     * maxNumber + 1.
     */
    void displayitems(View root, int maxNumber, int minNumber){

        // Example: with (16, 2), nextInt(16) returns 0 to 15, so item is 2 to 17 and the slots
        // hold item through item + 3.
        int item = new Random().nextInt(maxNumber - minNumber + 2) + minNumber;

        String imagename = "";

        for(int counter = 0; counter<idButton.length;counter++){

            final Cursor cursor = coinsSystems.displayItems(item);
            button[counter] = root.findViewById(idButton[counter]);
            prices[counter] = root.findViewById(idPrice[counter]);

            while(cursor.moveToNext()){
                // Column 0 holds the stored ID, so itemID matches what the later buy and equip
                // calls query.
                itemID[counter] = cursor.getInt(0);
                itemPrice[counter] = cursor.getInt(3);
                imagename = cursor.getString(4);
            }
            cursor.close();
            int imageid = getResources().getIdentifier(imagename, "drawable", getContext().getPackageName());
            button[counter].setBackgroundResource(imageid);
            prices[counter].setText( String.valueOf(itemPrice[counter]));
            // Steps to the next ID, so the four slots show consecutive items.
            item++;
        }
    }

    /**
     * Finds the currently equipped ID from column 0 of the last row, clears its flag, then sets
     * the chosen item's flag, so only one item per kind stays equipped. Clearing before setting
     * matters: if the chosen item is already equipped, it still ends with flag 1. The == check
     * compares references. It matches because callers pass the literal "button", and identical
     * Java literals share one interned object.
     */
    public void switchDesign(int index, String item){
        final Cursor cursor = coinsSystems.getEquippedButton();
        final Cursor cursor1 = coinsSystems.getEquippedBG();

        int itemId = 0;

        if(item == "button"){
            while(cursor.moveToNext()){
                itemId = cursor.getInt(0);
            }
            coinsSystems.updateButton(itemId,0);
            coinsSystems.updateButton(index,1);

            Toast.makeText(getContext(),"Button Equipped",Toast.LENGTH_SHORT).show();
        }else{
            while(cursor1.moveToNext()){
                itemId = cursor1.getInt(0);
            }
            coinsSystems.updateBG(itemId,0);
            coinsSystems.updateBG(index,1);

            Toast.makeText(getContext(),"Background Equipped",Toast.LENGTH_SHORT).show();
        }
        // Both cursors are opened up front, so both are closed whichever branch ran.
        cursor.close();
        cursor1.close();
    }


    // GooglePlay Billing Codes
    private BillingClient billingClient;
    /**
     * Holds the most recently processed SkuDetails from the price query.
     */
    private SkuDetails mSkuDetails;
    private List skuList = new ArrayList<>();
    /**
     * Play product IDs for the two coin packs. handlePurchase credits 4599 coins for the first and
     * 29599 for the second.
     */
    private String sku = "coins_buy4599", sku1 = "coins_buy29599";

    /**
     * Binds the coin panel views, then queues both product IDs and connects to billing.
     */
    void addList(View root){

        btnMoreCoins = root.findViewById(R.id.btn_morecoins1);
        btnMoreCoins1 = root.findViewById(R.id.btn_morecoins2);

        tvPrice1 = root.findViewById(R.id.lbl_coinPrice1);
        tvPrice2 = root.findViewById(R.id.lbl_coinPrice2);

        // Disabled until prices load, so a tap cannot launch a flow before SkuDetails exist.
        btnMoreCoins.setEnabled(false);
        btnMoreCoins1.setEnabled(false);

        skuList.add(sku);
        skuList.add(sku1);
        setupBillingClient();
    }

    private void setupBillingClient() {

        // Billing Library requires enablePendingPurchases before build. Passing this as the
        // listener routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(getContext()).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The connection completes asynchronously. Products are queried only after setup
                // reports OK.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // Connected to the billing service; load the coin products.
                    loadAllSKUs();
                }
            }
            // Nothing is done on disconnect. Reopening the coin panel builds a fresh client.
            @Override
            public void onBillingServiceDisconnected() {}
        });
    }

    /**
     * Queries the queued products as one-time in-app items. The results arrive on the callback
     * below, not on return.
     */
    private void loadAllSKUs() {
        if (billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                                 List<SkuDetails> skuDetailsList) {

                    // Needs both an OK code and at least one result; otherwise the pack buttons
                    // stay disabled.
                    if (billingResult.getResponseCode() ==
                            BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {
                        //Process the result.
                        for (final SkuDetails skuDetails : skuDetailsList) {
                            // The first product fills pack 1's label and button. Any other
                            // returned product fills pack 2.
                            if(skuDetails.getSku().equals(sku)) {
                                mSkuDetails = skuDetails;

                                String price = skuDetails.getPrice();

                                btnMoreCoins.setEnabled(true);
                                btnMoreCoins1.setEnabled(true);

                                tvPrice1.setText("Price: " + price + " " + skuDetails.getPriceCurrencyCode());
                                btnMoreCoins.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Launches the Play purchase sheet for the captured
                                        // product. The result comes back through
                                        // onPurchasesUpdated.
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();
                                        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                                    }
                                });
                            }else{
                                mSkuDetails = skuDetails;

                                String price = skuDetails.getPrice();

                                btnMoreCoins1.setEnabled(true);
                                tvPrice2.setText("Price: " + price + " " + skuDetails.getPriceCurrencyCode());
                                btnMoreCoins1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();
                                        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }else{
            // Shown when the client is not connected yet.
            Toast.makeText(getContext(), "billingclient not ready, Please Wait!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only OK results with a purchase list are handled, so cancelled or failed flows change
     * nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Only purchases in the PURCHASED state are credited, so pending ones are skipped here. Coins
     * are added before consumption is requested and do not depend on its result. Consuming a
     * one-time product lets it be bought again.
     */
    private void handlePurchase(Purchase purchase) {
        if(purchase.getSku().equals(sku) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
            confirmMorecoins(4599);
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // The toast appears only after Play confirms the consumption.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Toast.makeText(getContext(), "4599 Math Fun Coins received.", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        }else if (purchase.getSku().equals(sku1) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                confirmMorecoins(29599);
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Toast.makeText(getContext(), "29599 Math Fun Coins received.", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
        }

    }
    /**
     * Adds the pack to the stored balance, for example 120 + 4599 = 4719. It does not touch the
     * coins field or the label. Closing the coin panel calls displayCoins, which refreshes both.
     */
    void confirmMorecoins(int quantity){
        final Cursor cursor = coinsSystems.getCoins();

        int CoinValues=0;
        while(cursor.moveToNext()) {
            CoinValues = cursor.getInt(1);
        }
        cursor.close();
        coinsSystems.updateCoins("1",CoinValues + quantity);
    }
}
