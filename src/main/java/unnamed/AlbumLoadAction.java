/*
 * Turns one page of photo-album results from an HTTP call into a list of TaggedEntry rows. It
 * hands that list, with the page count, to AppPhotoAlbumsActivity on its UI thread. The kind given
 * at construction decides two things: which result class success expects, and which first argument
 * each TaggedEntry gets. Kind 0 is tags, 1 is headers, 2 is face groups, and any other value is
 * dates. A null result or a null item list gives an empty list and zero pages, not an error. On
 * failure, every kind shows the message and then queues the same follow-up runnable.
 */
package unnamed;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.dto.doc.NasDocImageDateDto;
import com.zalsafen.nas.dto.doc.NasDocImageFaceGroupDto;
import com.zalsafen.nas.dto.doc.NasDocImageTagDto;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderResult;
import com.zalsafen.nas.views.app.photo.PhotoAlbumDateResult;
import com.zalsafen.nas.views.app.photo.PhotoAlbumFaceResult;
import com.zalsafen.nas.views.app.photo.PhotoAlbumTagResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlbumLoadAction implements HttpDataAction {
    /**
     * Selects the album view: 0 for tags, 1 for headers, 2 for faces, anything else for dates. If
     * the result object is of the wrong class for this value, success fails with
     * ClassCastException.
     */
    public final byte kind;
    /**
     * Both outcomes go through its runOnUiThread, so the activity's views are touched only on the
     * UI thread.
     */
    public final AppPhotoAlbumsActivity activity;

    @Override
    public final void failure(final String s) {
        switch (kind) {
            case 0: {
                final AppPhotoAlbumsActivity activity = this.activity;
                final int defaultIndex = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                activity.showError(s);
                activity.runOnUiThread(new GameOverRunnable(activity, (byte) 6));
                return;
            }
            case 1: {
                final AppPhotoAlbumsActivity activity2 = this.activity;
                final int defaultIndex2 = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                activity2.showError(s);
                activity2.runOnUiThread(new GameOverRunnable(activity2, (byte) 6));
                return;
            }
            case 2: {
                final AppPhotoAlbumsActivity activity3 = this.activity;
                final int defaultIndex3 = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                activity3.showError(s);
                activity3.runOnUiThread(new GameOverRunnable(activity3, (byte) 6));
                return;
            }
            default: {
                final AppPhotoAlbumsActivity activity4 = this.activity;
                final int defaultIndex4 = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                activity4.showError(s);
                activity4.runOnUiThread(new GameOverRunnable(activity4, (byte) 6));
                return;
            }
        }
    }

    @Override
    public final void success(final Object o) {
        switch (kind) {
            case 0: {
                // The tag result is read through its ScmPageResult supertype. A null o casts
                // without error and is handled below.
                final ScmPageResult scmPageResult = (PhotoAlbumTagResult) o;
                List items;
                // A null response leaves items null, and the loop guard below turns that into an
                // empty list.
                if (scmPageResult == null) {
                    items = null;
                } else {
                    items = scmPageResult.items;
                }

                final int defaultIndex = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                final ArrayList list = new ArrayList();
                if (items != null) {
                    final Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        final NasDocImageTagDto nasDocImageTagDto = (NasDocImageTagDto) iterator.next();
                        final long id = nasDocImageTagDto.getId();
                        // Tag rows take 1 as the first argument, then quantity, id and name. For
                        // example, a page of three tags gives three entries in the order the
                        // server sent them.
                        list.add(new TaggedEntry(1, nasDocImageTagDto.getQty(), id, nasDocImageTagDto.getNamec()));
                    }
                }
                long totalPages;
                // With no result, pages default to 0, so the update still runs with an empty list.
                if (scmPageResult != null) {
                    totalPages = scmPageResult.totalPages;
                } else {
                    totalPages = 0L;
                }
                final AppPhotoAlbumsActivity activity = this.activity;
                activity.runOnUiThread(new AlbumsUpdateRunnable(activity, list, totalPages, (byte) 0));
                return;
            }
            case 1: {
                // Header rows take 2 as the first argument, built from each NasAppPhotoHeaderDvo's
                // quantity, id and name.
                final AppPhotoHeaderResult appPhotoHeaderResult = (AppPhotoHeaderResult) o;
                final ArrayList list4 = new ArrayList();
                // Both the result and its item list are checked, so either one being null gives an
                // empty list.
                if (appPhotoHeaderResult != null) {
                    final List list5 = appPhotoHeaderResult.items;
                    if (list5 != null) {
                        final Iterator iterator5 = list5.iterator();
                        while (iterator5.hasNext()) {
                            final NasAppPhotoHeaderDvo nasAppPhotoHeaderDvo = (NasAppPhotoHeaderDvo) iterator5.next();
                            list4.add(new TaggedEntry(2, nasAppPhotoHeaderDvo.getQty(), nasAppPhotoHeaderDvo.getId(), nasAppPhotoHeaderDvo.getNamec()));
                        }
                    }
                }
                long totalPages3;
                if (appPhotoHeaderResult != null) {
                    totalPages3 = appPhotoHeaderResult.totalPages;
                } else {
                    totalPages3 = 0L;
                }
                final int defaultIndex2 = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                final AppPhotoAlbumsActivity activity4 = this.activity;
                activity4.runOnUiThread(new AlbumsUpdateRunnable(activity4, list4, totalPages3, (byte) 0));
                return;
            }
            case 2: {
                // Face groups take 3 as the first argument, with the group's quantity, id and
                // name.
                final PhotoAlbumFaceResult photoAlbumFaceResult = (PhotoAlbumFaceResult) o;
                final ArrayList list2 = new ArrayList();
                if (photoAlbumFaceResult != null) {
                    final List list3 = photoAlbumFaceResult.items;
                    if (list3 != null) {
                        final Iterator iterator2 = list3.iterator();
                        while (iterator2.hasNext()) {
                            final NasDocImageFaceGroupDto nasDocImageFaceGroupDto = (NasDocImageFaceGroupDto) iterator2.next();
                            list2.add(new TaggedEntry(3, nasDocImageFaceGroupDto.getQty(), nasDocImageFaceGroupDto.getId(), nasDocImageFaceGroupDto.getNamec()));
                        }
                    }
                }
                long totalPages2;
                if (photoAlbumFaceResult != null) {
                    totalPages2 = photoAlbumFaceResult.totalPages;
                } else {
                    totalPages2 = 0L;
                }
                final int defaultIndex3 = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                final AppPhotoAlbumsActivity activity3 = this.activity;
                activity3.runOnUiThread(new AlbumsUpdateRunnable(activity3, list2, totalPages2, (byte) 0));
                return;
            }
            default: {
                // Any kind other than 0, 1 or 2 ends up here and expects a PhotoAlbumDateResult.
                // Date rows take 0 and use the date, not a name, as the last argument.
                final PhotoAlbumDateResult photoAlbumDateResult = (PhotoAlbumDateResult) o;
                final ArrayList list6 = new ArrayList();
                if (photoAlbumDateResult != null) {
                    final List list7 = photoAlbumDateResult.items;
                    if (list7 != null) {
                        final Iterator iterator6 = list7.iterator();
                        while (iterator6.hasNext()) {
                            final NasDocImageDateDto nasDocImageDateDto = (NasDocImageDateDto) iterator6.next();
                            list6.add(new TaggedEntry(0, nasDocImageDateDto.getQty(), nasDocImageDateDto.getId(), nasDocImageDateDto.getDate()));
                        }
                    }
                }
                long totalPages4;
                if (photoAlbumDateResult != null) {
                    totalPages4 = photoAlbumDateResult.totalPages;
                } else {
                    totalPages4 = 0L;
                }
                final int defaultIndex4 = AppPhotoAlbumsActivity.DEFAULT_INDEX;
                final AppPhotoAlbumsActivity activity5 = this.activity;
                activity5.runOnUiThread(new AlbumsUpdateRunnable(activity5, list6, totalPages4, (byte) 0));
                return;
            }
        }
    }

    /**
     * Keeps the activity for callbacks and the kind that selects the expected result class.
     */
    public AlbumLoadAction(final AppPhotoAlbumsActivity activity, final byte kind) {

        this.kind = kind;
        this.activity = activity;
    }
}
