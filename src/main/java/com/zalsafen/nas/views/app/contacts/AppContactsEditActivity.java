/*
 * Lets the user edit an existing contact or create a new one, and saves it to the local contacts
 * repository. onCreate binds the views, adds one blank row to each repeated-field section, and,
 * when a stored record loads for the id, fills the form and replaces those rows with the stored
 * ones. A text snapshot of the form is taken once the form is filled; handleExit compares it with
 * the current snapshot to decide whether to ask about unsaved changes. Each section keeps a row
 * list in the same order as the row views in its container. Every add or remove of a row rebuilds
 * the trailing "add" button. saveContact gathers the non-blank rows into the contact and inserts
 * or updates it.
 */
package com.zalsafen.nas.views.app.contacts;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClickActionListener;
import unnamed.ContactsDialogClickListener;
import unnamed.ContactsEditBinding;
import unnamed.ErrorReporter;
import unnamed.NasAppContactsRepository;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.ViewFinder;

public class AppContactsEditActivity extends ScmActivity {

    public ContactsEditBinding binding;
    public NasAppContactsRepository contactDb;
    /**
     * Null means the form is saving a new record; saveContact inserts in that case and updates
     * this object otherwise.
     */
    public NasAppContactsDao contactDao;
    /**
     * Built from contactDao when a record loads; saveContact writes the edits back into this same
     * object instead of a fresh one.
     */
    public NasAppContactsDvo contact;
    /**
     * Starts empty and is replaced at the end of onCreate on every path that gets past view
     * binding.
     */
    public String initialSnapshot = "";
    public boolean moreFieldsShown = false;

    // ============================================================
    // 字段行数据容器
    // ============================================================
    public final ArrayList<FieldViewHolder> phoneRows = new ArrayList<>();
    /**
     * Like phoneRows, each list holds one holder per row view in its section, in display order;
     * buildSnapshot and collectRows walk the lists in that order.
     */
    public final ArrayList<FieldViewHolder> emailRows = new ArrayList<>();
    public final ArrayList<FieldViewHolder> addressRows = new ArrayList<>();
    public final ArrayList<FieldViewHolder> imRows = new ArrayList<>();
    public final ArrayList<FieldViewHolder> dateRows = new ArrayList<>();

    public static final int ZERO_INDEX = 0;

    // ============================================================
    // 内部类
    // ============================================================

    /** 字段类别定义 */
    enum FieldCategory {
        /**
         * Arguments are the map key for the row's value, the default type key, the label
         * resources, the matching type keys, and the row icon; labelIds[i] is the label for
         * typeKeys[i].
         */
        PHONE("phone", "MOBILE",
                new int[] {
                        R.string.phone_type_mobile, R.string.phone_type_work,
                        R.string.phone_type_home, R.string.phone_type_fax_work,
                        R.string.phone_type_fax_home, R.string.phone_type_other
                },
                new String[] { "MOBILE", "WORK", "HOME", "WORK_FAX", "HOME_FAX", "OTHER" },
                R.drawable.ic_phone_24),

        EMAIL("email", "HOME",
                new int[] {
                        R.string.email_type_home, R.string.email_type_work,
                        R.string.email_type_other
                },
                new String[] { "HOME", "WORK", "OTHER" },
                R.drawable.ic_email_24),

        ADDRESS("address", "HOME",
                new int[] {
                        R.string.address_type_home, R.string.address_type_work,
                        R.string.address_type_other
                },
                new String[] { "HOME", "WORK", "OTHER" },
                R.drawable.ic_location_on_24),

        /**
         * The value key "imaddress" is the same string onCreate passes to populateRows for the
         * instant-messaging rows.
         */
        SOCIAL("imaddress", "WECHAT",
                new int[] {
                        R.string.im_type_wechat, R.string.im_type_qq,
                        R.string.im_type_weibo, R.string.im_type_other
                },
                new String[] { "WECHAT", "QQ", "WEIBO", "OTHER" },
                R.drawable.ic_chat_24),

        DATE("date", "BIRTHDAY",
                new int[] {
                        R.string.date_type_birthday, R.string.date_type_lunar_birthday,
                        R.string.date_type_anniversary
                },
                new String[] { "BIRTHDAY", "LUNAR_BIRTHDAY", "ANNIVERSARY" },
                R.drawable.ic_calendar_month_24);

