/*
 * One click listener shared by several dialogs on ProfilesFragment; kind selects the reaction.
 * Kinds 0, 1 and 4 set the sync service toggle, and kind 3 asks for storage permission. Kind 2
 * opens a vendor settings page for the chosen item, and any other kind applies the chosen dark
 * mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalsafen.nas.views.profiles.ProfilesFragment;
import com.zalsafen.utils.ColorModeUtils;
import com.zalsafen.utils.VendorUtils;

public final class ProfilesDialogClickListener implements DialogInterface.OnClickListener {
    public final ProfilesFragment fragment;
    public final byte kind;

    public ProfilesDialogClickListener(final ProfilesFragment fragment, final byte kind) {

        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Kinds 0, 1, 3 and 4 ignore n. Kind 2 and the default case read n as the list position.
        switch (kind) {
            // Kinds 4 and 0 turn the sync toggle off and kind 1 turns it on, with no other effect
            // here.
            case 4: {
                final ProfilesFragment fragment2 = this.fragment;
                fragment2.binding.tgSyncService.setChecked(false);
                return;
            }
            case 3: {
                final ProfilesFragment fragment3 = this.fragment;
                // Request code 2001 is the code the permission result carries back to the
                // fragment.
                VendorUtils.requestStoragePermission(fragment3, 2001);
                return;
            }
            case 2: {
                // Positions 0 to 5 open, in order: battery, auto-start, background activity,
                // cleanup whitelist, notification and storage settings. Any other position opens
                // nothing.
                switch (n) {
                    case 5: {
                        VendorUtils.openStorageSettings(this.fragment.getContext());
                        break;
                    }
                    case 4: {
                        VendorUtils.openNotificationSettings(this.fragment.getContext());
                        break;
                    }
                    case 3: {
                        VendorUtils.openCleanupWhitelistSettings(this.fragment.getContext());
                        break;
                    }
                    case 2: {
                        VendorUtils.openBackgroundActivitySettings(this.fragment.getContext());
                        break;
                    }
                    case 1: {
                        VendorUtils.openAutoStartSettings(this.fragment.getContext());
                        break;
                    }
                    case 0: {
                        VendorUtils.openBatterySettings(this.fragment.getContext());
                        break;
                    }
                }
                return;
            }
            case 1: {
                final ProfilesFragment fragment4 = this.fragment;
                fragment4.binding.tgSyncService.setChecked(true);
                return;
            }
            case 0: {
                final ProfilesFragment fragment5 = this.fragment;
                fragment5.binding.tgSyncService.setChecked(false);
                return;
            }
            default: {
                // The choice is saved first, then the dialog closes and the label is refreshed
                // from the saved setting. Recreating the activity last rebuilds the screen.
                ColorModeUtils.setDarkMode(fragment.getContext(), n);
                dialogInterface.dismiss();
                final ProfilesFragment fragment6 = fragment;
                fragment6.binding.tvDarkMode.setText(ColorModeUtils.getDarkModeName(fragment6.getContext()));
                fragment.getActivity().recreate();
                return;
            }
        }
    }
}
