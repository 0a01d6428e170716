package unnamed;

import android.view.View;
import android.widget.Toast;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.views.dev.DevSqlActivity;

/**
 * Buttons of the database tools screen: 0 delete the local database file, 1 create it again
 * (tables and default rows), 2 drop every table, 3 create the tables, 4 delete the sync log rows
 * (nas_log_file), 5 delete the copy of the remote resources (nas_res_file).
 */
public final class SqlClickListener implements View.OnClickListener {

    private static final String DATABASE_FILE = "scm.db";

    /**
     * The tables that SQLiteHelper creates.
     */
    private static final String[] TABLES = {
            "scm_ver", "nas_cfg_config", "nas_cfg_folder", "nas_res_file", "nas_log_file",
            "nas_cfg_entry", "nas_app_notes", "nas_cfg_sync", "nas_search_history",
            "nas_app_contacts", "nas_app_sms", "nas_access_history", "nas_gtd_header", "nas_app_otp",
            "scm_sys_config", "nas_gtd_detail", "nas_gtd_comment"
    };

    public final DevSqlActivity activity;
    public final byte action;

    public SqlClickListener(DevSqlActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        String result;
        try {
            switch (action) {
                case 0 -> {
                    SQLiteHelper helper = SQLiteHelper.getInstance();
                    if (helper != null) {
                        helper.close();
                    }
                    result = activity.deleteDatabase(DATABASE_FILE) ? "数据库已删除" : "数据库不存在";
                }
                case 1 -> {
                    SQLiteHelper.setup(activity);
                    SQLiteHelper.getInstance().open();
                    result = "数据库已创建";
                }
                case 2 -> {
                    SQLiteHelper helper = SQLiteHelper.getInstance();
                    for (String table : TABLES) {
                        helper.dropTable(table);
                    }
                    result = "数据表已删除";
                }
                case 3 -> {
                    SQLiteHelper.getInstance().initTables();
                    result = "数据表已创建";
                }
                case 4 -> result = SQLiteHelper.getInstance().truncateTable("nas_log_file") ? "日志记录已删除" : "日志记录删除失败";
                default -> result = SQLiteHelper.getInstance().truncateTable("nas_res_file") ? "远端库记录已删除" : "远端库记录删除失败";
            }
        } catch (Exception e) {
            result = "操作失败：" + e.getMessage();
        }
        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
    }
}
