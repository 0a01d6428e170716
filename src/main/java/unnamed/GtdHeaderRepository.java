/*
 * Reads and writes rows of the nas_gtd_header table through the inherited dbHelper, building each
 * WHERE clause with SqlBuilder. Deletion is soft: deleteById sets row_delete to 2 and, like
 * updateCompleted, sets sync_handle to 1. A deleted row therefore drops out of findAllActive but
 * still appears in findAllNeedSync, which does not filter on row_delete.
 */
package unnamed;

import android.content.ContentValues;

import com.zalsafen.dba.SqlBuilder;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.utils.TimeUtils;

import java.util.List;

public final class GtdHeaderRepository extends DbQueryBase {
   /**
    * Matches nas_id together with row_status 1, so rows with another status are not found.
    */
   public final NasAppGtdHeaderDao findByNasId(long id) {
      SqlBuilder b = new SqlBuilder();
      b.add("nas_id", id);
      b.add("row_status", 1);
      return this.dbHelper.queryItem("nas_gtd_header", b.build(), NasAppGtdHeaderDao.class);
   }

   /**
    * Filters on the primary id only, so soft-deleted rows are still returned.
    */
   public final NasAppGtdHeaderDao findById(long id) {
      SqlBuilder b = new SqlBuilder();
      b.add("id", id);
      return this.dbHelper.queryItem("nas_gtd_header", b.build(), NasAppGtdHeaderDao.class);
   }

   public final List findAllActive() {
      SqlBuilder b = new SqlBuilder();
      // Active rows: row_delete 1 (deleteById sets 2) and row_status 1, sorted by handle and then
      // by the newest modify_time first.
      b.add("row_delete", 1);
      b.add("row_status", 1);
      return this.dbHelper.queryList("nas_gtd_header", b.build(), "handle ASC,modify_time DESC", null, NasAppGtdHeaderDao.class);
   }

   public final List findAllNeedSync() {
      SqlBuilder b = new SqlBuilder();
      b.add("row_status", 1);
      b.add("sync_handle", 1);
      // The sync list is ordered by ascending id, which is the insertion order of autoincremented
      // keys.
      return this.dbHelper.queryList("nas_gtd_header", b.build(), "id ASC", null, NasAppGtdHeaderDao.class);
   }

   public final void deleteById(long id) {
      SqlBuilder b = new SqlBuilder();
      b.add("id", id);
      ContentValues v = new ContentValues();
      // One clock reading feeds both timestamps, so modify_time and update_time match for a
      // delete.
      long now = TimeUtils.getTime();
      v.put("row_delete", Integer.valueOf(2));
      v.put("sync_handle", Integer.valueOf(1));
      v.put("modify_time", Long.valueOf(now));
      v.put("update_time", Long.valueOf(now));
      this.dbHelper.update("nas_gtd_header", v, b.build(), null);
   }

   public final void updateCompleted(long id, int handle, long modifyTime) {
      SqlBuilder b = new SqlBuilder();
      b.add("id", id);
      ContentValues v = new ContentValues();
      v.put("handle", Integer.valueOf(handle));
      v.put("sync_handle", Integer.valueOf(1));
      // modify_time comes from the caller while update_time is the current clock, so the two can
      // differ.
      v.put("modify_time", Long.valueOf(modifyTime));
      v.put("update_time", Long.valueOf(TimeUtils.getTime()));
      this.dbHelper.update("nas_gtd_header", v, b.build(), null);
   }
}
