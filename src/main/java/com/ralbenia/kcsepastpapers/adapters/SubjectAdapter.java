/*
 * Shows each subject's name in a simple_list_item_1 row and reports taps as adapter positions; the
 * listener looks the subject up in its own list. The list is held by reference, and setSubjectList
 * swaps it and redraws every row.
 */
package com.ralbenia.kcsepastpapers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenia.kcsepastpapers.models.Subject;

import java.util.List;

/**
 * Lists subjects by name; a tap reports the row's position to the listener.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    
    private Context context;
    private List<Subject> subjectList;
    private OnItemListener onItemListener;
    
    public SubjectAdapter(Context context, List<Subject> subjectList, OnItemListener onItemListener) {
        this.context = context;
        this.subjectList = subjectList;
        this.onItemListener = onItemListener;
    }
    
    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new SubjectViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        holder.subjectName.setText(subjectList.get(position).getSubjectName());
    }
    
    @Override
    public int getItemCount() {
        // Row count is the current list's size, so a replaced list takes effect only through
        // setSubjectList's notify.
        return subjectList.size();
    }
    
    class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView subjectName;
        
        SubjectViewHolder(View itemView) {
            super(itemView);
            // The root of simple_list_item_1 is itself the TextView, so the whole row is both the
            // text and the click target.
            subjectName = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows rows that have moved. It
                    // is RecyclerView.NO_POSITION (-1) while the data is being laid out again, for
                    // example just after notifyDataSetChanged, and the listener then receives -1.
                    onItemListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
    
    public interface OnItemListener {
        void onItemClick(int position);
    }
}
