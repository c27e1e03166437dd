/*
 * Drives the notes screens end to end on Robolectric. Rows are put straight into notes.db with
 * addNote, the list or detail activity is started, and results are read back through DBManager.
 * Dialogs come from the materialdialog library and are confirmed with their positive button. List
 * rows exist only after populateItems lays them out.
 */
package com.obvirix.moocalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvirix.moocalendar.activity.NotesActivity;
import com.obvirix.moocalendar.activity.NotesDetailActivity;
import com.obvirix.moocalendar.bean.Note;
import com.obvirix.moocalendar.db.DBManager;
import com.obvirix.moocalendar.db.NotesDB;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /** Stores a note the way the rest of the program would, and returns its id. */
    private static int addNote(String title, String path) {
        ContentValues values = new ContentValues();
        values.put(NotesDB.TITLE, title);
        values.put(NotesDB.CONTENT, title + " content");
        values.put(NotesDB.TIME, "12-01 08:00 Tue");
        // Leaving path out lets the column default store the text "null", as for a note without an
        // image.
        if (path != null) {
            values.put(NotesDB.PATH, path);
        }
        // A separate helper on the same notes.db file, so DBManager sees the row. insert returns
        // the new _id, for example 1 for the first note in an empty table.
        return (int) new NotesDB(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert(NotesDB.TABLE_NAME, null, values);
    }

    private static List<Note> stored() {
        List<Note> notes = new ArrayList<>();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).readFromDB(notes);
        return notes;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // btn_p is the positive button of the materialdialog dialog; idling lets whatever it
        // triggers finish.
        dialog.findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        idle();
    }

    private static ListView list(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Without populateItems the ListView has no child rows, and getChildAt would give null.
        shadowOf(list).populateItems();
        return list;
    }

    private static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsEveryNoteAndTapOpensItsDetail() {
        addNote("first", null);
        int second = addNote("second", null);
        Activity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ListView list = list(activity);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // Rows come in _id order, so child 1 is the second note added.
        View row = list.getChildAt(1);
        assertEquals("second", ((TextView) row.findViewById(R.id.note_title)).getText().toString());
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the database id of the tapped note, not its row position.
        assertEquals(second, next.getIntExtra("_id", -1));
    }

    @Test
    public void longPressDeletesOneNoteAndDeleteButtonOnlyHints() {
        addNote("keep", null);
        int gone = addNote("gone", null);
        Activity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        // Pressing the delete button only shows a hint text and deletes nothing.
        activity.findViewById(R.id.delete_note).performClick();
        idle();
        ArrayList<View> hint = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(hint, "长按单项即可删除", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
        assertEquals(2, stored().size());

        ListView list = list(activity);
        // The listener is called directly with row 1 and that note's id, as a long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, gone);
        confirmDialog();
        assertEquals(1, stored().size());
        assertEquals("keep", stored().get(0).getTitle());
        // The adapter dropped the row as well, not just the database.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void deleteAllEmptiesDatabaseAndList() {
        for (int i = 0; i <= 200; i++) {    // ids run past 200
            addNote("note " + i, null);
        }
        Activity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        activity.findViewById(R.id.delete_all_notes).performClick();
        confirmDialog();
        // All 201 notes were removed by the one confirmed tap.
        assertTrue(stored().isEmpty());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(shows(activity, R.id.empty));
    }

    @Test
    public void postedEventReloadsStartedList() {
        Activity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        assertTrue(shows(activity, R.id.empty));
        // Written straight to the database, so the open list does not know of the note until the
        // event arrives.
        addNote("added elsewhere", null);
        // No idle follows: the list must have reloaded, and shown itself in place of the empty
        // view, by the time post returns.
        EventBus.getDefault().post(Boolean.TRUE);
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(shows(activity, R.id.list));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
    }

    private static Activity detail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotesDetailActivity.class)
                .putExtra("_id", id);
        return Robolectric.buildActivity(NotesDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsNoteAndImageOnlyForRealPath() {
        Activity plain = detail(addNote("plain", null));
        assertEquals("plain", ((EditText) plain.findViewById(R.id.detail_title_et)).getText().toString());
        assertEquals("plain content", ((EditText) plain.findViewById(R.id.detail_text)).getText().toString());
        // The edit time appears as the hint of detail_time, after the prefix 编辑于：.
        assertEquals("编辑于：12-01 08:00 Tue", ((TextView) plain.findViewById(R.id.detail_time)).getHint().toString());
        // With the default text "null" as its path, the note keeps the image view hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.details_img).getVisibility());

        Activity pictured = detail(addNote("pictured", "file:///sdcard/note.png"));
        // Any other path shows the image view, even one with no file behind it in the test.
        assertTrue(shows(pictured, R.id.details_img));
    }

    @Test
    public void editSavesNoteWithNewTimeAndReopensList() {
        int id = addNote("old", null);
        Activity activity = detail(id);
        ((EditText) activity.findViewById(R.id.detail_title_et)).setText("new title");
        ((EditText) activity.findViewById(R.id.detail_text)).setText("new content");
        // A single click on the edit item saves the note, with no dialog to confirm.
        activity.findViewById(R.id.detail_menu_edit).performClick();

        Note note = DBManager.getInstance(activity).readData(id);
        assertEquals("new title", note.getTitle());
        assertEquals("new content", note.getContent());
        // Only inequality is checked, because the new time is the current time at saving.
        assertNotEquals("12-01 08:00 Tue", note.getTime());
        assertEquals(NotesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Saving starts a new NotesActivity and finishes the detail screen.
        assertTrue(activity.isFinishing());
        assertEquals("编辑成功~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOnDetailRemovesNoteAndCloses() {
        int id = addNote("doomed", null);
        Activity activity = detail(id);
        activity.findViewById(R.id.detail_menu_delete).performClick();
        // Deleting needs no confirmation: the row is gone right after the click, and readData
        // gives null.
        assertNull(DBManager.getInstance(activity).readData(id));
        assertTrue(activity.isFinishing());
    }
}
