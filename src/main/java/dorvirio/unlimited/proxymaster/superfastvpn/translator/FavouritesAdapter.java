/*
 * Shows each FavouriteEntry in a RecyclerView row and wires up its buttons. Binding reads the
 * shared favourites list by position. The speak buttons pass text and a language code to
 * SpeechHelper, the copy buttons put text on the clipboard, and send opens a share chooser. Delete
 * removes the row from FavouriteDatabase and from the list, then asks the activity to refresh its
 * empty view. The list and database are the same objects the activity holds, so a change made here
 * is seen there.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.translator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseRecyclerAdapter;

public class FavouritesAdapter extends BaseRecyclerAdapter<FavouriteEntry> {

    public FavouritesHistory activity;
    /**
     * This is the same list object the activity passed in, so removals here change the activity's
     * list too.
     */
    public ArrayList<FavouriteEntry> favourites;
    public FavouriteDatabase database;

    /**
     * activity is used for toasts, the clipboard, sharing and updateEmptyView; historyAc is passed
     * only to the base constructor.
     */
    public FavouritesAdapter(FavouritesHistory activity,BaseActivity historyAc, ArrayList<FavouriteEntry> favourites, FavouriteDatabase database, FavouritesHistory activity1) {
        super(historyAc, 3);
        this.activity = activity;
        this.favourites = favourites;
        this.database = database;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, and onCreateViewHolder inflates the same layout whatever
        // the type.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders from onCreateViewHolder are always FavouriteViewHolder. The flag fields hold a
        // drawable resource id as text, so parseInt turns "123" into 123 for setImageResource, and
        // non-numeric text throws NumberFormatException.
        if (holder instanceof FavouriteViewHolder) {
            ((FavouriteViewHolder) holder).fromLangView.setText(favourites.get(position).fromLang);
            ((FavouriteViewHolder) holder).toLangView.setText(favourites.get(position).toLang);
            ((FavouriteViewHolder) holder).fromTextView.setText(favourites.get(position).fromText);
            ((FavouriteViewHolder) holder).toTextView.setText(favourites.get(position).toText);
            ((FavouriteViewHolder) holder).fromFlagView.setImageResource(Integer.parseInt(favourites.get(position).fromFlag));
            ((FavouriteViewHolder) holder).toFlagView.setImageResource(Integer.parseInt(favourites.get(position).toFlag));

            ((FavouriteViewHolder) holder).fromSpeakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code means the language has no speech code, so a toast is shown
                    // instead of speaking.
                    if(favourites.get(position).fromCode.equals(""))
                        Toast.makeText(activity,"This Language not Support Speak Function !",Toast.LENGTH_SHORT).show();
                    else{
                        // The source text is spoken in the language given by fromCode.
                        SpeechHelper.speak(activity,favourites.get(position).fromText,favourites.get(position).fromCode);
                    }
                }
            });

            ((FavouriteViewHolder) holder).toSpeakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target side follows the same rule, using toCode and toText.
                    if(favourites.get(position).toCode.equals(""))
                        Toast.makeText(activity,"This Language not Support Speak Function !",Toast.LENGTH_SHORT).show();

                    else{
                        SpeechHelper.speak(activity,favourites.get(position).toText,favourites.get(position).toCode);
                    }
                }
            });

            ((FavouriteViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database row goes first, while the entry and its id can still be read
                    // from the list.
                    database.deleteById(favourites.get(position).id);
                    favourites.remove(position);
                    // A full refresh rebinds every row, so rows after the removed one get
                    // listeners for their new positions.
                    notifyDataSetChanged();
                    // Shows the activity's empty message once the last entry is gone.
                    activity.updateEmptyView();
                }
            });

            ((FavouriteViewHolder) holder).fromCopyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the source text is copied, under the label "Copied Text".
                    ClipData clip = ClipData.newPlainText("Copied Text", favourites.get(position).fromText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity,"Copy to Clipboard",Toast.LENGTH_SHORT).show();
                }
            });

            ((FavouriteViewHolder) holder).toCopyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the target text the same way.
                    ClipData clip = ClipData.newPlainText("Copied Text", favourites.get(position).toText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity,"Copy to Clipboard",Toast.LENGTH_SHORT).show();
                }
            });

            ((FavouriteViewHolder) holder).sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    // The four parts are joined with no separator: "English", "hi", "French" and
                    // "salut" give "EnglishhiFrenchsalut".
                    sendIntent.putExtra(Intent.EXTRA_TEXT, favourites.get(position).fromLang+favourites.get(position).fromText+favourites.get(position).toLang+favourites.get(position).toText);

                    // The chooser lets the user pick which app receives the text.
                    activity.startActivity(Intent.createChooser(sendIntent, "Share Text via"));
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(activity);

        return new FavouriteViewHolder(inflater.inflate(R.layout.favourites_custom_model, parent, false));
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so every removal needs a notify call, as the delete
        // handler makes.
        return favourites.size();
    }

    /**
     * Looks up the row's twelve views once, so binding does not search the layout each time.
     */
    class FavouriteViewHolder extends RecyclerView.ViewHolder {

        TextView fromLangView;
        TextView toLangView;
        TextView fromTextView;
        TextView toTextView;
        ImageView fromSpeakButton;
        ImageView toSpeakButton;
        ImageView deleteButton;
        ImageView fromCopyButton;
        ImageView toCopyButton;
        ImageView sendButton;
        ImageView fromFlagView;
        ImageView toFlagView;

        FavouriteViewHolder(View view) {
            super(view);
            fromLangView = view.findViewById(R.id.tvfromfavlang);
            toLangView = view.findViewById(R.id.tvtofavlang);
            fromTextView = view.findViewById(R.id.tvfromfavtext);
            toTextView = view.findViewById(R.id.tvtofavtext);
            fromSpeakButton = view.findViewById(R.id.imgfromfavspeak);
            toSpeakButton = view.findViewById(R.id.imgtofavspeak);
            deleteButton = view.findViewById(R.id.favdelete);
            fromCopyButton = view.findViewById(R.id.fromfavcopy);
            toCopyButton = view.findViewById(R.id.tofavcopy);
            sendButton = view.findViewById(R.id.favsend);
            fromFlagView = view.findViewById(R.id.imgfromfavflag);
            toFlagView = view.findViewById(R.id.imgtofavflag);

        }

    }
}