        /**
         * Key that collectRows uses to store a row's value in the map next to "type".
         */
        final String valueKey;
        final String defaultTypeKey;
        /**
         * Indexed by a row's typeIndex when its label is set, so it must be the same length as
         * typeKeys.
         */
        final int[] labelIds;
        /**
         * buildSnapshot and collectRows turn a row's typeIndex back into a key through this array.
         */
        final String[] typeKeys;
        final int iconDrawable;

        FieldCategory(String valueKey, String defaultTypeKey,
                      int[] labelIds, String[] typeKeys, int iconDrawable) {
            this.valueKey = valueKey;
            this.defaultTypeKey = defaultTypeKey;
            this.labelIds = labelIds;
            this.typeKeys = typeKeys;
            this.iconDrawable = iconDrawable;
        }

        /**
         * Matches ignoring case and falls back to index 0 for null or unknown types; in each
         * constant that is also the default type key. For example, "work" on PHONE gives 1, and
         * "PAGER" gives 0 (MOBILE).
         */
        public int indexOfType(String type) {
            if (type == null) return 0;
            for (int i = 0; i < typeKeys.length; i++) {
                if (typeKeys[i].equalsIgnoreCase(type)) return i;
            }
            return 0;
        }
    }

    // ============================================================
    // 生命周期
    // ============================================================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; it is attached later by setContentView, and only if every
        // required view is found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_contacts_edit, null, false);

