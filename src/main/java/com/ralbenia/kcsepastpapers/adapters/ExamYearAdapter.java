/*
 * Binds each (year, papers) entry to an item_exam_year row: the year as a header, then one
 * simple_list_item_1 TextView per paper added to the row's LinearLayout. For each paper it asks
 * DownloadedFilesRepository, by document slug, whether every document has a record. When all do,
 * the name is formatted with R.string.paper_downloaded. The list is held by reference and replaced
 * whole through setExamPaperList.
 */
package com.ralbenia.kcsepastpapers.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenia.kcsepastpapers.R;
import com.ralbenia.kcsepastpapers.ViewExamActivity;
import com.ralbenia.kcsepastpapers.models.Document;
import com.ralbenia.kcsepastpapers.models.ExamPaper;
import com.ralbenia.kcsepastpapers.repository.DownloadedFilesRepository;

import java.util.List;
import java.util.Map;

/**
 * Lists exam years, each with its papers. A paper whose documents are all recorded as downloaded is marked; a tap on a paper opens it in
 * ViewExamActivity.
 */
public class ExamYearAdapter extends RecyclerView.Adapter<ExamYearAdapter.ExamYearViewHolder> {
    
    private Context context;
    private List<Map.Entry<String, List<ExamPaper>>> examPaperList;
    private DownloadedFilesRepository repository;
    
    public ExamYearAdapter(Context context, List<Map.Entry<String, List<ExamPaper>>> examPaperList) {
        this.context = context;
        this.examPaperList = examPaperList;
        // One repository serves the whole adapter and is queried during every bind.
        this.repository = new DownloadedFilesRepository(context);
    }
    
    public void setExamPaperList(List<Map.Entry<String, List<ExamPaper>>> examPaperList) {
        this.examPaperList = examPaperList;
        // Rebinds every row, so the download marks are read again from the repository.
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public ExamYearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_year, parent, false);
        return new ExamYearViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ExamYearViewHolder holder, int position) {
        Map.Entry<String, List<ExamPaper>> entry = examPaperList.get(position);
        holder.examYear.setText(entry.getKey());
        // Rows are recycled, so the paper views left from the entry this holder showed before must
        // go before this entry's views are added.
        holder.papers.removeAllViews();
        for (final ExamPaper examPaper : entry.getValue()) {
            TextView paperView = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, holder.papers, false);
            // Starts true, so a paper with no documents counts as downloaded. Once one document
            // has no record, && skips the remaining lookups; with three documents and a record
            // only for the second, the first makes it false and the other two are never queried.
            boolean downloaded = true;
            for (Document document : examPaper.getDocumentList()) {
                downloaded = downloaded && repository.getDownloadedFile(document.getDocumentSlug()) != null;
            }
            paperView.setText(downloaded ? context.getString(R.string.paper_downloaded, examPaper.getExamPaperName()) : examPaper.getExamPaperName());
            paperView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole paper travels in the intent under the "paper" key, started from
                    // the context given to the constructor.
                    context.startActivity(new Intent(context, ViewExamActivity.class).putExtra("paper", examPaper));
                }
            });
            holder.papers.addView(paperView);
        }
    }
    
    @Override
    public int getItemCount() {
        return examPaperList.size();
    }
    
    static class ExamYearViewHolder extends RecyclerView.ViewHolder {
        TextView examYear;
        LinearLayout papers;
        
        ExamYearViewHolder(View itemView) {
            super(itemView);
            examYear = itemView.findViewById(R.id.exam_year);
            papers = itemView.findViewById(R.id.exam_papers);
        }
    }
}
