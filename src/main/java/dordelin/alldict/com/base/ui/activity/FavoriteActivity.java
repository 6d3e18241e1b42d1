/*
 * Lists the user's groups from UserDatabase in a ListView built in code. Each row's background is
 * the group's stored colour, and its left icon is the drawable whose name the group stores.
 * Tapping a row calls onGroupClick, which subclasses override; here it opens FavoriteViewActivity
 * with the group's fields as extras.
 */
package dordelin.alldict.com.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import db.UserDatabase;

import dordelin.alldict.firu.R;

import model.FavoriteGroup;

/** The favourite groups, each with its image and colour; tapping one opens its words. */
public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.favorites);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<FavoriteGroup>(this, android.R.layout.simple_list_item_1, UserDatabase.getInstance(this).getGroups()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The row text comes from FavoriteGroup.toString, which is the name.
                view.setBackgroundColor(getItem(position).getColor());
                // The drawable is looked up by name in this package; getIdentifier returns 0 when
                // there is none, and a 0 id sets no icon.
                view.setCompoundDrawablesWithIntrinsicBounds(getResources().getIdentifier(getItem(position).getImage(), "drawable", getPackageName()), 0, 0, 0);
                return view;
            }
        });
        // The item is taken from the adapter, so it is the same FavoriteGroup the row shows.
        list.setOnItemClickListener((parent, view, position, id) -> onGroupClick((FavoriteGroup) parent.getItemAtPosition(position)));
        setContentView(list);
    }

    protected void onGroupClick(FavoriteGroup group) {
        Intent intent = new Intent(this, FavoriteViewActivity.class);
        // FavoriteViewActivity reads these back: id selects the words, name sets the title, color
        // sets the background.
        intent.putExtra("id", group.getId());
        intent.putExtra("image", group.getImage());
        intent.putExtra("color", group.getColor());
        intent.putExtra("name", group.getName());
        startActivity(intent);
    }
}
