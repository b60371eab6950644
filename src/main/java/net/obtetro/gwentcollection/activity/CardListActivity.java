/*
 * Lists cards from the cards table, filtered and sorted by the current deck and sort options from
 * ListOptions and by the search text, and shows a checked/listed count. Opening a card stores its
 * holder in selectedHolder and launches the detail screen through detailLauncher. On RESULT_OK,
 * the returned checked state is written into that holder and the count is refreshed. Listener
 * objects are built with this activity, and the static helpers take it as their argument. On
 * create it restores a pending backup of checked ids, and on start it may ask for a review.
 */
package net.obtetro.gwentcollection.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.framework.app.AppResources;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.adapter.CardAdapter;
import app.database.CardDatabase;
import app.database.model.CardEntry;
import app.listener.CardListPrimaryClickListener;
import app.listener.CardListSecondaryClickListener;
import app.listener.CardOwnedToggleListener;
import app.listener.DeckOptionDialogListener;
import app.listener.DismissDialogListener;
import app.listener.ReviewOkListener;
import app.listener.SearchClearListener;
import app.listener.SearchTextWatcher;
import app.listener.SortOptionDialogListener;

import java.util.ArrayList;
import java.util.Random;

import net.obtetro.gwentcollection.R;
import net.obtetro.gwentcollection.global.ListOptions;
import net.obtetro.gwentcollection.global.MyApp;

public class CardListActivity extends AppCompatActivity {

    public AppCompatTextView countText;
    public AppCompatImageButton deckButton;
    public AppCompatEditText searchEdit;
    public AppCompatImageButton clearButton;
    public CardAdapter cardAdapter;
    public ActivityResultLauncher<Intent> detailLauncher;
    public CardAdapter.CardViewHolder selectedHolder;
    
    public static final int DEFAULT_FLAG = 0;

