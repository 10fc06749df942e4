/*
 * Screen listing the saved favourites. onCreate finds the views and opens the shared
 * FavouriteDatabase. Then loadFavourites reads every row into a new list and attaches a new
 * FavouritesAdapter bound to that list and the database. The adapter deletes single entries and
 * calls back into updateEmptyView. The remove-all button clears the table and the list after a
 * confirmation dialog, and onDestroy closes the database connection.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.translator;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.SafeClickListener;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;

public class FavouritesHistory extends BaseActivity {

    RecyclerView recyclerView;
    ArrayList<FavouriteEntry> favourites;
    TextView emptyView;
    public FavouritesAdapter adapter;
    public FavouriteDatabase database;
    ImageView removeAllButton;

    public void loadFavourites() {

        // Empties the old list, which any earlier adapter still holds, before a new one replaces
        // it; favourites must be non-null here, which onCreate ensures.
        favourites.clear();
        favourites = database.getAll();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A new adapter is built each time because getAll returns a new list object.
        adapter = new FavouritesAdapter(this, this,favourites, database, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void updateEmptyView(){

        // The message is hidden only when at least one favourite is loaded; a null list or null
        // database also shows it.
        if (database!=null && favourites!=null && favourites.size()>0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites_history);

        recyclerView = findViewById(R.id.recyclerview_fav_history);
        emptyView = findViewById(R.id.nofavfound);
        removeAllButton = findViewById(R.id.ivRemoveAll);

        removeAllButton.setOnClickListener(new SafeClickListener(1500L) {
            @Override
            public void onSafeClick(View view) {

                // With nothing saved, a toast is shown instead of the dialog.
                if (database!=null && favourites!=null && favourites.size()>0){

                    AlertDialog.Builder builder = new AlertDialog.Builder(FavouritesHistory.this);
                    builder.setTitle("Delete");
                    builder.setMessage("Do you want to remove all favourites?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Checked again because entries may have been deleted while the dialog
                            // was open.
                            if (database!=null && favourites!=null && favourites.size()>0){
                                // Both the table and the in-memory list are cleared, so the
                                // adapter, which reads the list, shows no rows.
                                database.deleteAll();
                                favourites.clear();
                                emptyView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();

                }else {

                    Toast.makeText(FavouritesHistory.this, "Nothing to Clear!!", Toast.LENGTH_SHORT).show();

                }

            }
        });

        // The database must be open before loadFavourites queries it.
        database = new FavouriteDatabase(this);
        database.open();
        // A non-null list is needed because loadFavourites clears it first.
        favourites = new ArrayList<FavouriteEntry>();
        loadFavourites();
        // Applies the same rule as updateEmptyView.
        if (favourites!=null && favourites.size()>0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // isOpen also covers the case where open never set a connection.
        if (database!=null && database.isOpen())
            database.close();
    }
}
