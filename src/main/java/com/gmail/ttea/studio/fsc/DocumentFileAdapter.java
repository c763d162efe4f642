/*
 * Shows a list of DocumentFiles in a RecyclerView, one row per file with its name, folder path,
 * size and date, and keeps each row's check box state by position. Rows are read from a map whose
 * Integer keys act as positions. mCheckBoxStateArray holds the checked positions apart from the
 * views, so recycled rows get the right state on bind. Taps on any field of a row go to the
 * OnRecyclerViewItemClickListener set through the setter.
 */
package com.gmail.ttea.studio.fsc;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DocumentFileAdapter extends RecyclerView.Adapter<DocumentFileAdapter.ViewHolder> {

    /**
     * Rows are looked up by adapter position, so the keys must run from 0 to size() - 1, because
     * getItemCount uses the map size.
     */
    public HashMap<Integer, DocumentFile> mDocFiles;

    /**
     * Maps a position to its checked flag, and a missing position counts as unchecked.
     */
    public SparseBooleanArray mCheckBoxStateArray = new SparseBooleanArray();

    public Context mContext;

    public OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public DocumentFileAdapter(Context context, HashMap<Integer, DocumentFile> docFiles) {
        mContext = context;
        mDocFiles = docFiles;
    }

    @Override
    public int getItemCount() {
        return mDocFiles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String fileName = mDocFiles.get(position).getName();
        String filePath = mDocFiles.get(position).getUri().getPath();
        String fileSize = FscHelper.getReadableFileSize(mDocFiles.get(position).length());
        String formattedDate = new SimpleDateFormat("MMM d, yyyy").format(new Date(mDocFiles.get(position).lastModified()));
        // Cuts the name out of the URI path to leave the folder: "/docs/a.txt" with the name
        // "a.txt" becomes "/docs/". Note that replace drops every occurrence of the name in the
        // path.
        filePath = filePath.replace(fileName, "");

        holder.tvFileName.setText(fileName);
        holder.tvFilePath.setText(filePath);
        holder.tvFileSize.setText(fileSize);
        holder.tvFileDate.setText(formattedDate);

        // Both branches are needed because a recycled holder keeps the check state of the row it
        // showed before.
        boolean isChecked = mCheckBoxStateArray.get(position, false);
        if (!isChecked) {
            holder.cbSelectDocFile.setChecked(false);
        } else {
            holder.cbSelectDocFile.setChecked(true);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_file_row, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only the stored state changes, so the caller must refresh the adapter for visible rows to
     * redraw.
     */
    public void selectAllCheckBoxes(boolean isChecked) {
        if (isChecked) {
            mCheckBoxStateArray.clear();
            for (int i = 0; i < mDocFiles.size(); i++) {
                mCheckBoxStateArray.put(i, true);
            }
        } else {
            mCheckBoxStateArray.clear();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvFileName;
        public TextView tvFilePath;
        public TextView tvFileSize;
        public TextView tvFileDate;
        public CheckBox cbSelectDocFile;

        public ViewHolder(View itemView) {
            super(itemView);

            tvFileName = itemView.findViewById(R.id.tv_rv_row_name);
            tvFilePath = itemView.findViewById(R.id.tv_rv_row_path);
            tvFileSize = itemView.findViewById(R.id.tv_rv_row_size);
            tvFileDate = itemView.findViewById(R.id.tv_rv_row_date);
            cbSelectDocFile = itemView.findViewById(R.id.cb_rv_row_select);

            tvFileName.setOnClickListener(this);
            tvFilePath.setOnClickListener(this);
            tvFileSize.setOnClickListener(this);
            tvFileDate.setOnClickListener(this);
            cbSelectDocFile.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click flips the check box's own state first. The stored flag is then inverted, set
            // on the box and written back, so the view and the array stay in step.
            if (v.getId() == R.id.cb_rv_row_select) {
                if (!mCheckBoxStateArray.get(getAdapterPosition(), false)) {
                    cbSelectDocFile.setChecked(true);
                    mCheckBoxStateArray.put(getAdapterPosition(), true);
                } else {
                    cbSelectDocFile.setChecked(false);
                    mCheckBoxStateArray.put(getAdapterPosition(), false);
                }
            }

            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
}
