/*
 * Shows the device's contacts in a RecyclerView list and lets the user export some or all of them.
 * Contacts are loaded on a background thread, but only once READ_CONTACTS is granted. onCreateView
 * builds the binding and adapter, then either starts the load thread or shows a non-cancelable
 * dialog whose buttons are PermissionDialogListener instances. onRequestPermissionsResult starts
 * the same load when the permission is granted. loadEmails and loadPhones fill one
 * NasAppContactsDvo from the system contacts provider, and the options menu drives the adapter's
 * selection mode and hands the chosen items to a UiTask on a new thread.
 */
package com.zalsafen.nas.views.app.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmFragment;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;

import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.GameOverRunnable;
import unnamed.PermissionDialogListener;
import unnamed.SelectableItemAdapter;
import unnamed.UiTask;
import unnamed.ViewFinder;

public class AppContactsFragment extends ScmFragment {
    public DocListBinding binding;
    public SelectableItemAdapter adapter;

    /**
     * Only permission results carrying this request code are handled in
     * onRequestPermissionsResult; results with any other code are passed to the superclass alone.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 2001;

    /**
     * Runs a synchronous content resolver query for email rows whose CONTACT_ID equals
     * contact.getId() and appends every address to contact in cursor order. A null cursor or no
     * matching rows leaves contact unchanged. The fragment must be attached, because
     * requireContext throws otherwise.
     */
    public void loadEmails(NasAppContactsDvo contact) {
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS },
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[] { String.valueOf(contact.getId()) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String email = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.ADDRESS));
                    contact.addEmail(email);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when getColumnIndexOrThrow or addEmail
            // throws, so the provider cursor is not left open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same pattern as loadEmails, but over phone rows: each NUMBER matched by the contact id is
     * added through addPhone.
     */
    public void loadPhones(NasAppContactsDvo contact) {
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[] { String.valueOf(contact.getId()) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String phone = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contact.addPhone(phone);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_app_contacts, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_app_contacts, container, false);
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_contact_list, root);
        // Without the list view the fragment returns null and shows no UI. The resource name of
        // the missing id is reported before returning.
        if (recyclerView == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.rv_contact_list)));
            return null;
        }
        binding = new DocListBinding((ConstraintLayout) root, recyclerView);

        adapter = new SelectableItemAdapter((byte) 1);
        adapter.setShowFooter(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // Without READ_CONTACTS the dialog is marked non-cancelable, so back or an outside tap
        // cannot dismiss it and the user has to answer with the allow or cancel button. With the
        // permission, loading starts on a plain new thread, so any view update it makes has to
        // reach the main thread on its own.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Both branches return the inflated root, with no dialog and no load, when the
            // fragment has no activity.
            if (getActivity() == null) return root;
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.setTitle(R.string.title_contacts_permission);
            builder.setMessage(R.string.message_contacts_permission);
            AlertDialogBuilder dialog = builder
                    .setPositiveButton(R.string.action_allow, new PermissionDialogListener(this, (byte) 0))
                    .setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 1));
            // not cancelable
            dialog.params.cancelable = false;
            dialog.show();
        } else {
            if (getActivity() == null) return root;
            new Thread(new GameOverRunnable(this, (byte) 3)).start();
        }

        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS_PERMISSION) {
            // An empty grantResults array counts as a denial, so the denied hint is shown instead
            // of starting the load.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (getActivity() == null) return;
                new Thread(new GameOverRunnable(this, (byte) 3)).start();
            } else {
                showError(getString(R.string.hint_contacts_permission_denied));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Export takes two taps. The first only switches the adapter into selection mode and
        // redraws it; a later tap exports the selected items, or every item when nothing is
        // selected. Example: with 5 items and none checked, all 5 go to the UiTask; with 0 items
        // the no-contacts error is shown.
        if (id == R.id.action_export_file) {
            if (!adapter.selectionMode) {
                adapter.selectionMode = true;
                adapter.notifyDataSetChanged();
                return true;
            }
            List selected = adapter.getSelectedItems();
            List toExport = selected.isEmpty() ? adapter.getItems() : selected;
            if (toExport.isEmpty()) {
                showError(getString(R.string.message_no_contacts_selected));
                return true;
            }
            new Thread(new UiTask(this, toExport, (byte) 6)).start();
            return true;
        } else if (id == R.id.action_select_all) {
            if (!adapter.selectionMode) {
                adapter.selectionMode = true;
                adapter.notifyDataSetChanged();
            }
            adapter.selectAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
