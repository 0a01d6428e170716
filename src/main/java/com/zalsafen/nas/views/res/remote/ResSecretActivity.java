/*
 * Shows a passcode-protected listing of remote resource files. authState drives what is visible:
 * every state except Unlocked shows the auth overlay, and Unlocked shows the paged file list. On
 * start the screen either unlocks at once from a saved token or asks the server for status, which
 * leads to Setup or Locked. Submits go through SubmitClickListener, and failures apply a growing
 * retry wait that refreshUnlockButton counts down on the button. onStop and onStart lock the
 * screen again when the token is gone or the app was away for more than 30 seconds.
 */
package com.zalsafen.nas.views.res.remote;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dto.res.NasSecretStatusDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.util.HashMap;
import java.util.Stack;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityResSecretBinding;
import unnamed.ClickActionListener;
import unnamed.CountdownTicker;
import unnamed.ErrorReporter;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResSecretListener;
import unnamed.ResourceListAdapter;
import unnamed.ViewFinder;

public class ResSecretActivity extends ScmActivity {

    /**
     * Loading waits for the status reply, Setup creates the first passcode, Locked asks for it,
     * Change replaces it, and Unlocked shows the files.
     */
    enum AuthState { Loading, Setup, Locked, Change, Unlocked }

    public ActivityResSecretBinding binding;
    public ResourceListAdapter fileAdapter;
    public PageLoadingScrollAdapter paginator;
    /**
     * The top entry is the directory on screen. openDir pushes and goBackDir pops. When the stack
     * is empty nothing is open yet, so onUnlocked loads currentDir.
     */
    public final Stack<NasResFileDvo> dirStack = new Stack<>();
    /**
     * The root directory taken from NavTypeRegistry in onCreate; openDir does not change it.
     */
    public NasResFileDvo currentDir;

    /**
     * Set by onStop when the screen is left while unlocked or changing the passcode. onStart uses it once to decide whether
     * to ask for the passcode again.
     */
    public boolean needsAuthCheck;
    // Refreshes the submit button while a retry wait is running
    public final CountdownTicker authCallbackTask = new CountdownTicker(this, (byte) 15);

    /**
     * Set only through setAuthState, which also updates the views to match.
     */
    public AuthState authState = AuthState.Loading;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, so the secret
        // listing is not captured.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);

