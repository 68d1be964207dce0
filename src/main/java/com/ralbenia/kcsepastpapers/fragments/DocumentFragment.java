/*
 * Builds its view in code: a ScrollView around a vertical LinearLayout with one ImageView per PDF
 * page. The whole file is rendered inside onCreateView, on the main thread, through PdfBox. If
 * loading or rendering fails, the error is logged and any page images already added stay.
 */
package com.ralbenia.kcsepastpapers.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.ralbenia.kcsepastpapers.R;
import com.ralbenia.kcsepastpapers.models.Document;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows the downloaded file of one document, a PDF in the app's files directory under its file name, one image per page. A tap toggles
 * fullscreen: the activity's toolbar and tabs are hidden, or shown again.
 */
public class DocumentFragment extends Fragment {
    
    private Document document;
    
    public DocumentFragment(Document document) {
        this.document = document;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout pages = new LinearLayout(requireContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        // Stretches the page column to at least the scroll view's height, so a short or empty
        // document still fills the screen and a tap anywhere reaches the toggle.
        scrollView.setFillViewport(true);
        scrollView.addView(pages);
        pages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFullscreen();
            }
        });
        
        // PdfBox needs this before loading a file so it can reach its resources; it runs on every
        // view creation.
        PDFBoxResourceLoader.init(requireContext().getApplicationContext());
        File file = new File(requireContext().getFilesDir(), document.getFileName());
        // try-with-resources closes the PDDocument after the last page, and also when a page
        // fails.
        try (PDDocument pdf = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                ImageView page = new ImageView(requireContext());
                page.setAdjustViewBounds(true);
                // Pages are numbered from zero and rendered at the library's default scale.
                // setAdjustViewBounds with a full-width, wrap-content layout keeps each page's
                // aspect ratio.
                page.setImageBitmap(renderer.renderImage(i));
                pages.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (IOException e) {
            // A missing file or an unreadable PDF lands here; the log names the file, and the view
            // is returned with the pages made so far, possibly none.
            Log.e("DocumentFragment", "Cannot show " + file, e);
        }
        return scrollView;
    }
    
    private void toggleFullscreen() {
        View toolbar = requireActivity().findViewById(R.id.toolbar);
        // The toolbar's current visibility decides both views, so the tab layout always gets the
        // toolbar's new state. Both ids must be in the host's layout, because findViewById returns
        // null otherwise.
        int visibility = toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        toolbar.setVisibility(visibility);
        requireActivity().findViewById(R.id.tab_layout).setVisibility(visibility);
    }
}
