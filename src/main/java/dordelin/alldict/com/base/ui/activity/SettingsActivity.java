/*
 * Binds two switches in the layout to Preferences. Each switch starts at the stored value and
 * writes back on every toggle, so a change is saved at once with no save step.
 */
package dordelin.alldict.com.base.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import dordelin.alldict.firu.R;

import util.Preferences;

/** Switches for the keyboard's automatic popup and the search button. */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        setContentView(R.layout.activity_settings);
        final Preferences preferences = Preferences.getInstance(this);
        CompoundButton autoKeyboard = findViewById(R.id.swAutoKeyboard);
        // Reads true when the setting was never stored.
        autoKeyboard.setChecked(preferences.isAutoShowKeyboard());
        // The listener is attached after setChecked, so showing the stored value does not write it
        // back.
        autoKeyboard.setOnCheckedChangeListener((button, checked) -> preferences.setAutoShowKeyboard(checked));
        CompoundButton searchFab = findViewById(R.id.swSearchFab);
        searchFab.setChecked(preferences.isSearchFabEnabled());
        searchFab.setOnCheckedChangeListener((button, checked) -> preferences.setSearchFabEnabled(checked));
    }
}
