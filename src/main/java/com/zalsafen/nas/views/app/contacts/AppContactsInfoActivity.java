/*
 * Shows a read-only detail screen for one stored contact, building its sections at runtime.
 * onCreate resolves every required view into an AppGtdBinding, wires the delete and edit buttons
 * to ContactActionListener, then calls bindContact. bindContact reads the id with getLongParam and
 * loads the record through NasAppContactsRepository. It then fills the name, avatar letter and
 * title line and rebuilds containerSections from scratch. addSection and addOptionalSection each
 * add a header and a card of rows built by createRow and separated by createDivider. onResume
 * repeats bindContact once a contact has been loaded, so the screen re-reads the stored record.
 */
package com.zalsafen.nas.views.app.contacts;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;

import java.util.List;
import java.util.Map;

import unnamed.AppGtdBinding;
import unnamed.AttributeData;
import unnamed.ContactActionListener;
import androidx.core.content.ContextCompat;
import unnamed.ErrorReporter;
import unnamed.NasAppContactsRepository;
import unnamed.StyleAttributes;
import unnamed.ValueClickListener;
import unnamed.ViewFinder;

public class AppContactsInfoActivity extends ScmActivity {
    public AppGtdBinding binding;
    public NasAppContactsRepository repository;
    /**
     * Set only by a successful bindContact; onResume treats a non-null value as proof that a first
     * bind has succeeded.
     */
    public NasAppContactsDvo contact;
    public long contactId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_contacts_info, null, false);
        // missingId is advanced just before each lookup, so when a lookup returns null it already
        // names that view. Example: btnDelete found but btnEdit null leaves missingId at
        // R.id.btnEdit for the report below. Lookups run in a fixed order and stop at the first
        // missing view.
        int missingId = R.id.btnDelete;
        MaterialButton btnDelete = (MaterialButton) ViewFinder.findChildViewById(R.id.btnDelete, root);
        if (btnDelete != null) {
            missingId = R.id.btnEdit;
            MaterialButton btnEdit = (MaterialButton) ViewFinder.findChildViewById(R.id.btnEdit, root);
            if (btnEdit != null) {
                missingId = R.id.containerSections;
                LinearLayout containerSections = (LinearLayout) ViewFinder.findChildViewById(R.id.containerSections, root);
                if (containerSections != null) {
                    // The root is cast to LinearLayout, so the layout's top element must be a
                    // LinearLayout or this throws ClassCastException.
                    LinearLayout rootLayout = (LinearLayout) root;
                    missingId = R.id.tvAvatarLetter;
                    TextView tvAvatarLetter = (TextView) ViewFinder.findChildViewById(R.id.tvAvatarLetter, root);
                    if (tvAvatarLetter != null) {
                        missingId = R.id.tvCompanyTitle;
                        TextView tvCompanyTitle = (TextView) ViewFinder.findChildViewById(R.id.tvCompanyTitle, root);
                        if (tvCompanyTitle != null) {
                            missingId = R.id.tvName;
                            TextView tvName = (TextView) ViewFinder.findChildViewById(R.id.tvName, root);
                            if (tvName != null) {
                                binding = new AppGtdBinding(rootLayout, btnDelete, btnEdit, containerSections,
                                        tvAvatarLetter, tvCompanyTitle, tvName);
                                setContentView(rootLayout);

                                ActionBar actionBar = getSupportActionBar();
                                if (actionBar != null) {
                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                    actionBar.setTitle(R.string.title_contact_detail);
                                }

                                ((MaterialButton) binding.btnDelete).setOnClickListener(
                                        new ContactActionListener(this, (byte) 0));
                                ((MaterialButton) binding.btnEdit).setOnClickListener(
                                        new ContactActionListener(this, (byte) 1));

                                bindContact();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some view was missing. In that case the content view is never set and
        // bindContact is never called.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // contact is non-null only after a successful bind, so this re-reads the record on every
        // resume after that. That includes the resume that follows onCreate's own bind.
        if (contact != null) {
            bindContact();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply finishes this
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void bindContact() {
        // A new repository is created and the id is re-read on every call, so each bind reloads
        // the record from storage.
        this.repository = new NasAppContactsRepository();
        this.contactId = getLongParam();
        // An invalid id shows the not-found error and closes the screen without touching any view.
        if (!ScmUtils.isValidId(contactId)) {
            showError(getString(R.string.text_contact_not_found));
            finish();
            return;
        }
        NasAppContactsDao dao = null;
        try {
            dao = this.repository.findById(contactId);
        } catch (Exception e) {
            // a failed lookup is treated as not found below
        }
        // A null result and an exception from findById both end here: the error is shown, the
        // activity finishes, and no view is changed.
        if (dao == null) {
            showError(getString(R.string.text_contact_not_found));
            finish();
            return;
        }
        contact = NasAppContactsDvo.fromDao(dao);

        String name = contact.getName();
        ((TextView) binding.tvName).setText(TextUtils.isNullOrBlank(name) ? getString(R.string.hint_contact_name) : name);

        // The avatar shows the first character upper-cased when it is a letter or digit, otherwise
        // '?'. For example, "maria" gives "M", "+41 team" gives "?", and a blank name also gives
        // "?". A name starting with a space is not blank, so it yields '?'.
        String initial = "?";
        if (!TextUtils.isNullOrBlank(name)) {
            char c = name.charAt(0);
            initial = String.valueOf(Character.isLetterOrDigit(c) ? Character.toUpperCase(c) : '?');
        }
        ((TextView) binding.tvAvatarLetter).setText(initial);

        // Joins title, company and department with " · ", skipping blank parts so no separator
        // dangles. For example, title "Engineer", a blank company and department "R&D" give
        // "Engineer · R&D". An all-blank result hides the view with GONE so it takes no space.
        StringBuilder title = new StringBuilder();
        if (!TextUtils.isNullOrBlank(contact.getTitle())) {
            title.append(contact.getTitle());
        }
        if (!TextUtils.isNullOrBlank(contact.getCompany())) {
            if (title.length() > 0)
                title.append(" · ");
            title.append(contact.getCompany());
        }
        if (!TextUtils.isNullOrBlank(contact.getDepartment())) {
            if (title.length() > 0)
                title.append(" · ");
            title.append(contact.getDepartment());
        }
        String companyTitle = title.toString();
        if (!TextUtils.isNullOrBlank(companyTitle)) {
            ((TextView) binding.tvCompanyTitle).setText(companyTitle);
            ((TextView) binding.tvCompanyTitle).setVisibility(android.view.View.VISIBLE);
        } else {
            ((TextView) binding.tvCompanyTitle).setVisibility(android.view.View.GONE);
        }

        android.widget.LinearLayout container = (LinearLayout) binding.containerSections;
        // Clearing the container first keeps repeated binds from onResume from stacking duplicate
        // sections.
        container.removeAllViews();

        // Phones, emails and addresses pass an AttributeData with kinds 0, 1 and 2, so their rows
        // can be tapped; the social and date sections pass null and stay plain text. The key
        // string chooses both the map entry read as the value and the type-label table used in
        // addSection.
        addSection(container, R.string.section_contact_phones, R.drawable.ic_phone_24,
                contact.getPhones(), "phone", new AttributeData(this, (byte) 0));
        addSection(container, R.string.section_contact_emails, R.drawable.ic_email_24,
                contact.getEmails(), "email", new AttributeData(this, (byte) 1));
        addSection(container, R.string.section_contact_addresses, R.drawable.ic_location_on_24,
                contact.getAddresses(), "address", new AttributeData(this, (byte) 2));
        addSection(container, R.string.section_contact_socials, R.drawable.ic_chat_24,
                contact.getImAddresses(), "address", null);
        addSection(container, R.string.section_contact_dates, R.drawable.ic_calendar_month_24,
                contact.getDates(), "date", null);

        // Of all the optional rows built here, only the website row gets a click handler; the
        // others pass null.
        addOptionalSection(container, R.string.section_contact_company,
                new StyleAttributes(R.drawable.ic_building_24, contact.getCompany(), R.string.hint_contact_company, null),
                new StyleAttributes(R.drawable.ic_doc_office, contact.getTitle(), R.string.hint_contact_title, null),
                new StyleAttributes(R.drawable.ic_group_24, contact.getDepartment(), R.string.hint_contact_department,
                        null));

        addOptionalSection(container, R.string.section_contact_personal,
                new StyleAttributes(R.drawable.ic_contacts_24, contact.getNickname(), R.string.hint_contact_nickname, null),
                new StyleAttributes(R.drawable.ic_web_24, contact.getWebsite(), R.string.hint_contact_website,
                        new AttributeData(this, (byte) 3)),
                new StyleAttributes(R.drawable.ic_description_24, contact.getNote(), R.string.hint_contact_note, null)
        );
    }

    /**
     * Adds nothing, not even a header, when list is null or empty. Otherwise every element must be
     * a Map holding the value under key and the type under "type". A divider goes before each row
     * except the first, and the card is added after its header. finalType is passed unchanged to
     * every row.
     */
    public void addSection(
        android.widget.LinearLayout container,
        int sectionTitle,
        int drawableRes,
        List list,
        String key,
        AttributeData finalType) {
        if (list != null && !list.isEmpty()) {
            container.addView(createHeader(sectionTitle));
            android.widget.LinearLayout card = new android.widget.LinearLayout(this);
            card.setLayoutParams(
                    new android.widget.LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            card.setOrientation(android.widget.LinearLayout.VERTICAL);
            card.setBackgroundResource(R.drawable.bg_scm_card_default);

            for (int i = 0; i < list.size(); i++) {
                Map item = (Map) list.get(i);
                String value = (String) item.get(key);
                String type = (String) item.get("type");
        
                if (i > 0) {
                    card.addView(createDivider());
                }

                // Type codes become localized labels per section. The null check must come first,
                // because a switch on a null String throws NullPointerException, and a null type
                // becomes "", which createRow treats as no label. For key "phone", "WORK_FAX"
                // gives the work-fax string and any unknown code gives the phone "other" string;
                // emails and addresses also fall back to their own "other" strings. Dates and
                // unrecognized keys keep the raw code, so a date typed "CUSTOM" is shown as
                // "CUSTOM".
                type = type == null? "" : switch (key) {
                    case "phone" -> switch (type) {
                        case "MOBILE" -> getString(R.string.phone_type_mobile);
                        case "HOME" -> getString(R.string.phone_type_home);
                        case "WORK" -> getString(R.string.phone_type_work);
                        case "WORK_FAX" -> getString(R.string.phone_type_fax_work);
                        case "HOME_FAX" -> getString(R.string.phone_type_fax_home);
                        default -> getString(R.string.phone_type_other);
                    };
                    case "email" -> switch (type) {
                        case "HOME" -> getString(R.string.email_type_home);
                        case "WORK" -> getString(R.string.email_type_work);
                        default -> getString(R.string.email_type_other);
                    };
                    case "address" -> switch (type) {
                        case "HOME" -> getString(R.string.address_type_home);
                        case "WORK" -> getString(R.string.address_type_work);
                        default -> getString(R.string.address_type_other);
                    };
                    case "date" -> switch (type) {
                        case "BIRTHDAY" -> getString(R.string.date_type_birthday);
                        case "ANNIVERSARY" -> getString(R.string.date_type_anniversary);
                        case "LUNAR_BIRTHDAY" -> getString(R.string.date_type_lunar_birthday);
                        default -> type;
                    };
                    default -> type;
                };

                card.addView(createRow(drawableRes, type, value, finalType));
            }
            container.addView(card);
        }
    }

    /**
     * Skips the whole section, header included, when every item's text (item.cache) is null or
     * blank. Otherwise only items with text become rows, using item.value as the icon, item.key as
     * the label string id and item.type as the click handler. firstItem keeps dividers strictly
     * between rows even when leading items are skipped.
     */
    public void addOptionalSection(android.widget.LinearLayout container, int sectionTitle, StyleAttributes... items) {
        boolean hasAny = false;
        for (StyleAttributes item : items) {
            if (!TextUtils.isNullOrBlank((String) item.cache)) {
                hasAny = true;
                break;
            }
        }
        if (!hasAny)
            return;

        container.addView(createHeader(sectionTitle));
        android.widget.LinearLayout card = new android.widget.LinearLayout(this);
        card.setLayoutParams(
                new android.widget.LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        card.setOrientation(android.widget.LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.bg_scm_card_default);

        boolean firstItem = true;
        for (StyleAttributes item : items) {
            if (TextUtils.isNullOrBlank((String) item.cache))continue;
            if (!firstItem) {
                card.addView(createDivider());
            }
            card.addView(createRow(item.value, getString(item.key), (String) item.cache, (AttributeData) item.type));
            firstItem = false;
        }
        container.addView(card);
    }

    /**
     * Builds one horizontal row: a tinted icon, a text column holding an optional small label
     * above the value, and a trailing chevron on clickable rows. Dimension resources are read as
     * pixel values.
     */
    public android.widget.LinearLayout createRow(int drawableRes, String label, String value, AttributeData listener) {
        int padding = (int) getResources().getDimension(R.dimen.spacing_large);
        int spacing = (int) getResources().getDimension(R.dimen.spacing_medium);

        android.widget.LinearLayout row = new android.widget.LinearLayout(this);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));

        android.widget.ImageView icon = new android.widget.ImageView(this);
        int iconSize = (int) getResources().getDimension(R.dimen.icon_size_medium);
        android.widget.LinearLayout.LayoutParams iconLp = new android.widget.LinearLayout.LayoutParams(iconSize, iconSize);
        iconLp.setMarginEnd(spacing);
        icon.setLayoutParams(iconLp);
        icon.setImageResource(drawableRes);
        icon.setColorFilter(ContextCompat.getColor(this, R.color.text_secondary), PorterDuff.Mode.SRC_IN);
        row.addView(icon);

        android.widget.LinearLayout textLayout = new android.widget.LinearLayout(this);
        textLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the text column take all the space left between the icon and
        // the chevron.
        textLayout.setLayoutParams(
                new android.widget.LinearLayout.LayoutParams(
                        0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        if (!TextUtils.isNullOrBlank(label)) {
            TextView lbl = new TextView(this);
            lbl.setText(label);
            lbl.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
            lbl.setTextSize(
                    android.util.TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_size_small));
            textLayout.addView(lbl);
        }

        TextView val = new TextView(this);
        // A blank value is shown as an em dash. Every value is capped at four lines with an end
        // ellipsis.
        val.setText(TextUtils.isNullOrBlank(value) ? "—" : value);
        val.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
        val.setTextSize(
                android.util.TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_size_body));
        val.setMaxLines(4);
        val.setEllipsize(android.text.TextUtils.TruncateAt.END);
        textLayout.addView(val);
        row.addView(textLayout);

        // A row becomes clickable only when it has both a listener and a non-blank value, so rows
        // showing the dash never react to taps. The theme's selectableItemBackground gives touch
        // feedback, and the click hands the value and the listener to ValueClickListener.
        if (listener != null &&!TextUtils.isNullOrBlank(value)) {
            row.setClickable(true);
            row.setFocusable(true);

            android.util.TypedValue outValue = new android.util.TypedValue();
            getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true);
            row.setBackgroundResource(outValue.resourceId);
            row.setOnClickListener(new ValueClickListener(listener, value, (byte) 0));

            android.widget.ImageView chevron = new android.widget.ImageView(this);
            int chevronSize = (int) getResources().getDimension(R.dimen.icon_size_small);
            android.widget.LinearLayout.LayoutParams chevronLp =
                    new android.widget.LinearLayout.LayoutParams(chevronSize, chevronSize);
            chevronLp.setMarginStart(spacing);
            chevron.setLayoutParams(chevronLp);
            chevron.setImageResource(R.drawable.ic_arrow_right);
            chevron.setColorFilter(
                    ContextCompat.getColor(this, R.color.text_secondary), PorterDuff.Mode.SRC_IN);
            row.addView(chevron);
        }
        return row;
    }

    public android.view.View createDivider() {
        android.view.View divider = new android.view.View(this);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.divider_height));
        // The start inset is 56 dp converted to pixels by screen density, e.g. 112 px at density
        // 2.0; the end inset is the spacing_large dimension.
        lp.setMargins((int) (56 * getResources().getDisplayMetrics().density), 0,
                (int) getResources().getDimension(R.dimen.spacing_large), 0);
        divider.setLayoutParams(lp);
        divider.setBackgroundResource(R.drawable.divider_scm_gray);
        return divider;
    }

    /**
     * Headers are separate children of the container, added just before each card rather than
     * inside it.
     */
    public TextView createHeader(int resId) {
        TextView tv = new TextView(this);
        android.widget.LinearLayout.LayoutParams lp =
            new android.widget.LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int spacing = (int) getResources().getDimension(R.dimen.spacing_small);
        lp.setMargins(
                spacing,
                (int) getResources().getDimension(R.dimen.spacing_xlarge),
                spacing,
                (int) getResources().getDimension(R.dimen.spacing_medium));
        tv.setLayoutParams(lp);
        tv.setText(resId);
        tv.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
        tv.setTextSize(
            android.util.TypedValue.COMPLEX_UNIT_PX,
            getResources().getDimension(R.dimen.text_size_body));
        tv.setTypeface(tv.getTypeface(), android.graphics.Typeface.BOLD);
        return tv;
    }

    public static final int DEFAULT_FLAG = 0;
}