    /**
     * The launcher is registered in the constructor, before the activity starts, as the activity
     * result API requires. The callback needs selectedHolder to have been set when the detail
     * screen was opened. It applies extra_checked (default 0), then clears the holder so a later
     * result cannot reach it.
     */
    public CardListActivity() {
        super();
        detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(final ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        if (selectedHolder != null) {
                                selectedHolder.item.checked =
                                    result.getData().getIntExtra("extra_checked", 0);
                                selectedHolder.setOwnedState(
                                    selectedHolder.item.checked);
                                selectedHolder = null;
                                updateCount(CardListActivity.this);
                        }
                    }
                }
            }
        );
    }

    /**
     * Shows checked count over listed count. countCards counts checked cards under the same deck,
     * sort and search filter, and the adapter size gives the listed total, so 5 checked among 12
     * shown reads 5/12.
     */
    public static void updateCount(final CardListActivity context) {
        final CardDatabase cardDatabase = new CardDatabase(context.getApplicationContext());
        final int count = cardDatabase.countCards(
                MyApp.getInstance().decks.get(ListOptions.getDeckOption()).value,
                MyApp.getInstance().filters.get(ListOptions.getCardSortOption()).value,
                context.searchEdit.getText().toString().trim());
        context.countText.setText(
                String.format(
                        "%d/%d",
                        count,
                        context.cardAdapter.cards.size()));
    }

    /**
     * The current sort index is preselected, and SortOptionDialogListener receives the choice.
     */
    public static void showSortDialog(final CardListActivity context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sort_option).setSingleChoiceItems(R.array.sort, ListOptions.getCardSortOption(), new SortOptionDialogListener(context));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showDeckDialog(final CardListActivity context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.deck_option).setSingleChoiceItems(R.array.decks, ListOptions.getDeckOption(), new DeckOptionDialogListener(context));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * selectedHolder must be set before this call; its CardEntry goes as the Serializable extra
     * that CardDetailActivity reads back.
     */
    public static void openDetail(final CardListActivity context) {
        final Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("extra_card", context.selectedHolder.item);
        context.detailLauncher.launch(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        // Opens and closes a readable handle once before anything else; any exception is ignored,
        // so the screen still builds.
        try {
            new CardDatabase(MyApp.getInstance()).getReadableDatabase().close();
        }
        catch (Exception exception) {}
        try {
            CardDatabase cardDatabase = new CardDatabase(MyApp.getInstance());
            cardDatabase.getReadableDatabase();
            // pref_db_updated defaults to true, so the restore runs only after saveBackup has set
            // it to false. The flag is then set back to true and the backup string emptied, so the
            // restore happens once. Any exception skips the rest of the block.
            boolean updated = MyApp.getInstance().preferences.getBoolean("pref_db_updated", true);
            if (updated == false) {
                cardDatabase.restoreBackup();
                SharedPreferences.Editor editor = MyApp.getInstance().preferences.edit();
                editor.putBoolean("pref_db_updated", true);
                editor.commit();
                SharedPreferences.Editor editor2 = MyApp.getInstance().preferences.edit();
                editor2.putString("pref_db_backup", "");
                editor2.commit();
            }
            cardDatabase.close();
        }
        catch (Exception exception) {
        }
        this.countText = this.findViewById(R.id.TvSub);
        this.findViewById(R.id.IbSortOption).setOnClickListener(new CardListPrimaryClickListener(this));
        this.deckButton = this.findViewById(R.id.IbDeckOption);
        this.deckButton.setOnClickListener(new CardListSecondaryClickListener(this));
        this.cardAdapter = new CardAdapter(new ArrayList<CardEntry>());
        this.cardAdapter.itemListener = new CardOwnedToggleListener(this);
        final RecyclerView recyclerView = this.findViewById(R.id.RvMain);
        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the cards out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(this.cardAdapter);
        (this.searchEdit = this.findViewById(R.id.EtSearch)).addTextChangedListener(new SearchTextWatcher(this));
        (this.clearButton = this.findViewById(R.id.IbClear)).setOnClickListener(new SearchClearListener(this));
        // searchEdit is assigned just above and must be set before this call, because reloadCards
        // reads its text.
        this.reloadCards();
        this.updateAd(true);
    }

    /**
     * Rebuilds the whole list from the database on each call. The filter starts with 1 = 1 so that
     * every added clause can begin with AND. Example: deck checked and keyword ro give 1 = 1 AND
     * is_checked = ? AND name LIKE ? with arguments 1 and %ro%. Deck all adds no deck clause, and
     * any other deck value is compared with the deck column.
     */
    public final void reloadCards() {
        final CardDatabase cardDatabase = new CardDatabase(this.getApplicationContext());
        final String deck = MyApp.getInstance().decks.get(ListOptions.getDeckOption()).value;
        final String order = MyApp.getInstance().filters.get(ListOptions.getCardSortOption()).value;
        final String keyword = this.searchEdit.getText().toString().trim();
        final ArrayList<CardEntry> entries = new ArrayList<CardEntry>();
        final SQLiteDatabase db = cardDatabase.getWritableDatabase();
        String filter = "1 = 1 ";
        final ArrayList<String> args = new ArrayList<String>();
        // Sorting is ascending by the column named by the sort option, inserted into the SQL text
        // unbound.
        String sort = String.format("%s ASC", order);
        if (deck.equals("checked")) {
            filter += String.format("AND %s = ? ", "is_checked");
            args.add("1");
        }
        else if (!deck.equals("all")) {
            filter += String.format("AND %s = ? ", "deck");
            args.add(deck);
        }
        if (keyword.length() > 0) {
            filter += String.format("AND %s LIKE ? ", "name");
            args.add("%" + keyword + "%");
        }
        final Cursor cursor = db.query("cards", null, filter, (args.size() > 0) ? args.toArray(new String[0]) : null, null, null, sort);
        if (cursor.moveToFirst()) {
            do {
                final CardEntry card = new CardEntry();
                card.id = cursor.getInt(cursor.getColumnIndex("id"));
                card.name = cursor.getString(cursor.getColumnIndex("name"));
                card.image = cursor.getString(cursor.getColumnIndex("image"));
                card.checked = cursor.getInt(cursor.getColumnIndex("is_checked"));
                entries.add(card);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // The count is queried separately with the same deck, sort and keyword, so the label reads
        // checked cards over entries.size().
        final int count = new CardDatabase(this.getApplicationContext()).countCards(
                MyApp.getInstance().decks.get(ListOptions.getDeckOption()).value,
                MyApp.getInstance().filters.get(ListOptions.getCardSortOption()).value,
                this.searchEdit.getText().toString().trim());
        this.countText.setText(
                String.format(
                        "%d/%d",
                        count,
                        entries.size()));
        // The deck button icon follows the selected deck option.
        this.deckButton.setImageDrawable(AppResources.getDrawable(MyApp.getInstance().decks.get(ListOptions.getDeckOption()).icon));
        // The adapter list is replaced rather than edited, and notifyDataSetChanged redraws every
        // item.
        this.cardAdapter.cards = entries;
        this.cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateAd(false);
    }

    /**
     * Sets the ad container to wrap its content on every call. Only with show true does it size
     * and load a banner, ignoring any failure while setting the size. onCreate passes true and
     * onResume passes false.
     */
    public final void updateAd(boolean show) {
        this.findViewById(R.id.LayAd).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!show) {
            return;
        }
        final AdView adView = this.findViewById(R.id.AdViewMain);
        final AdRequest adRequest = new AdRequest.Builder().build();
        try {
            adView.setAdSize(MyApp.getInstance().getAdSize(this));
        }
        catch (Exception exception) {}
        adView.loadAd(adRequest);
    }

    @Override
    public void onStart() {
        super.onStart();
        final boolean reviewed = MyApp.getInstance().preferences.getBoolean("pref_reviewed", false);
        final Random random = new Random();
        // nextInt(6) gives 0 to 5, so a user who has not reviewed sees the dialog on about one
        // start in six. Once pref_reviewed is true, the dialog never appears.
        if (!reviewed && random.nextInt(6) == 3) {
            new AlertDialog.Builder(this).setTitle(AppResources.getString(R.string.dialog_review_title)).setMessage(AppResources.getString(R.string.dialog_review_message)).setIcon(R.drawable.ic_favorite_checked).setPositiveButton(AppResources.getString(R.string.dialog_review_ok), new ReviewOkListener(this)).setNegativeButton(AppResources.getString(R.string.dialog_review_cancel), new DismissDialogListener(this)).create().show();
        }
    }
}
