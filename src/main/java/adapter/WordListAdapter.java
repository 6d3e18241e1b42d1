/*
 * Renders a result page's mixed item list as plain text rows. getItemViewType maps each item's
 * class to a type, onCreateViewHolder builds a styled TextView for that type, and onBindViewHolder
 * fills it in. Translation rows are clickable and call back into the activity to look that word
 * up. The whole list can be swapped with setItems.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dordelin.alldict.com.base.ui.activity.MainActivity;

import item.SectionTitle;
import item.WordHeader;

import model.Word;

import java.util.List;

/** The rows of a result page: the word's header (type 0), section titles (1) and translations (2). */
public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of WordHeader, SectionTitle and Word objects; anything that is neither a header nor
     * a title is cast to Word when bound.
     */
    private List items;
    private final MainActivity activity;

    public WordListAdapter(List items, MainActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setItems(List items) {
        this.items = items;
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof WordHeader ? 0 : item instanceof SectionTitle ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        // Translations are indented twice as far (64 px) as the header and titles (32 px).
        view.setPadding(viewType == 2 ? 64 : 32, 16, 16, 16);
        // The view type indexes the size table: header 24, title 14, translation 18 sp.
        view.setTextSize(new int[]{24, 14, 18}[viewType]);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object item = items.get(position);
        if (item instanceof WordHeader) {
            Word word = ((WordHeader) item).getWord();
            view.setText(word.getTranscription() == null ? word.getName() : word.getName() + "  " + word.getTranscription());
        } else if (item instanceof SectionTitle) {
            view.setText(((SectionTitle) item).getTitle());
        } else {
            view.setText(((Word) item).getName());
            // Only translation rows get this listener; RecyclerView reuses a holder only for items
            // of its own view type, so header and title rows never carry it.
            view.setOnClickListener(v -> activity.searchWord((Word) item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
