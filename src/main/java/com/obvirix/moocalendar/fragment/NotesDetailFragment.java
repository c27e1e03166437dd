/*
 * Shows one stored note for editing: the note number comes from the hosting activity's intent
 * under "_id", and showNoteData fills the title, body, time hint and optional image from
 * DBManager. Two floating buttons act on that same number. The edit button saves the current text
 * with a fresh timestamp and returns to NotesActivity, and the delete button removes the row and
 * closes the activity. The views have to be looked up before showNoteData runs, because it writes
 * straight into them.
 */
package com.obvirix.moocalendar.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.obvirix.moocalendar.R;
import com.obvirix.moocalendar.activity.NotesActivity;
import com.obvirix.moocalendar.bean.Note;
import com.obvirix.moocalendar.db.DBManager;
import com.obvirix.moocalendar.db.NotesDB;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 此片段用于显示备忘录详情，作为NotesDetailActivity的填充数据
 */
public class NotesDetailFragment extends BaseFragment {

    private CoordinatorLayout rootView;
    private MaterialEditText titleEt;
    private EditText contentEt;
    private ImageView imageView;
    private FloatingActionButton editbtn, deletebtn;
    private TextView timetv;
    private NotesDB notesDB;
    private DBManager dbManager;
    /**
     * Read once in onCreateView, and -1 when the intent carries no "_id"; the edit and delete
     * handlers both use this value.
     */
    private int notesId;    //备忘录的编号
    /**
     * Kept as a field because showNoteData looks up the image view inside it.
     */
    private View v;
    private String imgPath;
    private String TAG="NotesDetailFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=super.onCreateView(inflater,container,savedInstanceState);
        notesDB=new NotesDB(getActivity());
        titleEt=(MaterialEditText)v.findViewById(R.id.detail_title_et);
        editbtn=(FloatingActionButton)v.findViewById(R.id.detail_menu_edit);
        deletebtn=(FloatingActionButton)v.findViewById(R.id.detail_menu_delete);
        contentEt=(EditText) v.findViewById(R.id.detail_text);
        timetv=(TextView)v.findViewById(R.id.detail_time);
        dbManager=new DBManager(getActivity());
        notesId = getActivity().getIntent().getIntExtra("_id",-1);
        // Runs only after every text field has been found, since it calls setText on each of them.
        showNoteData(notesId);
        editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用数据更新函数
                String title=titleEt.getText().toString();
                String content=contentEt.getText().toString();
                String time=getTime();
                // The timestamp is taken at save time, so the stored time becomes the time of the
                // last edit rather than of creation.
                dbManager.updateNote(notesId,title,content,time);
                Intent i=new Intent(getActivity(), NotesActivity.class);
                // CLEAR_TOP removes any activities above an existing NotesActivity in the task, so
                // the list comes back on top instead of a second copy being stacked behind this
                // screen.
                i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getActivity().finish();
                Toast.makeText(getActivity(),"编辑成功~",Toast.LENGTH_SHORT).show();
            }
        });
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbManager.getInstance(getActivity()).deleteNote(notesId);   //删除该单条记录
                getActivity().finish();
            }
        });

        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_notes_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Formats the current moment as month-day, 24-hour time and the weekday name in the default
     * locale; for 7 March at 14:05 the text begins "03-07 14:05", followed by the weekday.
     */
    private String getTime(){
        SimpleDateFormat df=new SimpleDateFormat("MM-dd HH:mm E");
        return df.format(new Date());
    }

    /**
     *  显示之前备忘录的详情
     * @param noteId 备忘录的编号
     */
    private void showNoteData(int noteId) {
        Note note = dbManager.readData(noteId);
        titleEt.setText(note.getTitle());
        contentEt.setText(note.getContent());
        // The time is set as a hint, not as text, so it shows in grey inside the field.
        timetv.setHint("编辑于："+note.getTime());
        Log.d(TAG,"时间是"+note.getTime());

        imgPath=note.getPath();
        Log.d(TAG,"PATH|"+imgPath+"|");
        // The image view is looked up and shown only when the stored path is not the literal text
        // "null"; otherwise it keeps the visibility set in the layout.
        if(!imgPath.equals("null")){
            imageView=(ImageView)v.findViewById(R.id.details_img);
            // The stored path is parsed as a URI and loaded directly by setImageURI.
            Uri imgUri=Uri.parse(imgPath);
            imageView.setImageURI(imgUri);
            imageView.setVisibility(View.VISIBLE);
        }

    }

}
