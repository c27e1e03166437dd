/*
 * Lists every stored note and lets the user open or delete notes. noteDataList is filled by
 * DBManager.readFromDB and wrapped by a NotesAdapter. Deletions go to the database first and then
 * to the adapter, and updateView switches between the list and an empty-state text depending on
 * noteDataList. A tap passes the note number to NotesDetailActivity as "_id", while a long tap or
 * the delete-all button asks for confirmation in a MaterialDialog. refreshList and the EventBus
 * handler rebuild the list and adapter from the database, and the handler receives events only
 * between onStart and onStop.
 */
package com.obvirix.moocalendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.obvirix.moocalendar.R;
import com.obvirix.moocalendar.activity.NotesDetailActivity;
import com.obvirix.moocalendar.bean.Note;
import com.obvirix.moocalendar.db.DBManager;
import com.obvirix.moocalendar.db.NotesDB;
import com.obvirix.moocalendar.utils.NotesAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 此Fragment用于显示当前所有备忘录列表，填充于NotesActivity
 */
public class NotesListFragment extends BaseFragment {

    private RelativeLayout rootLayout;
    private TextView emptyListTextView;
    private FloatingActionButton btDelete, btDeleteAll,refreshbtn;
    private ListView listView;

    private NotesAdapter adapter;
    private DBManager dm;
    private NotesDB notesDB;
    /**
     * Held in fields so the button handlers inside each dialog can dismiss the dialog that created
     * them.
     */
    private MaterialDialog dialog, longClickDialog;

    /**
     * Replaced rather than cleared on each reload, so every adapter keeps its own list and
     * updateView checks the most recent one.
     */
    private List<Note> noteDataList = new ArrayList<>();    //备忘录列表
    /**
     * Set on each long tap and read when that deletion is confirmed, so it holds the note from the
     * latest long tap.
     */
    private int noteId;
    private String TAG="NotesListFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=super.onCreateView(inflater,container,savedInstanceState);

        dm = new DBManager(getActivity());
        // Fills noteDataList in place, and the adapter built next wraps that same list object.
        dm.readFromDB(noteDataList);    //读取数据库里的备忘录记录
        adapter = new NotesAdapter(getActivity(), noteDataList);
        emptyListTextView = (TextView) v.findViewById(R.id.empty);
        listView = (ListView) v.findViewById(R.id.list);
        btDelete = (FloatingActionButton) v.findViewById(R.id.delete_note);
        btDeleteAll = (FloatingActionButton) v.findViewById(R.id.delete_all_notes);
        rootLayout = (RelativeLayout) v.findViewById(R.id.notes_list_rootview);
        notesDB=new NotesDB(getActivity());
        //提示如何删除单条记录
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button deletes nothing itself; it only points the user to the long-tap
                // delete.
                Snackbar.make(rootLayout, "长按单项即可删除", Snackbar.LENGTH_SHORT).show();
            }
        });
        //清空所有数据
        btDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new MaterialDialog(getActivity());
                dialog.setMessage("你确定删除所有备忘录吗？")
                        .setPositiveButton(getString(R.string.clean), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loop walks noteDataList, so the adapter items are cleared
                                // only after every id has been deleted from the database.
                                for (Note note : noteDataList) {
                                    dm.getInstance(getActivity()).deleteNote(note.getId());  //删除所有数据
                                }
                                adapter.removeAllItem();    //删除所有项
                                // updateView decides visibility from noteDataList, the list the
                                // adapter was built on.
                                updateView();
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });

        //显示备忘录列表
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The note number is read from the text in the row's ViewHolder, not from
                // position, so it is the database id shown in that row; parseInt throws
                // NumberFormatException if that text is not a whole number.
                NotesAdapter.ViewHolder viewHolder=(NotesAdapter.ViewHolder)view.getTag();
                String noteId=viewHolder.tvId.getText().toString().trim();
                Log.d(TAG,"当前点击的是"+position + "项,id是"+noteId);
                Intent intent = new Intent(getActivity(), NotesDetailActivity.class);
                // NotesDetailFragment reads this extra with getIntExtra("_id", -1).
                intent.putExtra("_id", Integer.parseInt(noteId));
                startActivity(intent);
                // The list activity finishes here; saving in the detail screen starts
                // NotesActivity again, which reloads from the database.
                getActivity().finish();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike a tap, a long tap takes the Note object from the adapter by its position.
                Note note = (Note) ((NotesAdapter) parent.getAdapter()).getItem(position);
                if (null != note) {
                    noteId = note.getId();
                    longClickDialog = new MaterialDialog(getActivity());
                    longClickDialog.setMessage("你确定删除该项备忘录吗？")
                            .setPositiveButton(R.string.clean, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dm.getInstance(getActivity()).deleteNote(noteId);   //删除该项数据
                                    // position is the value captured at the long tap, so the
                                    // adapter item removed is the row that was pressed.
                                    adapter.removeItem(position);
                                    updateView();
                                    longClickDialog.dismiss();
                                }
                            }).setNegativeButton(R.string.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            longClickDialog.dismiss();
                        }
                    }).show();
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the detail screen.
                return true;
            }
        });
        // Runs once at creation, so an empty database shows the empty text instead of a blank
        // list.
        updateView();

        return v;
    }

    //刷新当前使用的adapter数据，※不是小部件刷新
    public void refreshList(){
        // A new list and adapter are built so a reload never adds to the old contents; readFromDB
        // fills the new list in place.
        noteDataList = new ArrayList<>();
        dm.readFromDB(noteDataList);    //读取数据库里的备忘录记录
        adapter = new NotesAdapter(getActivity(), noteDataList);
        listView.setAdapter(adapter);
        updateView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.content_notes_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
    /**
     * 判断备忘录所有记录是否为空，决定ListView的显示
     */
    private void updateView() {
        if (noteDataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyListTextView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyListTextView.setVisibility(View.GONE);
        }
    }

    //重新填充list
    @Subscribe
    public void onEvent(Boolean isNew){
        //刷新list列表
        if (isNew){
            // Only a true event reloads, and false is ignored; the rebuild matches refreshList,
            // with a fresh list read from the database and a new adapter set on the ListView.
            noteDataList = new ArrayList<>();
            dm.readFromDB(noteDataList);    //读取数据库里的备忘录记录
            adapter = new NotesAdapter(getActivity(), noteDataList);
            listView.setAdapter(adapter);
            updateView();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so events posted while the fragment is stopped are
        // not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus requires a registered object to have at least one @Subscribe method, which
        // onEvent provides.
        EventBus.getDefault().register(this);
    }

    //更新list列表，确保list能及时显示更新内容
    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the adapter's current list only; it does not read the database again.
        adapter.notifyDataSetChanged();
        Log.d(TAG,"执行: onResume()");
    }
}
