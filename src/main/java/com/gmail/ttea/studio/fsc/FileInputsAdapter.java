/*
 * Lists the selected input files in a RecyclerView from their content URI strings, showing each
 * file's name and readable size. Name and size are queried through a DocumentFile built anew on
 * every bind, so the adapter caches nothing about the files.
 */
package com.gmail.ttea.studio.fsc;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FileInputsAdapter extends RecyclerView.Adapter<FileInputsAdapter.ViewHolder> {

    public Context context;
    /**
     * The order of this list sets the row order, and getItemCount follows its size.
     */
    public List<String> fileInputs;

    public FileInputsAdapter(Context context, List<String> fileInputs) {
        this.context = context;
        this.fileInputs = fileInputs;
    }

    @Override
    public int getItemCount() {
        return fileInputs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each string must be a URI that DocumentFile.fromSingleUri can open with this context.
        Uri uri = Uri.parse(fileInputs.get(position));
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        String fileName = documentFile.getName();
        long fileLength = documentFile.length();
        String fileLengthReadableSize = FscHelper.getReadableFileSize(fileLength);

        holder.tvFileName.setText(fileName);
        holder.tvFileLength.setText(fileLengthReadableSize);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inputs_row, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFileName;
        public TextView tvFileLength;

        public ViewHolder(View itemView) {
            super(itemView);

            tvFileName = itemView.findViewById(R.id.tv_input_file_name);
            tvFileLength = itemView.findViewById(R.id.tv_input_file_length);
        }
    }
}
