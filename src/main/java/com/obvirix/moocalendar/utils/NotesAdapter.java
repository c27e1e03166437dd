/*
 * Feeds the notes list from a List<Note> it shares with its caller, and reuses row views through a
 * ViewHolder kept in each row's tag. Removals change that shared list and then ask the ListView to
 * redraw.
 */
package com.obvirix.moocalendar.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvirix.moocalendar.R;
import com.obvirix.moocalendar.bean.Note;

import java.util.List;

/**
 * 备忘录列表的适配器，每行显示编号、标题和编辑时间
 */
public class NotesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    // The fragment's own list: removing here also empties the list it checks.
    private final List<Note> notes;

    public NotesAdapter(Context context, List<Note> notes) {
        this.inflater = LayoutInflater.from(context);
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the note's database id makes the id argument of item click callbacks the _id,
        // not the row position.
        return notes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // views are found once. A reused row brings its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notes_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvId = (TextView) convertView.findViewById(R.id.note_id);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.note_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.note_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Note note = notes.get(position);
        holder.tvId.setText(String.valueOf(note.getId()));
        holder.tvTitle.setText(note.getTitle());
        holder.tvTime.setText(note.getTime());
        return convertView;
    }

    public void removeItem(int position) {
        // Removes the note from memory only, not from the database. The position must lie within 0
        // to getCount()-1, or List.remove throws.
        notes.remove(position);
        notifyDataSetChanged();
    }

    public void removeAllItem() {
        notes.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView tvId;
        TextView tvTitle;
        TextView tvTime;
    }
}