        View view = getLayoutInflater().inflate(R.layout.activity_res_secret, null, false);
        // missingId always holds the id being looked up, so when a lookup returns null it names
        // that view in the report below.
        int missingId = R.id.bt_auth_submit;
        Button submitButton = (Button) ViewFinder.findChildViewById(R.id.bt_auth_submit, view);
        if (submitButton != null) {
            missingId = R.id.bt_select_last;
            Button selectLastButton = (Button) ViewFinder.findChildViewById(R.id.bt_select_last, view);
            if (selectLastButton != null) {
                missingId = R.id.card_auth;
                if ((MaterialCardView) ViewFinder.findChildViewById(R.id.card_auth, view) != null) {
                    missingId = R.id.et_confirm;
                    EditText confirmEdit = (EditText) ViewFinder.findChildViewById(R.id.et_confirm, view);
                    if (confirmEdit != null) {
                        missingId = R.id.et_new_passcode;
                        EditText newPasscodeEdit = (EditText) ViewFinder.findChildViewById(R.id.et_new_passcode, view);
                        if (newPasscodeEdit != null) {
                            missingId = R.id.et_passcode;
                            EditText passcodeEdit = (EditText) ViewFinder.findChildViewById(R.id.et_passcode, view);
                            if (passcodeEdit != null) {
                                missingId = R.id.ll_auth;
                                ConstraintLayout authOverlay = (ConstraintLayout) ViewFinder.findChildViewById(R.id.ll_auth, view);
                                if (authOverlay != null) {
                                    missingId = R.id.ll_auth_form;
                                    LinearLayout authForm = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_auth_form, view);
                                    if (authForm != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        missingId = R.id.rv_file_list;
                                        RecyclerView fileList = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_file_list, view);
                                        if (fileList != null) {
                                            missingId = R.id.tv_auth_desc;
                                            TextView authDesc = (TextView) ViewFinder.findChildViewById(R.id.tv_auth_desc, view);
                                            if (authDesc != null) {
                                                missingId = R.id.tv_auth_error;
                                                TextView authError = (TextView) ViewFinder.findChildViewById(R.id.tv_auth_error, view);
                                                if (authError != null) {
                                                    missingId = R.id.tv_auth_title;
                                                    TextView authTitle = (TextView) ViewFinder.findChildViewById(R.id.tv_auth_title, view);
                                                    if (authTitle != null) {
                                                        // The binding is built only once every required view
                                                        // has been found; all later methods assume it is
                                                        // non-null.
                                                        binding = new ActivityResSecretBinding(root, submitButton, selectLastButton,
                                                                confirmEdit, newPasscodeEdit, passcodeEdit, authOverlay, authForm,
                                                                fileList, authDesc, authError, authTitle);
                                                        setContentView(root);

                                                        ActionBar actionBar = getSupportActionBar();
                                                        if (actionBar != null) {
                                                            actionBar.setTitle(R.string.title_res_secret);
                                                            actionBar.setDisplayHomeAsUpEnabled(true);
                                                        }

                                                        // The adapter's clicks go to ResSecretListener with
                                                        // kind 0, and paging loads go through the scroll
                                                        // listener added next.
                                                        fileAdapter = new ResourceListAdapter(new ResSecretListener(this, (byte) 0), (byte) 10);
                                                        ((RecyclerView) binding.fileList).setLayoutManager(new LinearLayoutManager(this));
                                                        ((RecyclerView) binding.fileList).setAdapter(fileAdapter);
                                                        paginator = new PageLoadingScrollAdapter(this, fileAdapter, (byte) 23);
                                                        ((RecyclerView) binding.fileList).addOnScrollListener(paginator);
                                                        binding.selectLastButton.setOnClickListener(new ClickActionListener(this, (byte) 21));
                                                        binding.authSubmitButton.setOnClickListener(new SubmitClickListener(this));
                                                        // Must be set before onUnlocked, which opens
                                                        // currentDir when no directory is on the stack.
                                                        currentDir = NavTypeRegistry.resFile;

                                                        // With a token already held, the status request is
                                                        // skipped and the file list opens straight away.
                                                        if (ViewFinder.hasToken()) {
                                                            onUnlocked();
                                                            return;
                                                        }
                                                        // Loading hides the form while the status request
                                                        // runs; its callback then moves to Setup or Locked.
                                                        setAuthState(AuthState.Loading);
                                                        getDataAsync("/NasResSecret/Status", new HashMap<>(), NasSecretStatusDto.class, new SecretStatusCallback(this));
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing. The binding stays null and the content
        // view is never set.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The root is loaded only when no directory is open. lockSession clears the stack, so
     * unlocking after a lock starts again at the root.
     */
    public final void onUnlocked() {
        setAuthState(AuthState.Unlocked);
        if (dirStack.isEmpty()) {
            openDir(currentDir);
        }
    }

    /**
     * The list and paginator are reset before loading, so the first page requested is the
     * paginator's starting index, not where the last directory stopped.
     */
    public final void openDir(NasResFileDvo dir) {
        dirStack.push(dir);
        fileAdapter.clear();
        fileAdapter.notifyDataSetChanged();
        paginator.reset();
        loadPage(dir, paginator.getPageIndex());
    }

    /**
     * A null directory is ignored, and the paginator is not marked as loading for it.
     */
    public final void loadPage(NasResFileDvo dir, int page) {
        if (dir == null) {
            return;
        }
        paginator.startLoading(true);
        try {
            HashMap<String, String> args = new HashMap<>();
            args.put("opt", "1");
            args.put("dir_id", String.valueOf(dir.getId()));
            args.put("page", String.valueOf(page));
            String token;
            // The token is read under the ViewFinder class lock, the same lock that onStart,
            // onStop and onAuthFailed use for its shared fields.
            synchronized (ViewFinder.class) {
                token = ViewFinder.hasToken() ? ViewFinder.token : null;
            }
            // When no token is held, the secret argument is stored as null, which HashMap allows.
            args.put("secret", token);
            getDataAsync("/NasResSecret/Pages", args, NasResFileResultDto.class, new ResSecretListener(this, (byte) 2));
        } catch (Exception e) {
            Log.w("ResSecretActivity", e);
            paginator.endLoading(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_res_secret, menu);
        return true;
    }

    /**
     * invalidateOptionsMenu in setAuthState makes this run again, so the change-passcode item is
     * shown only while Unlocked.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_change_passcode);
        if (item != null) {
            item.setVisible(authState == AuthState.Unlocked);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_change_passcode) {
            setAuthState(AuthState.Change);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any pending countdown post is removed. The session is cleared only when the activity is
     * finishing, so recreation after a configuration change keeps the token.
     */
    @Override
    public final void onDestroy() {
        binding.authSubmitButton.removeCallbacks(authCallbackTask);
        if (isFinishing()) {
            ViewFinder.clearSession();
        }
        super.onDestroy();
    }

    /**
     * Acts only once after an onStop that set needsAuthCheck, then clears the flag.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (!needsAuthCheck) {
            return;
        }
        needsAuthCheck = false;

        boolean requireLogin;
        synchronized (ViewFinder.class) {
            String token = ViewFinder.token;
            // lastActiveAt is stored at stop time. For example, if the app stopped at T and
            // restarts at T plus 31000 ms, the gap is over 30000 and the screen locks; a value of
            // 0 skips the time check.
            requireLogin = (token == null)
                        || (!ViewFinder.hasToken())
                        || (ViewFinder.lastActiveAt > 0 && System.currentTimeMillis() - ViewFinder.lastActiveAt > 30000);
        }

        // Otherwise an Unlocked screen gets back the list that onStop hid, without asking for the
        // passcode.
        if (requireLogin) {
            lockSession();
        } else if (authState == AuthState.Unlocked) {
            ((ConstraintLayout) binding.authOverlay).setVisibility(View.GONE);
            ((RecyclerView) binding.fileList).setVisibility(View.VISIBLE);
            binding.selectLastButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Change counts as an unlocked session here too, so leaving mid-change also triggers the check
     * in onStart.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (authState == AuthState.Unlocked || authState == AuthState.Change) {
            synchronized (ViewFinder.class) {
                if (ViewFinder.hasToken()) {
                    ViewFinder.lastActiveAt = System.currentTimeMillis();
                }
            }
            needsAuthCheck = true;
        }
        // Only the views change and authState stays Unlocked; the overlay shows the locked text
        // with no form, so the listing is hidden while stopped and onStart can restore it.
        if (authState == AuthState.Unlocked) {
            ((ConstraintLayout) binding.authOverlay).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.fileList).setVisibility(View.GONE);
            binding.selectLastButton.setVisibility(View.GONE);
            binding.authTitle.setText(R.string.title_res_secret);
            binding.authDesc.setText(R.string.message_secret_locked_desc);
            ((LinearLayout) binding.authForm).setVisibility(View.GONE);
            binding.authError.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the token, the loaded rows and the directory history before showing Locked, so a later
     * unlock reloads from the root.
     */
    public final void lockSession() {
        ViewFinder.clearSession();
        fileAdapter.clear();
        fileAdapter.notifyDataSetChanged();
        dirStack.clear();
        paginator.reset();
        setAuthState(AuthState.Locked);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up from Change cancels the change and returns to the list instead of leaving the screen.
        if (authState == AuthState.Change) {
            setAuthState(AuthState.Unlocked);
            return true;
        }
        finish();
        return true;
    }

    /**
     * Back cancels a change, steps up one directory while Unlocked, and otherwise closes the
     * screen.
     */
    @Override
    public final void onBackPressed() {
        if (authState == AuthState.Change) {
            setAuthState(AuthState.Unlocked);
        } else if (authState == AuthState.Unlocked) {
            goBackDir();
        } else {
            finish();
        }
    }

    /**
     * One entry or fewer means the root is showing, so back closes the screen. For example, with
     * the stack root, A, B, B is popped and A is reloaded from its first page.
     */
    public final void goBackDir() {
        if (dirStack.size() <= 1) {
            finish();
            return;
        }

        NasResFileDvo currentFolder = dirStack.pop();
        if (currentFolder == null) {
            finish();
            return;
        }
        currentFolder = dirStack.peek();
        if (currentFolder == null) {
            finish();
            return;
        }
        fileAdapter.clear();
        fileAdapter.notifyDataSetChanged();
        paginator.reset();
        loadPage(currentFolder, paginator.getPageIndex());
    }

    /**
     * Every state change hides the error text, so a message must be shown after the state is set
     * or it disappears.
     */
    public final void setAuthState(AuthState state) {
        authState = state;
        final boolean unlocked = state == AuthState.Unlocked;
        ((ConstraintLayout) binding.authOverlay).setVisibility(unlocked ? View.GONE : View.VISIBLE);
        ((RecyclerView) binding.fileList).setVisibility(unlocked ? View.VISIBLE : View.GONE);
        binding.selectLastButton.setVisibility(unlocked ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();

        binding.authError.setVisibility(View.GONE);
        // Unlocked leaves the form fields untouched; every other state clears the three passcode
        // fields and shows only the fields that state needs.
        if (unlocked) {
            return;
        }
        ((EditText) binding.passcodeEdit).setText("");
        ((EditText) binding.newPasscodeEdit).setText("");
        ((EditText) binding.confirmEdit).setText("");
        ((EditText) binding.newPasscodeEdit).setVisibility(View.GONE);
        ((EditText) binding.confirmEdit).setVisibility(View.GONE);
        ((LinearLayout) binding.authForm).setVisibility(View.VISIBLE);

        // Setup uses passcodeEdit as the new passcode plus confirm, Change uses current, new and
        // confirm, Locked uses only passcodeEdit, and Loading hides the form.
        switch(state) {
        case Locked:
            binding.authTitle.setText(R.string.title_res_secret);
            binding.authDesc.setText(R.string.message_secret_locked_desc);
            ((EditText) binding.passcodeEdit).setHint(R.string.hint_secret_passcode);
            break;
        case Setup:
            binding.authTitle.setText(R.string.title_secret_setup);
            binding.authDesc.setText(R.string.message_secret_setup_desc);
            ((EditText) binding.passcodeEdit).setHint(R.string.hint_secret_new_passcode);
            ((EditText) binding.confirmEdit).setVisibility(View.VISIBLE);
            break;
        case Change:
            binding.authTitle.setText(R.string.title_secret_change);
            binding.authDesc.setText(R.string.message_secret_change_desc);
            ((EditText) binding.passcodeEdit).setHint(R.string.hint_secret_passcode);
            ((EditText) binding.newPasscodeEdit).setVisibility(View.VISIBLE);
            ((EditText) binding.confirmEdit).setVisibility(View.VISIBLE);
            break;
        default:
            binding.authTitle.setText(R.string.title_res_secret);
            binding.authDesc.setText(R.string.message_secret_loading);
            ((LinearLayout) binding.authForm).setVisibility(View.GONE);
            break;
        }
        refreshUnlockButton();
    }

    /**
     * Removes any pending countdown first, so at most one post is queued; nothing is shown in
     * Loading or Unlocked.
     */
    public final void refreshUnlockButton() {
        binding.authSubmitButton.removeCallbacks(authCallbackTask);
        if (authState == AuthState.Loading || authState == AuthState.Unlocked) {
            return;
        }
        final long remainMillis = ViewFinder.getRetryWaitMillis();
        if (remainMillis > 0) {
            binding.authSubmitButton.setEnabled(false);
            // Rounds up to whole seconds: 1500 ms shows 2 and 1 ms shows 1, so the button never
            // reads 0 while it is still disabled.
            binding.authSubmitButton.setText(getString(R.string.message_secret_wait, (remainMillis + 999) / 1000));
            // Posted again every second while time remains; once the wait reaches 0, the button is
            // re-enabled with the label for the current state.
            binding.authSubmitButton.postDelayed(authCallbackTask, 1000);
        } else {
            binding.authSubmitButton.setEnabled(true);
            binding.authSubmitButton.setText(authState == AuthState.Change
                ? R.string.action_save
                : (authState == AuthState.Setup ? R.string.action_secret_setup : R.string.action_secret_unlock));
        }
    }

    /**
     * Opens the given activity class for the item id, with a flag marking that it came from the
     * secret listing.
     */
    public final void openSecretItem(Class<?> type, long id) {
        Intent intent = new Intent(this, type);
        intent.putExtra("scm_key_long", id);
        intent.putExtra("scm_extra_secret", true);
        startActivity(intent);
    }

    /**
     * Shows the text in the auth overlay's error view, which setAuthState hides on its next call.
     */
    public final void showError(String error) {
        binding.authError.setText(error);
        binding.authError.setVisibility(View.VISIBLE);
    }

    /**
     * Up to four failures set a doubling wait from the count before this one: 0 gives 1000 ms, 1
     * gives 2000, 2 gives 4000 and 3 gives 8000, capped at 8000. The fifth failure instead resets
     * the count and locks out for 60000 ms.
     */
    public final void onAuthFailed(String error) {
        binding.authSubmitButton.setEnabled(true);
        synchronized (ViewFinder.class) {
            int failed = ViewFinder.failedAttempts;
            ViewFinder.failedAttempts = failed + 1;
            if (ViewFinder.failedAttempts >= 5) {
                ViewFinder.failedAttempts = 0;
                ViewFinder.lockoutUntil = System.currentTimeMillis() + 60000L;
            } else {
                ViewFinder.retryAvailableAt = System.currentTimeMillis()
                    + Math.min(1000L << failed, 8000L);
            }
        }
        showError(error);
        // Called after the wait is stored, so the button switches straight to the countdown.
        refreshUnlockButton();
    }
}
