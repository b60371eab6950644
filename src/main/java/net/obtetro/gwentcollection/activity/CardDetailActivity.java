/*
 * Shows one card in full. onCreate takes the CardEntry passed as extra_card and sets the title and
 * check icon from it. It then reads the card's full row from the cards table by id and resolves
 * eight coded columns through lookup tables, hiding each row whose lookup yields no text. The back
 * and check buttons get listener objects built with this activity, and cardId and checkedState are
 * public fields. An ad banner is loaded once in onCreate, while onResume only resets the banner
 * container height.
 */
package net.obtetro.gwentcollection.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.framework.app.AppResources;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renvodex.framework.widget.FadeInNetworkImageView;

import app.database.CardDatabase;
import app.database.model.CardEntry;
import app.database.model.LookupValue;
import app.listener.CardDetailDoneListener;
import app.listener.CardDetailToggleListener;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.global.MyApp;

public class CardDetailActivity extends AppCompatActivity {

    /**
     * Both start at 0 and are filled from the passed card; checkedState 1 shows the checked icon,
     * and any other value shows the unchecked one.
     */
    public int cardId = 0;
    public int checkedState = 0;
    public FadeInNetworkImageView cardImage;
    public AppCompatImageButton checkButton;
    public AppCompatTextView valueText;
    public AppCompatTextView priceText;
    public AppCompatTextView typeText;
    public AppCompatTextView dlcText;
    public AppCompatTextView abilitiesText;
    public AppCompatTextView rangeText;
    public AppCompatTextView locationText;
    public AppCompatTextView territoryText;
    public AppCompatTextView relatedQuestText;
    public AppCompatTextView findingSpotText;
    public LinearLayout priceLayout;
    public LinearLayout typeLayout;
    public LinearLayout dlcLayout;
    public LinearLayout abilitiesLayout;
    public LinearLayout rangeLayout;
    public LinearLayout locationLayout;
    public LinearLayout territoryLayout;
    public LinearLayout relatedQuestLayout;
    public LinearLayout findingSpotLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        // listeners
        findViewById(R.id.IbBack).setOnClickListener(new CardDetailDoneListener(this));
        checkButton = findViewById(R.id.IbCheck);
        checkButton.setOnClickListener(new CardDetailToggleListener(this));
        // views
        cardImage = findViewById(R.id.IvCard);
        // Unlike the other rows, the value row is always shown, even when value reads 0.
        final LinearLayout valueLayout = findViewById(R.id.LlValue);
        priceLayout = findViewById(R.id.LlPrice);
        typeLayout = findViewById(R.id.LlType);
        dlcLayout = findViewById(R.id.LlDlc);
        abilitiesLayout = findViewById(R.id.LlAbilities);
        rangeLayout = findViewById(R.id.LlRange);
        locationLayout = findViewById(R.id.LlLocation);
        territoryLayout = findViewById(R.id.LlTerritory);
        relatedQuestLayout = findViewById(R.id.LlRelatedQuest);
        findingSpotLayout = findViewById(R.id.LlFindingSpot);
        valueText = findViewById(R.id.TvValue);
        priceText = findViewById(R.id.TvPrice);
        typeText = findViewById(R.id.TvType);
        dlcText = findViewById(R.id.TvDlc);
        abilitiesText = findViewById(R.id.TvAbilities);
        rangeText = findViewById(R.id.TvRange);
        locationText = findViewById(R.id.TvLocation);
        territoryText = findViewById(R.id.TvTerritory);
        relatedQuestText = findViewById(R.id.TvRelatedQuest);
        findingSpotText = findViewById(R.id.TvFindingSpot);
        // data
        final CardEntry card = (CardEntry) getIntent().getSerializableExtra("extra_card");
        final AppCompatTextView title = findViewById(R.id.TvTitle);
        title.setText(card.name);
        cardId = card.id;
        checkedState = card.checked;
        if (checkedState == 1) {
            checkButton.setImageResource(R.drawable.ic_checked);
        }
        else {
            checkButton.setImageResource(R.drawable.ic_unchecked);
        }
        final CardDatabase cardDatabase = new CardDatabase(this);
        final SQLiteDatabase db = cardDatabase.getWritableDatabase();
        final String selection = "id=?";
        // Selects the full row for cardId. The id must exist, because on an empty cursor
        // moveToFirst fails and the first getString throws. The cursor and handle are closed as
        // soon as all columns are read.
        final Cursor cursor = db.query(
                "cards",
                new String[]{"*"},
                selection,
                new String[]{String.valueOf(cardId)},
                null,
                null,
                null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        final String image = cursor.getString(cursor.getColumnIndex("image"));
        final int value = cursor.getInt(cursor.getColumnIndex("value"));
        final int price = cursor.getInt(cursor.getColumnIndex("price"));
        final String deck = cursor.getString(cursor.getColumnIndex("deck"));
        final String type = cursor.getString(cursor.getColumnIndex("type"));
        final String range = cursor.getString(cursor.getColumnIndex("range"));
        final String abilities = cursor.getString(cursor.getColumnIndex("abilities"));
        final String location = cursor.getString(cursor.getColumnIndex("location"));
        final String territory = cursor.getString(cursor.getColumnIndex("territory"));
        final String relatedQuest = cursor.getString(cursor.getColumnIndex("quest_related"));
        final String findingSpot = cursor.getString(cursor.getColumnIndex("finding_spot"));
        final String dlc = cursor.getString(cursor.getColumnIndex("dlc"));
        cursor.close();
        db.close();
        // The header background is the drawable whose name is header_back_ followed by the deck
        // column.
        final View headerLayout = findViewById(R.id.LayHeader);
        headerLayout.setBackground(AppResources.getDrawable(String.format(
                        "header_back_%s",
                        deck)));
        // The image URL is the fixed base path, then key_, the image column and .png, loaded
        // through the app-wide image loader.
        cardImage.setImageUrl(
                String.format(
                        "%s/key_%s.png",
                        "http://assets.example/data/cards",
                        image),
                MyApp.getInstance().getImageLoader());
        valueText.setText(String.valueOf(value));
        // A price of 0 hides the price row; a price of 30 is shown as the text 30.
        if (price != 0) {
            priceText.setText(String.valueOf(price));
        }
        else {
            priceLayout.setVisibility(View.GONE);
        }
        // Each lookup uses a fresh CardDatabase whose lookupValue opens and closes its own handle.
        // Each column is matched against the id of its lookup table, for example type against
        // types. If no row matches, value is null and the row is hidden; an empty string hides it
        // as well.
        final CardDatabase database1 = new CardDatabase(this);
        final LookupValue lookup1 = database1.lookupValue("types", type);
        if (lookup1.value != null && lookup1.value.length() > 0) {
            typeText.setText(lookup1.value);
        }
        else {
            typeLayout.setVisibility(View.GONE);
        }
        final CardDatabase database2 = new CardDatabase(this);
        final LookupValue lookup2 = database2.lookupValue("dlcs", dlc);
        if (lookup2.value != null && lookup2.value.length() > 0) {
            dlcText.setText(lookup2.value);
        }
        else {
            dlcLayout.setVisibility(View.GONE);
        }
        final CardDatabase database3 = new CardDatabase(this);
        final LookupValue lookup3 = database3.lookupValue("ranges", range);
        if (lookup3.value != null && lookup3.value.length() > 0) {
            rangeText.setText(lookup3.value);
        }
        else {
            rangeLayout.setVisibility(View.GONE);
        }
        final CardDatabase database4 = new CardDatabase(this);
        final LookupValue lookup4 = database4.lookupValue("abilities", abilities);
        if (lookup4.value != null && lookup4.value.length() > 0) {
            abilitiesText.setText(lookup4.value);
        }
        else {
            abilitiesLayout.setVisibility(View.GONE);
        }
        final CardDatabase database5 = new CardDatabase(this);
        final LookupValue lookup5 = database5.lookupValue("locations", location);
        if (lookup5.value != null && lookup5.value.length() > 0) {
            locationText.setText(lookup5.value);
        }
        else {
            locationLayout.setVisibility(View.GONE);
        }
        final CardDatabase database6 = new CardDatabase(this);
        final LookupValue lookup6 = database6.lookupValue("territories", territory);
        if (lookup6.value != null && lookup6.value.length() > 0) {
            territoryText.setText(lookup6.value);
        }
        else {
            territoryLayout.setVisibility(View.GONE);
        }
        final CardDatabase database7 = new CardDatabase(this);
        // The quest_related column is resolved through the related_quests table.
        final LookupValue lookup7 = database7.lookupValue("related_quests", relatedQuest);
        if (lookup7.value != null && lookup7.value.length() > 0) {
            relatedQuestText.setText(lookup7.value);
        }
        else {
            relatedQuestLayout.setVisibility(View.GONE);
        }
        final CardDatabase database8 = new CardDatabase(this);
        final LookupValue lookup8 = database8.lookupValue("finding_spots", findingSpot);
        if (lookup8.value != null && lookup8.value.length() > 0) {
            findingSpotText.setText(lookup8.value);
        }
        else {
            findingSpotLayout.setVisibility(View.GONE);
        }
        // ad banner
        updateAd(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false only resets the container height; no new ad request is made on resume.
        updateAd(false);
    }

    /**
     * Sets the ad container to wrap its content on every call. Only when show is true does it
     * build a request, set the banner size from MyApp and load an ad. A failure while setting the
     * size is swallowed, so loading still goes ahead.
     */
    public final void updateAd(boolean show) {
        findViewById(R.id.LayAd).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!show) {
            return;
        }
        AdView adView = findViewById(R.id.AdViewMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        try {
            adView.setAdSize(MyApp.getInstance().getAdSize(this));
        }
        catch (Exception e) {
        }
        adView.loadAd(adRequest);
    }
}
