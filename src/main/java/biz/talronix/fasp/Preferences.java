package biz.talronix.fasp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import biz.talronix.fasp.activity.preference.PreferenceFragment;

public class Preferences extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity has no layout of its own; PreferenceFragment is placed in
        // android.R.id.content. A recreated activity keeps the restored one and its dialogs.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PreferenceFragment())
                    .commit();
        }
    }
}
