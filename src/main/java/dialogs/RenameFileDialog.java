/*
 * Builds a rename dialog from the dialog_rename layout. The base name goes in the edit field and
 * the extension in a separate text view. On OK, the new name plus the old extension becomes the
 * file's new name in the same folder.
 */
package dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import biz.talronix.android.util.FileUtils;
import biz.talronix.fasp.R;

import java.io.File;
import java.util.function.Consumer;

/**
 * Lets the user edit a file's base name (the extension is kept) and renames the file in its folder.
 * The callback gets the new path once the file has been renamed.
 */
public final class RenameFileDialog {

    public static void show(FragmentActivity activity, File file, Consumer<String> onRenamed) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rename, null);

        EditText editText = view.findViewById(R.id.EditTextFileName);
        // For "notes.v2.pdf" the field shows "notes.v2" and the label ".pdf"; typing "summary"
        // renames the file to "summary.pdf" in the same folder.
        String oldName = FileUtils.getNameWithoutExtension(file.getName());
        editText.setText(oldName);

        String extension = FileUtils.getExtension(file.getName());
        ((TextView) view.findViewById(R.id.TextViewExtension)).setText(extension);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.Rename)
                .setView(view)
                .setPositiveButton(R.string.OK, (dialog, which) -> {
                    String newName = editText.getText().toString();
                    // An empty or unchanged name closes the dialog without touching the file.
                    if (newName.isEmpty() || newName.equals(oldName)) return;

                    File newFile = new File(file.getParent(), newName + extension);
                    // renameTo would replace a file of the new name.
                    if (newFile.exists()) {
                        Toast.makeText(activity, R.string.rename_name_taken, Toast.LENGTH_LONG).show();
                    } else if (file.renameTo(newFile)) {
                        onRenamed.accept(newFile.getAbsolutePath());
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }
}