        // 绑定视图；缺少任一视图时报告其 ID
        ContactsEditBinding views = null;
        // Holds the id being looked up at each step, so after a break it names the view that was
        // not found.
        int missingId;
        // Any missing view breaks out of this block and leaves views null. The company card and
        // the avatar are checked but are not passed into the binding.
        bind:
        {
            missingId = R.id.btnToggleMore;
            LinearLayout btnToggleMore = (LinearLayout) ViewFinder.findChildViewById(R.id.btnToggleMore, rootView);
            if (btnToggleMore == null) break bind;
            missingId = R.id.cardAddresses;
            LinearLayout cardAddresses = (LinearLayout) ViewFinder.findChildViewById(R.id.cardAddresses, rootView);
            if (cardAddresses == null) break bind;
            missingId = R.id.cardCompany;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.cardCompany, rootView) == null) break bind;
            missingId = R.id.cardDates;
            LinearLayout cardDates = (LinearLayout) ViewFinder.findChildViewById(R.id.cardDates, rootView);
            if (cardDates == null) break bind;
            missingId = R.id.cardEmails;
            LinearLayout cardEmails = (LinearLayout) ViewFinder.findChildViewById(R.id.cardEmails, rootView);
            if (cardEmails == null) break bind;
            missingId = R.id.cardPhones;
            LinearLayout cardPhones = (LinearLayout) ViewFinder.findChildViewById(R.id.cardPhones, rootView);
            if (cardPhones == null) break bind;
            missingId = R.id.cardSocials;
            LinearLayout cardSocials = (LinearLayout) ViewFinder.findChildViewById(R.id.cardSocials, rootView);
            if (cardSocials == null) break bind;
            missingId = R.id.etCompany;
            EditText etCompany = (EditText) ViewFinder.findChildViewById(R.id.etCompany, rootView);
            if (etCompany == null) break bind;
            missingId = R.id.etDepartment;
            EditText etDepartment = (EditText) ViewFinder.findChildViewById(R.id.etDepartment, rootView);
            if (etDepartment == null) break bind;
            missingId = R.id.etName;
            EditText etName = (EditText) ViewFinder.findChildViewById(R.id.etName, rootView);
            if (etName == null) break bind;
            missingId = R.id.etNickname;
            EditText etNickname = (EditText) ViewFinder.findChildViewById(R.id.etNickname, rootView);
            if (etNickname == null) break bind;
            missingId = R.id.etNote;
            EditText etNote = (EditText) ViewFinder.findChildViewById(R.id.etNote, rootView);
            if (etNote == null) break bind;
            missingId = R.id.etTitle;
            EditText etTitle = (EditText) ViewFinder.findChildViewById(R.id.etTitle, rootView);
            if (etTitle == null) break bind;
            missingId = R.id.etWebsite;
            EditText etWebsite = (EditText) ViewFinder.findChildViewById(R.id.etWebsite, rootView);
            if (etWebsite == null) break bind;
            missingId = R.id.ivAvatar;
            if ((ImageView) ViewFinder.findChildViewById(R.id.ivAvatar, rootView) == null) break bind;
            // The root of the layout must itself be a LinearLayout for this cast to succeed.
            LinearLayout root = (LinearLayout) rootView;
            missingId = R.id.sectionMore;
            LinearLayout sectionMore = (LinearLayout) ViewFinder.findChildViewById(R.id.sectionMore, rootView);
            if (sectionMore == null) break bind;
            missingId = R.id.tvToggleMore;
            TextView tvToggleMore = (TextView) ViewFinder.findChildViewById(R.id.tvToggleMore, rootView);
            if (tvToggleMore == null) break bind;
            views = new ContactsEditBinding(root, btnToggleMore, cardAddresses, cardDates,
                    cardEmails, cardPhones, cardSocials, etCompany, etDepartment,
                    etName, etNickname, etNote, etTitle, etWebsite,
                    sectionMore, tvToggleMore);
        }
        // On failure the missing resource name is reported and onCreate returns before
        // setContentView, so binding stays null and no rows or data are set up.
        if (views == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(missingId)));
            return;
        }
        binding = views;
        setContentView(rootView);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Starts with the "add" title; the "edit" title replaces it only when a stored record
            // is actually found.
            actionBar.setTitle(R.string.title_contact_add);
        }

        // 折叠/展开
        binding.btnToggleMore.setOnClickListener(new ClickActionListener(this, (byte) 1));

        // 按类别初始化字段（先添加默认空行）
        addFieldRow(FieldCategory.PHONE, binding.cardPhones, phoneRows, "", null);
        // Every section starts with one blank row using the default type, so a new contact shows
        // empty inputs; populateRows clears these rows again in edit mode.
        addFieldRow(FieldCategory.EMAIL, binding.cardEmails, emailRows, "", null);
        addFieldRow(FieldCategory.ADDRESS, binding.cardAddresses, addressRows, "", null);
        addFieldRow(FieldCategory.SOCIAL, binding.cardSocials, imRows, "", null);
        addFieldRow(FieldCategory.DATE, binding.cardDates, dateRows, "", null);

        contactDb = new NasAppContactsRepository();

        // Only an id that ScmUtils.isValidId accepts leads to a lookup; otherwise the form stays
        // in create mode.
        long id = getLongParam();
        if (ScmUtils.isValidId(id)) {
            NasAppContactsDao dao = null;
            // A lookup that throws is swallowed, so dao stays null and the screen behaves as a new
            // contact: the "add" title, and an insert on save.
            try {
                dao = contactDb.findById(id);
            } catch (Exception e) {
                // 读取失败时按新建处理
            }
            if (dao != null) {
                contactDao = dao;
                // The converted object is what fills the form now and what saveContact later
                // writes back.
                contact = NasAppContactsDvo.fromDao(contactDao);

                ActionBar ab = getSupportActionBar();
                if (ab != null) ab.setTitle(R.string.title_contact_edit);

                // 填充基本信息
                setTextIfNotNull(binding.etName, contact.getName());
                // Null stored values leave the inputs as the layout made them.
                setTextIfNotNull(binding.etCompany, contact.getCompany());
                setTextIfNotNull(binding.etTitle, contact.getTitle());
                setTextIfNotNull(binding.etDepartment, contact.getDepartment());
                setTextIfNotNull(binding.etNickname, contact.getNickname());
                setTextIfNotNull(binding.etWebsite, contact.getWebsite());
                setTextIfNotNull(binding.etNote, contact.getNote());

                // 填充各类字段行
                populateRows(FieldCategory.PHONE, binding.cardPhones, phoneRows, contact.getPhones(), "phone");
                // Each call clears the blank row added earlier; the key string matches the
                // category's valueKey.
                populateRows(FieldCategory.EMAIL, binding.cardEmails, emailRows, contact.getEmails(), "email");
                populateRows(FieldCategory.ADDRESS, binding.cardAddresses, addressRows, contact.getAddresses(), "address");
                populateRows(FieldCategory.SOCIAL, binding.cardSocials, imRows, contact.getImAddresses(), "imaddress");
                populateRows(FieldCategory.DATE, binding.cardDates, dateRows, contact.getDates(), "date");

                // 若有更多字段则自动展开
                boolean hasMoreData = !TextUtils.isNullOrBlank(contact.getCompany())
                        || !TextUtils.isNullOrBlank(contact.getTitle())
                        || !TextUtils.isNullOrBlank(contact.getDepartment())
                        || !TextUtils.isNullOrBlank(contact.getNickname())
                        || !TextUtils.isNullOrBlank(contact.getWebsite())
                        || !TextUtils.isNullOrBlank(contact.getNote())
                        || !contact.getImAddresses().isEmpty()
                        || !contact.getDates().isEmpty();
                // The test counts only company, title, department, nickname, website, note,
                // instant-messaging and date data, not name, phones, emails or addresses. The flag
                // check ensures the toggle opens the section rather than closing it.
                if (hasMoreData && !moreFieldsShown) {
                    toggleMoreFields();
                }

                // Taken after the form is filled, so loaded values count as unchanged; every
                // branch takes the snapshot last for the same reason.
                initialSnapshot = buildSnapshot();
            } else {
                initialSnapshot = buildSnapshot();
            }
        } else {
            initialSnapshot = buildSnapshot();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // This id must match the one checked in onOptionsItemSelected to route the tap to
        // saveContact.
        MenuItem saveItem = menu.add(Menu.NONE, Menu.FIRST + 1000, Menu.NONE, R.string.action_save);
        saveItem.setIcon(R.drawable.ic_icon_check);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow and the back key both go through handleExit, so leaving can stop to
        // ask about unsaved edits.
        if (itemId == android.R.id.home) {
            handleExit();
            return true;
        } else if (itemId == Menu.FIRST + 1000) {
            saveContact();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back never finishes directly; handleExit decides whether to close or to show the
        // unsaved-changes dialog.
        handleExit();
    }

    // ============================================================
    // 核心方法
    // ============================================================

    /**
     * 添加一个字段行。
     *
     * @param category     字段类别
     * @param container    添加行的父容器
     * @param rows         对应的行列表
     * @param value        初始值
     * @param initialType  初始类型键（null=默认）
     */
    public final void addFieldRow(FieldCategory category, LinearLayout container,
                                  List<FieldViewHolder> rows, String value, String initialType) {
        // 1. 移除容器末尾已有的 "添加" 按钮
        removeTrailingAddButton(container);

        // 2. 在行后添加分隔线（如果不是第一行）
        if (!rows.isEmpty()) {
            // A divider goes in only before the second and later rows. It is placed after the old
            // add button is removed, so a row always follows it and later calls to
            // removeTrailingAddButton leave it in place.
            View divider = new View(this);
            divider.setId(View.generateViewId());
            LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.divider_height));
            // Converts 56dp to pixels; at density 2.0 this gives 112px, so the line starts past
            // the icon column.
            float offsetLeft = 56 * getResources().getDisplayMetrics().density; // 56dp 左偏移（跳过图标区域）
            divLp.setMargins((int)offsetLeft, 0, (int) getResources().getDimension(R.dimen.spacing_large), 0);
            divider.setLayoutParams(divLp);
            divider.setBackgroundResource(R.drawable.divider_scm_gray);
            // This tag lets removeTrailingAddButton recognise dividers when it trims the end of
            // the container.
            divider.setTag("row_divider");
            container.addView(divider);
        }

        // 3. 加载字段行布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // The container supplies layout params, but attachToRoot is false because the row is added
        // only after it is fully set up.
        View rowView = inflater.inflate(R.layout.item_app_contacts_field, container, false);

        // 4. 创建持有者
        FieldViewHolder holder = new FieldViewHolder(category, rowView, initialType);

        // 5. 设置图标
        holder.iconView.setImageResource(category.iconDrawable);
        // SRC_IN tints the icon with the secondary text colour, whatever colours the drawable
        // itself has.
        holder.iconView.setColorFilter(
                ContextCompat.getColor(this, R.color.text_secondary),
                android.graphics.PorterDuff.Mode.SRC_IN);

        // 6. 设置类型标签
        holder.typeLabel.setText(category.labelIds[holder.typeIndex]);
        // The label shows labelIds at the holder's typeIndex. The picker listener gets the holder,
        // and the snapshot and collect code read typeKeys at that same index.
        holder.typeLabel.setOnClickListener(new LabelPickerClickListener(this, holder));

        // 7. 设置输入类型和提示
        switch (category) {
            // Only phone and email get special keyboards; date rows use plain text input, so date
            // text is stored exactly as typed.
            case PHONE:
                holder.valueInput.setHint(R.string.hint_contact_phone_add);
                holder.valueInput.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
                break;
            case EMAIL:
                holder.valueInput.setHint(R.string.hint_contact_email_add);
                holder.valueInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                        | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case ADDRESS:
                holder.valueInput.setHint(R.string.hint_contact_address);
                holder.valueInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                        | android.text.InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
                break;
            case SOCIAL:
                holder.valueInput.setHint(R.string.hint_contact_im);
                holder.valueInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                break;
            case DATE:
                holder.valueInput.setHint(R.string.hint_contact_date);
                holder.valueInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                break;
        }
        // Blank rows get "", so their trimmed value is empty and collectRows skips them.
        holder.valueInput.setText(value);

        // 8. 初始隐藏删除按钮
        holder.removeButton.setVisibility(View.GONE);
        // The listener gets the container, row view, list and holder, so it can act on the same
        // structures this method changed.
        holder.removeButton.setOnClickListener(new RemoveRowClickListener(this, container, rowView, rows, holder, category));

        // 9. 添加到容器
        container.addView(rowView);
        // Appending after addView keeps the list index equal to the row's order among the rows in
        // the container.
        rows.add(holder);

        // 10. 更新所有行的删除按钮可见性（除最后一行外均显示删除按钮）
        for (int i = 0; i < rows.size(); i++) {
            // Only the last row hides its remove button. With three rows, rows 0 and 1 show it and
            // row 2 does not; a single row never shows it.
            rows.get(i).removeButton.setVisibility(
                    i == rows.size() - 1 ? View.GONE : View.VISIBLE);
        }

        // 11. 添加新的 "添加" 按钮
        addAddButton(container, category, rows);
    }

    /** 在容器末尾添加 "添加" 按钮 */
    public final void addAddButton(LinearLayout container, FieldCategory category,
                                   List<FieldViewHolder> rows) {
        // Trims first so that calling this directly never leaves two add buttons at the end.
        removeTrailingAddButton(container);

        TextView addBtn = new TextView(this);
        // The tag marks this view for removal by removeTrailingAddButton before the next row is
        // appended.
        addBtn.setTag("add_button");
        int pad = (int) getResources().getDimension(R.dimen.spacing_medium);
        int padHorizontal = (int) getResources().getDimension(R.dimen.spacing_large);
        addBtn.setPadding(padHorizontal, pad, padHorizontal, pad);
        addBtn.setTextColor(ContextCompat.getColor(this, R.color.primary_500));
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled unit would
        // scale the size a second time.
        addBtn.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_size_body));
        addBtn.setText("+  " + getString(R.string.action_add_field_item));
        addBtn.setGravity(Gravity.CENTER);

        // 应用背景
        addBtn.setBackgroundResource(R.drawable.bg_nas_contact_add_row);

        // 设置外边距
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.spacing_large);
        lp.setMargins(margin, margin, margin, margin);
        addBtn.setLayoutParams(lp);

        // The click listener holds the category, container and row list this button belongs to.
        addBtn.setOnClickListener(new AddFieldClickListener(this, category, container, rows));
        container.addView(addBtn);
    }

    /** 移除容器末尾的 "添加" 按钮和分隔线 */
    public static void removeTrailingAddButton(LinearLayout container) {
        // Walks backward and removes tagged views until it meets the first untagged child, which
        // is normally a row. For [row, divider, row, add] only "add" goes. An empty container
        // skips the loop, and a null tag also stops the scan.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            Object tag = child.getTag();
            if ("add_button".equals(tag) || "row_divider".equals(tag)) {
                container.removeViewAt(i);
            } else {
                break;
            }
        }
    }

    /** 用已有数据填充字段行（编辑模式） */
    public final void populateRows(FieldCategory category, LinearLayout container,
                                   List<FieldViewHolder> rows, List<Map<String, String>> items,
                                   String valueKey) {
        // 先清空容器和列表
        container.removeAllViews();
        // Clearing the list along with the views keeps the two in step before the rows are
        // rebuilt.
        rows.clear();

        // With nothing stored, the section still gets one blank row, the same as in create mode.
        if (items == null || items.isEmpty()) {
            // 没有数据，添加默认空行
            addFieldRow(category, container, rows, "", null);
            return;
        }

        for (Map<String, String> item : items) {
            // A missing value becomes "", and a missing type stays null, so the row gets the
            // category's default type.
            String value = item.get(valueKey);
            String type = item.get("type");
            if (value == null) value = "";
            addFieldRow(category, container, rows, value, type);
        }
    }

    // ============================================================
    // 收集数据
    // ============================================================

    /** 构建当前状态的快照（用于检测变化） */
    public final String buildSnapshot() {
        // One trimmed line per text field, then one "TYPE|value" line per row, in a fixed order.
        // Edits that only add or remove surrounding spaces do not count as changes, but adding a
        // blank row or changing a row's type does.
        StringBuilder sb = new StringBuilder();
        appendText(sb, binding.etName);
        appendText(sb, binding.etCompany);
        appendText(sb, binding.etTitle);
        appendText(sb, binding.etDepartment);
        appendText(sb, binding.etNickname);
        appendText(sb, binding.etWebsite);
        appendText(sb, binding.etNote);
        appendRows(sb, phoneRows);
        appendRows(sb, emailRows);
        appendRows(sb, addressRows);
        appendRows(sb, imRows);
        appendRows(sb, dateRows);
        return sb.toString();
    }

    public static void appendText(StringBuilder sb, EditText et) {
        // Trimming here matches saveContact, which also stores trimmed text.
        sb.append(et.getText().toString().trim()).append('\n');
    }

    public static void appendRows(StringBuilder sb, ArrayList<FieldViewHolder> rows) {
        for (FieldViewHolder r : rows) {
            // A mobile row holding " 123 " adds "MOBILE|123" plus a newline.
            sb.append(r.category.typeKeys[r.typeIndex]).append('|')
              .append(r.valueInput.getText().toString().trim()).append('\n');
        }
    }

    /** 从字段行列表中收集非空数据并添加到目标列表 */
    public static void collectRows(ArrayList<FieldViewHolder> rows, FieldCategory category,
                                   List<Map<String, String>> dest) {
        // Rows whose trimmed text is empty are dropped. Each kept row becomes a new map holding
        // "type" and the category's value key, added in row order.
        for (FieldViewHolder row : rows) {
            String val = row.valueInput.getText().toString().trim();
            if (!val.isEmpty()) {
                String type = category.typeKeys[row.typeIndex];
                Map<String, String> map = new HashMap<>();
                map.put("type", type);
                map.put(category.valueKey, val);
                dest.add(map);
            }
        }
    }

    // ============================================================
    // 保存联系人
    // ============================================================

    public final void saveContact() {
        // An empty or whitespace-only name stops the save with a message; the screen stays open
        // and nothing is written.
        String name = binding.etName.getText().toString().trim();
        if (name.isEmpty()) {
            showError(getString(R.string.hint_contact_name_required));
            return;
        }

        boolean success = true;
        try {
            // One timestamp serves both as the new record's id part and as the updated record's
            // modify time.
            long now = TimeUtils.getTime();
            // In edit mode the loaded object is reused, so fields not set here keep their loaded
            // values.
            NasAppContactsDvo dvo = contact != null ? contact : new NasAppContactsDvo();

            // 基本信息
            dvo.setName(name);
            dvo.setCompany(binding.etCompany.getText().toString().trim());
            dvo.setTitle(binding.etTitle.getText().toString().trim());
            dvo.setDepartment(binding.etDepartment.getText().toString().trim());
            dvo.setNickname(binding.etNickname.getText().toString().trim());
            dvo.setWebsite(binding.etWebsite.getText().toString().trim());
            dvo.setNote(binding.etNote.getText().toString().trim());

            // 各类字段行数据
            dvo.getPhones().clear();
            // Each list is cleared before collecting, so deleted or blanked rows drop out; the
            // clear and the collect both act on the list the getter returns.
            collectRows(phoneRows, FieldCategory.PHONE, dvo.getPhones());

            dvo.getEmails().clear();
            collectRows(emailRows, FieldCategory.EMAIL, dvo.getEmails());

            dvo.getAddresses().clear();
            collectRows(addressRows, FieldCategory.ADDRESS, dvo.getAddresses());

            dvo.getImAddresses().clear();
            collectRows(imRows, FieldCategory.SOCIAL, dvo.getImAddresses());

            dvo.getDates().clear();
            collectRows(dateRows, FieldCategory.DATE, dvo.getDates());

            // 保存到本地数据库
            if (contactDao == null) {
                NasAppContactsDao newDao = new NasAppContactsDao();
                NasAppContactsDvo.toDao(dvo, newDao);
                long uid = now;
                // The id joins "local_", the timestamp, "_" and the hash of the name followed by
                // the first non-blank phone. For name "Ann" with phone rows "" and "555", the hash
                // is of "Ann555"; with no phone it is the name's hash alone, which may be
                // negative.
                String resId = "local_" + uid + "_"
                        + (name + (phoneRows.isEmpty() ? "" :
                                phoneRows.stream()
                                        .map(r -> r.valueInput.getText().toString().trim())
                                        .filter(s -> !s.isEmpty())
                                        .findFirst().orElse("")))
                        .hashCode();
                newDao.setResId(resId);
                contactDb.addDao(newDao);
            } else {
                // On update the sync handle is set to 1, the sync result to 0 and the sync message
                // cleared, and the modify time is stamped; the insert path sets none of these
                // here.
                NasAppContactsDvo.toDao(dvo, contactDao);
                contactDao.setSyncHandle(1);
                contactDao.setSyncResult(0);
                contactDao.setSyncMessage("");
                contactDao.setModifyTime(now);
                contactDb.updateDao(contactDao);
            }
            success = true;
        } catch (Exception e) {
            // Any exception while building or writing the record ends in the failure message, with
            // the screen left open.
            success = false;
        }

        // showError carries both outcomes; only success closes the activity.
        showError(getString(success ? R.string.text_save_success : R.string.text_save_failed));
        if (success) finish();
    }

    // ============================================================
    // 工具方法
    // ============================================================

    public final void toggleMoreFields() {
        // The flag, the section visibility and the button text change together; onCreate depends
        // on the flag starting false so that its single call opens the section.
        moreFieldsShown = !moreFieldsShown;
        binding.sectionMore.setVisibility(moreFieldsShown ? View.VISIBLE : View.GONE);
        binding.tvToggleMore.setText(moreFieldsShown
                ? R.string.action_hide_more_fields : R.string.action_show_more_fields);
    }

    public final void handleExit() {
        // When the form matches its snapshot from the end of onCreate, the screen closes without a
        // dialog.
        if (buildSnapshot().equals(initialSnapshot)) {
            finish();
            return;
        }
        // The save and discard buttons share one listener class, told apart by codes 0 and 1.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_contact_unsaved);
        builder.setMessage(R.string.message_contact_unsaved);
        AlertDialogBuilder dialogBuilder = builder.setPositiveButton(R.string.action_save,
                        new ContactsDialogClickListener(this, (byte) 0))
                .setNegativeButton(R.string.action_discard,
                        new ContactsDialogClickListener(this, (byte) 1));
        // 第三个按钮显示“取消”（无监听），且对话框不可取消
        AlertParams params = dialogBuilder.params;
        // The cancel text is written straight into the params with no listener attached.
        params.neutralButtonText = params.context.getText(R.string.action_cancel);
        dialogBuilder.params.cancelable = false;
        dialogBuilder.show();
    }

    public static void setTextIfNotNull(EditText editText, String value) {
        // A null value leaves whatever text the input already holds.
        if (value != null) editText.setText(value);
    }

}
