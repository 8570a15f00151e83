/*
 * Base activity that gives its subclasses a shared options menu, whose settings item opens the
 * Settings screen, and builds managed dialogs by id through DialogFactory.
 */
package biz.talronix.fasp.base;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import biz.talronix.fasp.R;
import biz.talronix.fasp.Settings;
import dialog.DialogFactory;

public class BaseActivity extends AppCompatActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retval;

		// The settings item is handled here. Any other item goes to the superclass, so subclasses
		// and the framework can still handle it.
		switch (item.getItemId()) {
		case R.id.menuItemSettings:
			startActivity(new Intent(this, Settings.class));
			retval = true;
			break;

		default:
			retval = super.onOptionsItemSelected(item);
		}

		return retval;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = DialogFactory.createDialog(id, this);
		// A null from the factory means it has no dialog for this id, so the framework default
		// decides instead.
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

}
